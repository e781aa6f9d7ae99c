/*
 * Drives a reorderable grid of image thumbnails plus add-more tiles (beans with index ≤ 0), with
 * delete, drag and per-image conversion. Thumbnails come from the shared LruCache keyed by path,
 * then the bean's own bitmap, then a background decode. A bean with a BitmapCsType and its resume
 * flag set is converted by ImageCsManage on CameraThreadPool. The result is cached under the path,
 * and the row is rebound on the main handler. Background tasks that finish after setDestroy(true)
 * recycle their bitmaps and empty the list. Dragging is refused while any conversion is pending.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.conversion.R;
import com.cx.conversion.bean.BitmapCsType;
import com.cx.conversion.bean.ImageShowBean;
import com.cx.conversion.inter.IOnDragVHListener;
import com.cx.conversion.inter.IOnItemMoveListener;
import com.cx.conversion.manage.ImageCsManage;
import com.tamsiree.rxtool.view.RxToast;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.util.BitmapLoadUtil;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.MyFitImageView;

import java.util.List;

public class FileScanAdapt extends RecyclerView.Adapter<FileScanAdapt.NormalHolder> implements IOnItemMoveListener {

    private final List<ImageShowBean> imageList;
    private final Context mContext;
    private final FileStateListener fileStateListener;
    private final ImageCsManage csManage;
    private final LruCache<String, Bitmap> mLruCache = BaseApplication.mLruCache;
    /**
     * Decode target in pixels: 176×222 dp converted for this screen's density.
     */
    private final int w, h;
    private boolean isDestroy = false;
    /**
     * First source of the current drag gesture; together with toPosition it bounds the rows
     * rebound when the drag ends.
     */
    private int fromPosition;
    private int toPosition;
    private boolean isMoving = false;
    /**
     * View type used for add-more tiles; other items keep the default type from the superclass.
     */
    private final int itemIndex = 2;

    public FileScanAdapt(Context context, List<ImageShowBean> list, FileStateListener fileDeleteListener) {
        mContext = context;
        imageList = list;
        w = DimensionUtil.dip2px(mContext, 176);
        h = DimensionUtil.dip2px(mContext, 222);
        fileStateListener = fileDeleteListener;
        csManage = ImageCsManage.getInstance();
    }

    @NonNull
    @Override
    public NormalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == itemIndex) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_add_more, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_show_image, parent, false);
        }
        return new NormalHolder(view);
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (imageList.get(position).getIndex() <= 0) {
            return itemIndex;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull NormalHolder mHolder, int position) {
        ImageShowBean imageBean = imageList.get(position);
        if (imageBean.getIndex() <= 0) {
            mHolder.itemView.setOnClickListener(view -> fileStateListener.onItemClick(true, ""));
            return;
        }
        mHolder.itemView.setOnClickListener(view -> fileStateListener.onItemClick(false, imageBean.getPath()));

        // Sets the number shown on the tile: in a one-item list position 0 shows "1"; otherwise,
        // for example, position 3 shows "3".
        if (imageList.size() <= 1) {
            position += 1;
        }
        mHolder.itemIndex.setText(String.valueOf(position));
        int index = position;
        // The dialog removes the holder's position at click time, while its message uses the
        // number captured at bind time.
        mHolder.itemDelete.setOnClickListener(view -> showDeleteDialog(mHolder.getLayoutPosition(), index));
        Bitmap bitmap;
        String bitmapPath = imageBean.getPath();
        bitmap = mLruCache.get(bitmapPath);
        // A converted result in the cache wins; then the bean's bitmap; otherwise an async decode
        // starts and a later rebind shows it.
        if (bitmap == null || bitmap.isRecycled()) {
            if (imageBean.getNowBmp() != null && !imageBean.getNowBmp().isRecycled()) {
                bitmap = imageBean.getNowBmp();
            } else {
                loadFirstBmp(imageBean, mHolder);
                LogUtils.showLog("加载---");
            }

        } else {
            LogUtils.d("缓存加载");
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            mHolder.showImage.setImageBitmap(bitmap);
        }
        // Converts only beans marked for resume; the loading frame stays up until the conversion's
        // rebind.
        if (imageBean.getBitmapCsType() != null && imageBean.isResume()) {
            mHolder.loadingFrame.setVisibility(View.VISIBLE);
            changeBmp(imageBean, mHolder);
        } else {
            mHolder.loadingFrame.setVisibility(View.INVISIBLE);
        }
    }

    private void loadFirstBmp(ImageShowBean imageShowBean, NormalHolder mHolder) {
        String path = imageShowBean.getPath();
        // The decode runs off the main thread; a successful result is stored on the bean, and the
        // holder's current position is rebound so the bitmap is picked up on that pass.
        CameraThreadPool.execute(() -> {
            Bitmap bitmap = BitmapLoadUtil.getImageFromFile(path, w, h);
            if (isDestroy) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
                recycleBitmap();
                return;
            }
            BaseApplication.getHandler().post(() -> {
                if (bitmap != null && !bitmap.isRecycled()) {
                    imageShowBean.setNowBmp(bitmap);
                    //通知对应索引更新
                    notifyItemChanged(mHolder.getLayoutPosition());
                } else {
                    LogUtils.e("图片初始化失败");
                }
            });
        });
    }

    /**
     * 按转换类型处理图片并缓存结果
     *
     * @param imageShowBean 实体类
     * @param mHolder       holder
     */
    private void changeBmp(ImageShowBean imageShowBean, NormalHolder mHolder) {
        Bitmap bitmap;
        String bitmapPath = imageShowBean.getPath();
        Bitmap nowBitmap = imageShowBean.getNowBmp();
        // With no usable bitmap on the bean, the file is decoded on the calling thread; otherwise
        // the bean's bitmap is copied so the conversion input is a separate bitmap.
        if (nowBitmap == null || nowBitmap.isRecycled()) {
            bitmap = BitmapLoadUtil.getImageFromFile(bitmapPath, w, h);
            imageShowBean.setNowBmp(bitmap);
        } else {
            bitmap = Bitmap.createBitmap(nowBitmap.getWidth(), nowBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            canvas.drawBitmap(nowBitmap, 0, 0, paint);
        }
        mHolder.showImage.setImageBitmap(bitmap);
        if (getResumeResult()) {
            imageShowBean.setResume(false);
        }
        Bitmap inputBmp = bitmap;
        CameraThreadPool.execute(() -> {
            BitmapCsType bitmapCsType = imageShowBean.getBitmapCsType();
            Bitmap outBmp = csManage.loadBitmap(bitmapCsType, inputBmp);
            // After destruction, both bitmaps are recycled and the list is emptied instead of
            // posting a result.
            if (isDestroy) {
                if (inputBmp != null) {
                    inputBmp.recycle();
                }
                if (outBmp != null) {
                    outBmp.recycle();
                }
                LogUtils.d("回收改变时加载的BMP");
                recycleBitmap();
                return;
            }
            BaseApplication.getHandler().post(() -> {
                if (outBmp != null && mLruCache != null && !outBmp.isRecycled() && !isDestroy) {
                    // Clearing resume before the rebind stops the next bind from converting again
                    // and hides its loading frame; the input copy is recycled after caching except
                    // for YtBitmap.
                    imageShowBean.setResume(false);
                    mLruCache.put(bitmapPath, outBmp);
                    notifyItemChanged(mHolder.getLayoutPosition());
                    if (bitmapCsType != BitmapCsType.YtBitmap && inputBmp != null) {
                        inputBmp.recycle();
                    }
                } else {
                    // On failure the flag is also cleared, so the item isn't retried on rebind.
                    imageShowBean.setResume(false);
                    mHolder.loadingFrame.setVisibility(View.INVISIBLE);
                    LogUtils.e("保存失败");
                }
            });
        });
    }

    /**
     * 删除图片
     *
     * @param position      索引
     * @param showPosition 展示的图片索引
     */
    private void showDeleteDialog(int position, int showPosition) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确定要删除第" + showPosition + "张图片吗?")
                .setPositiveButton("确定", (dialog, which) -> {
                    int i= position;
                    // A stale position is clamped to the last index; for example, position 3 in a
                    // 3-item list removes index 2.
                    if (position >= imageList.size()) {
                        i = imageList.size() - 1;
                        LogUtils.showLog("改变下标：" + i);
                    }
                    imageList.remove(i);
                    LogUtils.showLog("删除项 ：" + i + "\t剩余：" + imageList.size());
                    // With one item or none left, the listener is told instead of the adapter
                    // being notified.
                    if (imageList.isEmpty() || imageList.size() <= 1) {
                        fileStateListener.onFileClear();
                    } else {
                        notifyItemRemoved(i);
                        // Rebinds from the removed index to the end so the numbers shown on later
                        // tiles shift down.
                        notifyItemRangeChanged(i, imageList.size() - i);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * 重新绘制展示页面
     */
    public void resumeShowImageType() {
        // Marks every bean, so each row reconverts when it is next bound.
        setAllResume(true);
        notifyDataSetChanged();
    }
    /**
     * 判断是否还原完毕
     * @return ：是
     */
    public Boolean getResumeResult() {
        // True when no bean with a non-empty path still awaits conversion; an empty list gives
        // true.
        for (ImageShowBean imageShowBean : imageList) {
            if (!imageShowBean.getPath().isEmpty()&&imageShowBean.isResume()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通知销毁，清理bitmap
     * @param destroy ：
     */
    public void setDestroy(boolean destroy) {
        isDestroy = destroy;
        // With nothing converting, bitmaps are dropped now; otherwise pending tasks see isDestroy
        // and clean up themselves.
        if (getResumeResult()) {
            recycleBitmap();
            LogUtils.d("回收首次加载的BMP");
        }
    }

    public void setAllResume(Boolean b) {
        for (ImageShowBean imageShowBean : imageList) {
            imageShowBean.setResume(b);
        }
    }

    public void recycleBitmap() {
        // Synchronized because pool threads and the main thread both call it; it drops the bean
        // bitmap references and empties the list passed to the constructor.
        synchronized (this) {
            if (imageList != null && !imageList.isEmpty()) {
                for (ImageShowBean imageShowBean : imageList) {
                    imageShowBean.setNowBmp(null);
                }
            }
            if (imageList != null) {
                imageList.clear();
            }
        }
    }

    //******************************************************************************************
    //*************************删除接口****************************************
    public interface FileStateListener {
        void onFileClear();

        /**
         * item点击调用
         *
         * @param isAdd    添加
         * @param filePath 路径
         */
        void onItemClick(Boolean isAdd, String filePath);
    }


    //******************************************************************************************
    //**************************重写拖动功能代码***************************************
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (!getResumeResult()) {
            RxToast.showToast("转换过程中,无法拖动");
            return;
        }
        ImageShowBean imageShowBean = imageList.get(fromPosition);
        imageList.remove(fromPosition);
        imageList.add(toPosition, imageShowBean);
        // Only the first move of a gesture sets fromPosition; each move updates toPosition. For
        // example, 2→3→4→5 leaves from=2 and to=5.
        if (!isMoving) {
            this.fromPosition = fromPosition;
            isMoving = true;
        }
        this.toPosition = toPosition;
        notifyItemMoved(fromPosition, toPosition);
    }


    /**
     * Inner, not static, so drag callbacks can reach the adapter's drag bounds and list.
     */
    public class NormalHolder extends RecyclerView.ViewHolder implements IOnDragVHListener {
        public MyFitImageView showImage;
        public RelativeLayout bgLayout, loadingFrame;
        public ImageView itemDelete;
        public TextView itemIndex;
        public TextView addMoreTv;

        public NormalHolder(View itemView) {
            super(itemView);
            showImage = itemView.findViewById(R.id.item_show_image);
            bgLayout = itemView.findViewById(R.id.frame);
            itemDelete = itemView.findViewById(R.id.item_delete);
            itemIndex = itemView.findViewById(R.id.item_index);
            loadingFrame = itemView.findViewById(R.id.loading_frame);
            addMoreTv = itemView.findViewById(R.id.item_add_more_tv);

        }

        @Override
        public void onItemSelected() {
            // bgLayout is null when the inflated layout has no frame view.
            if (bgLayout == null) return;
            bgLayout.setBackgroundResource(R.color.black_rgb3);
            bgLayout.setAlpha(0.5f);
        }

        @Override
        public void onItemFinish(Boolean b) {
            if (bgLayout == null) return;
            bgLayout.setBackgroundResource(R.color.white);
            bgLayout.setAlpha(0.0f);
            // Clears resume on all beans, so the rebind below doesn't start conversions.
            setAllResume(false);
            int currentItem = Math.min(fromPosition, toPosition);
            // Example: from=2 and to=5 rebind four rows starting at 2, which renumbers the moved
            // range.
            int itemCount = Math.abs(fromPosition - toPosition) + 1;
            isMoving = false;
            if (b) {
                LogUtils.showLog("---------延时更新----------");
                // When b is true, the rebind is posted 100 ms later instead of running at once.
                BaseApplication.getHandler().postDelayed(() -> notifyItemRangeChanged(currentItem, itemCount), 100);
            } else {
                notifyItemRangeChanged(currentItem, itemCount);
                LogUtils.showLog("----" + currentItem + "-----更新-------" + itemCount + "---");
            }
        }
    }
}
