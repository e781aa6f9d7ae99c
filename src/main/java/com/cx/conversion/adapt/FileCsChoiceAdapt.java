/*
 * Shows FileCsBtnBean options as single-choice tiles in a RecyclerView. Each bind sets the label,
 * applies the bean's choice flag to the tile's selected state and background, and shows the bean's
 * bitmap when it has one. A tap first passes the bean to the registered listener. It then marks
 * only that row as chosen, clears the rest, and rebinds every row. Taps do nothing until a
 * listener is set.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.bean.FileCsBtnBean;
import com.cx.conversion.view.NiceImageView;
import com.cx.conversion.view.RoundImageView;

import java.util.List;

public class FileCsChoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ChangeImageOnClickListener changeImageListener;
    private Context mContext;
    /**
     * The caller's list is kept as-is, not copied, so the choice flags that changeUi writes land
     * on the caller's own beans.
     */
    private List<FileCsBtnBean> mData;

    public FileCsChoiceAdapt(Context context, List<FileCsBtnBean> list) {
        this.mContext = context;
        this.mData = list;
    }

    @Override 
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_cs_choice, parent, false));
    }

    @Override 
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NormalHolder normalHolder = (NormalHolder) viewHolder;
        List<FileCsBtnBean> list = this.mData;
        final FileCsBtnBean fileChangeBtnBean = list.get(position);
        normalHolder.mTV.setText(fileChangeBtnBean.getTypeName());
        // Both branches set the state, so a recycled holder never keeps the previous row's
        // selection or background.
        if (fileChangeBtnBean.getChoice()) {
            normalHolder.layout.setSelected(true);
            normalHolder.bgImage.changeBg(true);
        } else {
            normalHolder.layout.setSelected(false);
            normalHolder.bgImage.changeBg(false);
        }
        // With no bitmap, the image view is left unchanged.
        if (fileChangeBtnBean.getBitmap() != null) {
            normalHolder.roundImageView.setImageBitmap(fileChangeBtnBean.getBitmap());
        }
        // The position is captured at bind time; changeUi ends with notifyDataSetChanged, which
        // rebinds every row and refreshes these captured positions.
        final int clickPosition = position;
        normalHolder.layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (FileCsChoiceAdapt.this.changeImageListener != null) {
                    FileCsChoiceAdapt.this.changeImageListener.onChangeImage(fileChangeBtnBean);
                    FileCsChoiceAdapt.this.changeUi(clickPosition);
                }
            }
        });
    }

    /**
     * Leaves exactly one bean chosen. With three beans and position 1, the flags become false,
     * true, false. A position outside the list leaves every flag false.
     */
    private void changeUi(int position) {
        for (int index = 0; index < this.mData.size(); index++) {
            if (index == position) {
                this.mData.get(index).setChoice(true);
            } else {
                this.mData.get(index).setChoice(false);
            }
        }
        // Rebinds every row, because both the old choice and the new one change and the old index
        // is not tracked.
        notifyDataSetChanged();
    }

    @Override 
    public int getItemCount() {
        return this.mData.size();
    }

    public void setChangeImageOnClickListener(ChangeImageOnClickListener changeImageOnClickListener) {
        this.changeImageListener = changeImageOnClickListener;
    }

    public class NormalHolder extends RecyclerView.ViewHolder {
        public NiceImageView bgImage;
        public RelativeLayout layout;
        public TextView mTV;
        public RoundImageView roundImageView;

        public NormalHolder(View view) {
            super(view);
            this.mTV = view.findViewById(R.id.item_tv);
            this.layout = view.findViewById(R.id.item_frame);
            this.bgImage = view.findViewById(R.id.item_bg);
            this.roundImageView = view.findViewById(R.id.item_image);
        }
    }

    public interface ChangeImageOnClickListener {
        void onChangeImage(FileCsBtnBean fileCsBtnBean);
    }
}
