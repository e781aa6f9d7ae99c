/*
 * Binds a list of FileCsBtnBean items into selectable cells and keeps at most one of them chosen.
 * onBindViewHolder paints each cell from its bean's choice flag, label and optional preview
 * bitmap. It also wires a click that, when a listener is set, reports the bean and then calls
 * changeUi to move the choice. The selection lives in the beans, and the constructor's list is
 * kept by reference, so it is shared with the caller and changed in place.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.graphics.Color;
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

public class FileScanBtnAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Label colours for the chosen and unchosen states, parsed once per adapter.
     */
    private final int choiceColor = Color.parseColor("#FF07C874");
    private final int noChoiceColor = Color.parseColor("#FFB2B2B2");
    private final Context mContext;
    private final List<FileCsBtnBean> mData;
    /**
     * Optional; while it is null, clicks do nothing at all, and the selection does not move
     * either.
     */
    private ChangeImageOnClickListener changeImageListener;

    public FileScanBtnAdapt(Context context, List<FileCsBtnBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the item the RecyclerView's layout
        // params while RecyclerView itself adds the view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_cs_choice, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NormalHolder holder1 = (NormalHolder) holder;
        final FileCsBtnBean bean = mData.get(position);
        holder1.mTV.setText(bean.getTypeName());
        // Both branches set every state-dependent property, because a recycled holder may still
        // show another bean's state.
        if (bean.getChoice()) {
            holder1.layout.setSelected(true);
            holder1.bgImage.changeBg(true);
            holder1.mTV.setTextColor(choiceColor);
        } else {
            holder1.layout.setSelected(false);
            holder1.bgImage.changeBg(false);
            holder1.mTV.setTextColor(noChoiceColor);
        }
        if (bean.getBitmap() != null) {
            holder1.roundImageView.setImageBitmap(bean.getBitmap());
        }
        holder1.layout.setOnClickListener(v -> {
            if (changeImageListener != null) {
                // The listener runs before changeUi, so it still sees the old choice flags.
                changeImageListener.onChangeImage(bean);
                changeUi(position);
            }
        });
    }

    /**
     * Clears the first chosen bean it finds, then marks position. For example, with item 1 chosen,
     * clicking item 3 sets 1 false, refreshes 1, sets 3 true and refreshes 3. The break relies on
     * at most one bean being chosen beforehand. Clicking the already chosen item clears it and
     * sets it again.
     */
    private void changeUi(int position) {
        for (int i = 0; i < mData.size(); i++) {
            FileCsBtnBean bean = mData.get(i);
            if (bean.getChoice()) {
                bean.setChoice(false);
                notifyItemChanged(i);
                break;
            }
        }
        mData.get(position).setChoice(true);
        notifyItemChanged(position);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public TextView mTV;
        public RelativeLayout layout;
        public NiceImageView bgImage;
        public RoundImageView roundImageView;

        public NormalHolder(View itemView) {
            super(itemView);
            mTV = itemView.findViewById(R.id.item_tv);
            layout = itemView.findViewById(R.id.item_frame);
            bgImage = itemView.findViewById(R.id.item_bg);
            roundImageView = itemView.findViewById(R.id.item_image);
        }
    }

    public interface ChangeImageOnClickListener {
        void onChangeImage(FileCsBtnBean bean);
    }

    public void setChangeImageOnClickListener(ChangeImageOnClickListener changeImageListener) {
        this.changeImageListener = changeImageListener;
    }
}
