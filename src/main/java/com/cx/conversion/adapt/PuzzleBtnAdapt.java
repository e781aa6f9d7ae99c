/*
 * Binds PuzzleBtnBean items as icon-and-label buttons with a single selection. Each bean's click
 * flag holds the selection, and the frame's selected state shows it. A tap clears every flag, sets
 * the tapped bean, reports the position through OnItemListener if one is set, and then rebinds the
 * whole list. The selection moves even when no listener is registered.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.bean.PuzzleBtnBean;
import com.cx.conversion.inter.OnItemListener;

import java.util.List;

public class PuzzleBtnAdapt extends RecyclerView.Adapter<PuzzleBtnAdapt.NormalHolder> {
    private final Context mContext;
    private final List<PuzzleBtnBean> puzzleBtnList;
    private OnItemListener itemListener;

    public PuzzleBtnAdapt(Context mContext, List<PuzzleBtnBean> imageList) {
        this.mContext = mContext;
        this.puzzleBtnList = imageList;
    }

    @Override
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pz_btn, null);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(NormalHolder holder, int position) {
        final PuzzleBtnBean bean = this.puzzleBtnList.get(position);
        holder.imageView.setImageResource(bean.getImageId());
        holder.textView.setText(bean.getName());
        // The selected state comes only from the bean, so each full refresh restyles every button.
        holder.frameLinear.setSelected(bean.isClick());
        holder.frameLinear.setOnClickListener(v -> {
            // Clearing every flag, not just the previous one, leaves exactly one flag set however
            // many were set before.
            for (int i = 0; i < puzzleBtnList.size(); i++) {
                PuzzleBtnBean bean1 = puzzleBtnList.get(i);
                bean1.setClick(false);
            }

            bean.setClick(true);
            if (itemListener != null) {
                // Runs before notifyDataSetChanged, so the listener sees the updated flags while
                // the old state is still drawn.
                itemListener.onItemClick(position);
            }
            // A full refresh is used because the index of the previously selected item is not
            // tracked.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return this.puzzleBtnList.size();
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView textView;
        public LinearLayout frameLinear;

        public NormalHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_pz_img);
            textView = itemView.findViewById(R.id.item_pz_tv);
            frameLinear = itemView.findViewById(R.id.item_pz_frame);
        }
    }

    public void setItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }
}
