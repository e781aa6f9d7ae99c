/*
 * Shows already-built views from a SparseArray, one per position, with no inflation and no reuse.
 * Each position is its own view type, and the view for it is read with sparseArray.get(viewType).
 * That get looks up by key, so the keys must run 0 to size−1.
 */
package com.cx.conversion.adapt;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.base.util.LogUtils;

public class FilePreViewAdapt2 extends RecyclerView.Adapter<FilePreViewAdapt2.NormalHolder> {

    private final SparseArray<View> sparseArray;

    public FilePreViewAdapt2(SparseArray<View> viewSparseArray) {
        sparseArray = viewSparseArray;
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LogUtils.d("viewType=" + viewType);
        return new NormalHolder(sparseArray.get(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        // Keeps the holder out of the recycled pool, so a view given to one position isn't handed
        // to another.
        holder.setIsRecyclable(false);
    }

    @Override
    public int getItemCount() {
        return sparseArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {

        public NormalHolder(View itemView) {
            super(itemView);
        }
    }
}
