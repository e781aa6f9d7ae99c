/*
 * Drives a draggable, deletable list of ImageShowBean thumbnails. Beans with index <= 0 render as
 * an add-more tile that reports onItemClick(true, ""). Other beans show an image, a number and a
 * delete button that asks for confirmation before removing the row. Until resumeShowImageType sets
 * isResume, images come from the shared LRU cache or are decoded from the path. After that, beans
 * with a conversion type are converted by ImageCsManage on CameraThreadPool and posted back
 * through the application handler, which caches the result and counts it in loadEnd. The holder's
 * drag callbacks share fromPosition and toPosition so the whole moved span is refreshed when a
 * drag ends.
 */
package com.cx.conversion.adapt;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cx.conversion.R;
import com.cx.conversion.bean.ImageShowBean;
import com.cx.conversion.inter.IOnDragVHListener;
import com.cx.conversion.inter.IOnItemMoveListener;
import com.cx.conversion.manage.ImageCsManage;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.view.MyFitImageView;

import java.util.List;

public class FileCsImageAdapt extends RecyclerView.Adapter<FileCsImageAdapt.NormalHolder> implements IOnItemMoveListener {
    /**
     * Counts finished conversions. It is set to 0 by the constructor and to 1 by
     * resumeShowImageType, then incremented once for each posted result. It is static, so every
     * adapter instance shares it.
     */
    public static int loadEnd;

    private ImageCsManage csManage;
    private FileStateListener fileStateListener;
    /**
     * fromPosition and toPosition hold the lowest and highest positions touched by the current
     * drag.
     */
    private int fromPosition;
    private List<ImageShowBean> imageList;
    /**
     * Gates background conversion in onBindViewHolder. It is set by resumeShowImageType and
     * cleared when a drag ends.
     */
    private boolean isResume = false;
    /**
     * The view type returned for add-more rows; all other rows use the default type from super.
     */
    private int itemIndex = 2;
    private Context mContext;
    private int toPosition;

    public interface FileStateListener {
        void onFileClear();

        void onItemClick(Boolean isAddMore, String path);
    }

    public FileCsImageAdapt(Context context, List<ImageShowBean> list, FileStateListener listener) {
        this.mContext = context;
        this.imageList = list;
        this.fileStateListener = listener;
        this.csManage = ImageCsManage.getInstance();
        loadEnd = 0;
    }

