/*
 * Renders each PuzzleImageBean as one MoreSingleTouchView, handing it the bean's bitmap list
 * together with its ImageRankEnum. The adapter keeps no other per-item state. It holds the
 * caller's bean list by reference, so changes to that list appear on the next bind.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.bean.ImageRankEnum;
import com.cx.conversion.bean.PuzzleImageBean;
import com.cx.conversion.view.MoreSingleTouchView;
import com.valrobex.base.bean.BaseBmpBean;

import java.util.ArrayList;
import java.util.List;

public class PuzzleImageAdapter extends RecyclerView.Adapter<PuzzleImageAdapter.ViewHolder> {
    private final List<PuzzleImageBean> puzzleImageBeanList;
    private final LayoutInflater mInflater;
    /**
     * Starts empty here. getBmpViewList returns this same list, so whatever callers add to it is
     * shared with the adapter.
     */
    private final List<MoreSingleTouchView> bmpViewList;

    public PuzzleImageAdapter(Context context, List<PuzzleImageBean> puzzleImageBeanList) {
        this.mInflater = LayoutInflater.from(context);
        this.puzzleImageBeanList = puzzleImageBeanList;
        bmpViewList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_puzzle_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind passes the full list again, so a recycled view is reset to the bean at its new
        // position.
        List<BaseBmpBean> bmpList = this.puzzleImageBeanList.get(position).getBmpList();
        ImageRankEnum imageRankEnum = this.puzzleImageBeanList.get(position).getImageRankEnum();
        holder.puzzleView.setBitmapList(bmpList, imageRankEnum);
    }

    @Override
    public int getItemCount() {
        return this.puzzleImageBeanList.size();
    }

    public List<MoreSingleTouchView> getBmpViewList() {
        return this.bmpViewList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public MoreSingleTouchView puzzleView;

        public ViewHolder(View itemView) {
            super(itemView);
            puzzleView = itemView.findViewById(R.id.puzzle_view);
        }
    }
}
