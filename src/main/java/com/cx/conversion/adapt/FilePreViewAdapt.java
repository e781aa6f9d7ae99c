/*
 * Binds preview rows, each a page bitmap in a WaterMarkView with a SingleTouchView overlay for a
 * signature image. The overlay's bitmap is looked up in the shared LruCache under the bean's
 * signature key. One watermark text and colour apply to every row and are reapplied on each bind.
 * Each bound page view is recorded by adapter position and exposed through getSparseArray.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.view.SingleTouchView;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.view.WaterMarkView;

import java.util.List;

public class FilePreViewAdapt extends RecyclerView.Adapter<FilePreViewAdapt.NormalHolder> {
    private final List<BaseBmpBean> preViewDataList;
    private final Context mContext;
    /**
     * Maps adapter position to that row's page view; filled in onBindViewHolder.
     */
    private final SparseArray<WaterMarkView> sparseArray = new SparseArray<>();
    private Boolean isUseWaterMark = false;
    private String waterMarkContent;
    private int waterMarkColor;

    public FilePreViewAdapt(Context context, List<BaseBmpBean> contentList) {
        mContext = context;
        preViewDataList = contentList;
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_show_pdf, parent, false);
        return new NormalHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder holder, int position) {
        BaseBmpBean baseBmpBean = preViewDataList.get(position);
        Bitmap bmp = baseBmpBean.getBitmap();
        WaterMarkView pdfImage = holder.pdfImage;
        SingleTouchView touchView = holder.touchView;
        pdfImage.setImageBitmap(bmp);
        // Re-evaluated on every bind, so turning the watermark off clears it from reused rows.
        if (isUseWaterMark) {
            pdfImage.addWaterMark(waterMarkContent, waterMarkColor);
        } else {
            pdfImage.clearWaterMark();
        }
        // Tapping the page ends signature editing and tapping the signature starts it; the
        // listeners are set on each bind because they capture this holder's views.
        pdfImage.setOnClickListener(view -> {
            if (touchView.isEditable()) touchView.setEditable(false);
        });
        touchView.setOnClickListener(view -> {
            if (!touchView.isEditable()) touchView.setEditable(true);
        });
        String showImgKey = baseBmpBean.getSignImgKey();
        // The key must not be null; an empty key means the row has no signature.
        if (!showImgKey.equals("")) {
            Bitmap scaleImg = BaseApplication.mLruCache.get(showImgKey);
            // A missing or recycled cached signature is shown as a row without a signature.
            if (scaleImg == null || scaleImg.isRecycled()) {
                pdfImage.setViewState(View.GONE);
                touchView.setVisibility(View.INVISIBLE);
            } else {
                LogUtils.d("show sign image-------------------");
                // Positions the overlay relative to the page using the bean's data before the
                // image is shown.
                touchView.setWaterMarkViewLocation(pdfImage, baseBmpBean);
                touchView.setImageBitmap(scaleImg);
                touchView.setVisibility(View.VISIBLE);
            }
        } else {
            pdfImage.setViewState(View.GONE);
            touchView.setVisibility(View.INVISIBLE);
        }
        // Rows are stored by adapter position as they are bound, so only rows that have been shown
        // appear here; a recycled view is kept only under its current position.
        int oldIndex = sparseArray.indexOfValue(pdfImage);
        if (oldIndex >= 0) sparseArray.removeAt(oldIndex);
        sparseArray.put(position, pdfImage);
    }

    public SparseArray<WaterMarkView> getSparseArray() {
        return sparseArray;
    }

    /**
     * Stores the new signature key on the bean at this index and rebinds that row so the cache
     * lookup runs again.
     */
    public void resumeItem(int item, String outImgKey) {
        BaseBmpBean docBmp = preViewDataList.get(item);
        docBmp.setSignImgKey(outImgKey);
        notifyItemChanged(item);
    }

    //添加水印
    public void addWaterMark(Boolean isUseWaterMark, String waterMarkContent, int waterMarkColor) {
        // Applies to all rows; notifyDataSetChanged rebinds every visible row to add or clear the
        // mark.
        this.isUseWaterMark = isUseWaterMark;
        this.waterMarkContent = waterMarkContent;
        this.waterMarkColor = waterMarkColor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return preViewDataList.size();
    }

    public static class NormalHolder extends RecyclerView.ViewHolder {
        public WaterMarkView pdfImage;
        public SingleTouchView touchView;

        public NormalHolder(View itemView) {
            super(itemView);
            pdfImage = itemView.findViewById(R.id.pdf_show_iv);
            touchView = itemView.findViewById(R.id.touch_view);
        }
    }
}