    /**
     * Both layouts share one holder class, so any view missing from the inflated layout leaves its
     * findViewById field null.
     */
    public NormalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalHolder(viewType == this.itemIndex ? LayoutInflater.from(this.mContext).inflate(R.layout.item_add_more, parent, false) : LayoutInflater.from(this.mContext).inflate(R.layout.item_show_image, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }

    // Items with an index <= 0 are shown as the "add more" entry
    public int getItemViewType(int position) {
        return this.imageList.get(position).getIndex() <= 0 ? this.itemIndex : super.getItemViewType(position);
    }

    public void onBindViewHolder(final NormalHolder normalHolder, final int position) {
        final ImageShowBean imageShowBean = this.imageList.get(position);
        // Add-more rows only wire their click and return; they have no image, number or delete
        // button to bind.
        if (imageShowBean.getIndex() <= 0) {
            normalHolder.addMoreTv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    FileCsImageAdapt.this.fileStateListener.onItemClick(true, "");
                }
            });
            return;
        }
        // The tag records which bean this holder currently shows; the posted conversion result
        // checks it before touching the views.
        normalHolder.loadingFrame.setTag(imageShowBean);
        normalHolder.showImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                FileCsImageAdapt.this.fileStateListener.onItemClick(false, imageShowBean.getPath());
            }
        });
        // The displayed number is the position plus an offset. With more than one item the offset
        // is 0, so position 3 shows 3. With one item or fewer it is 1, so position 0 shows 1.
        final int indexOffset = this.imageList.size() <= 1 ? 1 : 0;
        normalHolder.itemIndex.setText(String.valueOf(position + indexOffset));
        normalHolder.itemDelete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The removal index is the layout position read at click time, while the dialog
                // shows the number computed at bind time.
                FileCsImageAdapt.this.showDeleteDialog(normalHolder.getLayoutPosition(), position + indexOffset);
            }
        });
        final String path = imageShowBean.getPath();
        // With no conversion type, or before conversion is enabled, the cached bitmap is shown and
        // the file is decoded only on a cache miss, with the loading overlay hidden.
        if (imageShowBean.getBitmapCsType() == null || !this.isResume) {
            normalHolder.loadingFrame.setVisibility(View.GONE);
            Bitmap bitmap = BaseApplication.mLruCache.get(path);
            if (bitmap == null) {
                bitmap = CustomFileUtil.INSTANCE.getBitmap(path);
            }
            normalHolder.showImage.setImageBitmap(bitmap);
            return;
        }
        // Shows the decoded source at once, with the overlay visible while conversion runs on the
        // pool thread. If decoding returns null, nothing is set and no work starts.
        final Bitmap sourceBitmap = CustomFileUtil.INSTANCE.getBitmap(path);
        if (sourceBitmap != null) {
            normalHolder.showImage.setImageBitmap(sourceBitmap);
            normalHolder.loadingFrame.setVisibility(View.VISIBLE);
            CameraThreadPool.execute(new Runnable() {

                public void run() {
                    final Bitmap newBitmap = FileCsImageAdapt.this.csManage.loadBitmap(imageShowBean.getBitmapCsType(), sourceBitmap);
                    // The result is posted to the application handler, so the view update, cache
                    // write and counter change happen on that handler's thread rather than the
                    // pool thread.
                    BaseApplication.getHandler().post(new Runnable() {

                        public void run() {
                            // Writes to the holder captured at bind time only while it still
                            // shows this row.
                            if (normalHolder.loadingFrame.getTag() == imageShowBean) {
                                normalHolder.showImage.setImageBitmap(newBitmap);
                                normalHolder.loadingFrame.setVisibility(View.GONE);
                            }
                            // The cache and the bean are updated even if the holder has moved on,
                            // so a later bind without conversion finds the converted bitmap under
                            // the same path.
                            BaseApplication.mLruCache.put(path, newBitmap);
                            imageShowBean.setBitmap(newBitmap);
                            FileCsImageAdapt.loadEnd++;
                        }
                    });
                }
            });
        }
    }

    private void showDeleteDialog(final int position, final int showPosition) {
        new AlertDialog.Builder(this.mContext).setTitle("\u63d0\u793a").setMessage("\u786e\u5b9a\u8981\u5220\u9664\u7b2c" + showPosition + "\u5f20\u56fe\u7247\u5417?").setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                // The position was read when the delete icon was clicked. If the list has since
                // shrunk, it is clamped to the last index: position 4 in a four-item list removes
                // index 3.
                int removeIndex = position;
                if (removeIndex >= FileCsImageAdapt.this.imageList.size()) {
                    removeIndex = FileCsImageAdapt.this.imageList.size() - 1;
                    LogUtils.showLog("\u6539\u53d8\u4e0b\u6807\uff1a" + removeIndex);
                }
                FileCsImageAdapt.this.imageList.remove(removeIndex);
                LogUtils.showLog("\u5220\u9664 \u9879 \uff1a" + removeIndex + "\t\u5269\u4f59\uff1a" + FileCsImageAdapt.this.imageList.size());
                // With one item or none left, only onFileClear is called and no row notifications
                // are sent.
                if (FileCsImageAdapt.this.imageList.isEmpty() || FileCsImageAdapt.this.imageList.size() <= 1) {
                    FileCsImageAdapt.this.fileStateListener.onFileClear();
                } else {
                    // Notifies at the index removed, and renumbers the rows after it.
                    FileCsImageAdapt.this.notifyItemRemoved(removeIndex);
                    FileCsImageAdapt.this.notifyItemRangeChanged(removeIndex, FileCsImageAdapt.this.imageList.size() - removeIndex);
                }
            }
        }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    private void loadImage(ImageView imageView, String path) {
        // Loads the path through Glide as a bitmap, caching on disk with DiskCacheStrategy.ALL.
        Glide.with(this.mContext).load(path).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Rebinding every row with isResume set is what starts background conversion for beans that
     * have a conversion type.
     */
    public void resumeShowImageType() {
        this.isResume = true;
        loadEnd = 1;
        notifyDataSetChanged();
    }

    /**
     * Moves the bean in the backing list and widens the recorded span, so the drop in onItemFinish
     * can refresh the span between them.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        ImageShowBean bean = this.imageList.get(fromPosition);
        this.imageList.remove(fromPosition);
        this.imageList.add(toPosition, bean);
        // Example: dragging from 2 past 3 to 4 calls onItemMove(2,3) and then (3,4), which makes
        // the span 2..4.
        this.fromPosition = Math.min(this.fromPosition, Math.min(fromPosition, toPosition));
        this.toPosition = Math.max(this.toPosition, Math.max(fromPosition, toPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    public class NormalHolder extends RecyclerView.ViewHolder implements IOnDragVHListener {
        public TextView addMoreTv;
        public RelativeLayout bgLayout;
        public ImageView itemDelete;
        public TextView itemIndex;
        public RelativeLayout loadingFrame;
        public MyFitImageView showImage;

        public NormalHolder(View view) {
            super(view);
            this.showImage = view.findViewById(R.id.item_show_image);
            this.bgLayout = view.findViewById(R.id.frame);
            this.itemDelete = view.findViewById(R.id.item_delete);
            this.itemIndex = view.findViewById(R.id.item_index);
            this.loadingFrame = view.findViewById(R.id.loading_frame);
            this.addMoreTv = view.findViewById(R.id.item_add_more_tv);
        }

        @Override
        public void onItemSelected() {
            // Starts the span at the picked row, so onItemMove can only widen it.
            FileCsImageAdapt.this.fromPosition = getAdapterPosition();
            FileCsImageAdapt.this.toPosition = getAdapterPosition();
            if (this.bgLayout != null) {
                this.bgLayout.setBackgroundResource(R.color.black_rgb3);
                this.bgLayout.setAlpha(0.5f);
            }
        }

        @Override
        public void onItemFinish(Boolean isEnd) {
            if (this.bgLayout != null) {
                this.bgLayout.setBackgroundResource(R.color.white);
                this.bgLayout.setAlpha(0.0f);
                // Clearing isResume makes the rebinds below show cached or decoded bitmaps instead
                // of starting conversion again.
                FileCsImageAdapt.this.isResume = false;
                final int positionStart = Math.min(FileCsImageAdapt.this.fromPosition, FileCsImageAdapt.this.toPosition);
                // A span of 2..4 gives positionStart 2 and itemCount 3.
                final int itemCount = Math.abs(FileCsImageAdapt.this.fromPosition - FileCsImageAdapt.this.toPosition) + 1;
                // When isEnd is true, the range refresh is posted to run 100 ms later; otherwise
                // it runs at once.
                if (isEnd) {
                    LogUtils.showLog("---------\u5ef6\u65f6\u66f4\u65b0----------");
                    BaseApplication.getHandler().postDelayed(new Runnable() {

                        public void run() {
                            FileCsImageAdapt.this.notifyItemRangeChanged(positionStart, itemCount);
                        }
                    }, 100);
                    return;
                }
                FileCsImageAdapt.this.notifyItemRangeChanged(positionStart, itemCount);
                LogUtils.showLog("----" + positionStart + "-----\u66f4\u65b0-------" + itemCount + "---");
            }
        }
    }
}
