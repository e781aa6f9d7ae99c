/*
 * A FrameLayout that shows a camera preview child, draws a dimmed mask with a white outlined frame
 * and a hint above it, and crops captured photos to that frame. initCamera must run first, because
 * start, stop, setOrientation and takePicture do nothing while cameraControl is null. getFrameRect
 * supplies the frame geometry to both dispatchDraw and takePicture, so the crop matches what the
 * user saw. takePicture reads the frame and preview rectangles on the calling thread. Decoding,
 * cropping, JPEG writing and the callback then run in the task given to CameraThreadPool.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrobex.base.util.ImageUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.Camera1Control;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.util.camera.IMCameraControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件拍摄的相机视图：显示相机预览，按证件类型在中间画出取景框，拍照后裁出框内部分并保存。
 * <p>
 * 取景框类型（setMaskType）：1/2 身份证正反面、11 银行卡（卡片比例），21 护照，6 证件照（竖框），
 * 211 驾驶证、户口本等，661 签名（扁框）；0、66 及其他值不画框、不裁剪。
 */
public class CameraView extends FrameLayout {

    public interface OnTakePictureCallback {
        void onPictureTaken(Bitmap bitmap);
    }

    /**
     * Null until initCamera runs. Each later initCamera stops the current control and replaces it.
     */
    private IMCameraControl cameraControl;
    /**
     * Chooses both the frame shape in getFrameRect and the hint text in dispatchDraw. With 0, no
     * frame is drawn.
     */
    private int maskType = 0;
    /** 第几面的提示，如 "一" */
    private String titleText = null;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        // The 0x99 alpha over black leaves the preview visible but dimmed outside the frame.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The 3dp stroke is converted to pixels. The text size uses scaledDensity, so 16sp follows
        // the user's font scale.
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 创建相机控制并放入预览
     *
     * @param front 是否使用前置摄像头
     */
    public void initCamera(boolean front) {
        // The old control is stopped before its only reference here is overwritten.
        if (cameraControl != null) {
            cameraControl.stop();
        }
        cameraControl = new Camera1Control(getContext());
        // The front camera is chosen by a single changeCameraLocation call on the new control.
        if (front) {
            cameraControl.changeCameraLocation();
        }
        // Removing the old display view leaves the new preview as the only child. It fills the
        // view, and dispatchDraw paints the mask after the children, so the mask lies on top.
        removeAllViews();
        addView(cameraControl.getDisplayView(),
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public IMCameraControl getCameraControl() {
        return cameraControl;
    }

    public void start() {
        if (cameraControl != null) {
            cameraControl.start();
        }
    }

    public void stop() {
        if (cameraControl != null) {
            cameraControl.stop();
        }
    }

    public void setOrientation(int orientation) {
        if (cameraControl != null) {
            cameraControl.setDisplayOrientation(orientation);
        }
    }

    public void setMaskType(int maskType) {
        this.maskType = maskType;
        invalidate();
    }

    /** 两面拍摄时提示当前是第几面 */
    public void nextTitleText(String text) {
        this.titleText = text;
        invalidate();
    }

    /**
     * 拍照：照片转正后裁出取景框内的部分，以 JPEG 写入 file，再把位图交给 callback（在后台线程回调）。
     * 照片数据无法解码时不回调。
     */
    public void takePicture(final File file, final OnTakePictureCallback callback) {
        if (cameraControl == null) {
            return;
        }
        // Computed now from the current size, before the asynchronous capture starts. It is null
        // when the type has no frame or the view has no size, and then cropping is skipped.
        final Rect frame = getFrameRect(getWidth(), getHeight());
        final Rect preview = cameraControl.getPreviewFrame();
        // An empty preview rectangle is treated as a preview that fills the whole view.
        if (preview.isEmpty()) {
            preview.set(0, 0, getWidth(), getHeight());
        }
        cameraControl.takePicture(data -> CameraThreadPool.execute(() -> {
            Bitmap bitmap = ImageUtil.decodeUpright(data);
            if (bitmap == null) {
                LogUtils.e("照片解码失败");
                return;
            }
            // If the view had no size, the preview rectangle stays empty, and crop would divide by
            // its zero width.
            if (frame != null && !preview.isEmpty()) {
                Bitmap cropped = crop(bitmap, frame, preview);
                // crop can return the same bitmap when nothing is cut. The original is recycled
                // only when a separate cropped copy replaces it.
                if (cropped != bitmap) {
                    bitmap.recycle();
                }
                bitmap = cropped;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG quality is 90. On an IOException the error is logged and the callback is
                // skipped.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                LogUtils.e("照片保存失败：" + file, e);
                return;
            }
            if (callback != null) {
                callback.onPictureTaken(bitmap);
            }
        }));
    }

    /** 把视图中的取景框按预览画面的位置换算到照片上并裁剪 */
    private static Bitmap crop(Bitmap bitmap, Rect frame, Rect preview) {
        // Scales each axis from the preview's view coordinates to photo pixels. Example: a preview
        // of (0,0,1080,1920) and a 2160x3840 photo give sx = sy = 2, so the frame
        // (81,670,999,1249) maps to the region (162,1340,1998,2498).
        float sx = (float) bitmap.getWidth() / preview.width();
        float sy = (float) bitmap.getHeight() / preview.height();
        Rect region = new Rect(
                Math.round((frame.left - preview.left) * sx),
                Math.round((frame.top - preview.top) * sy),
                Math.round((frame.right - preview.left) * sx),
                Math.round((frame.bottom - preview.top) * sy));
        // intersect clips the region to the photo. When the frame lies wholly outside the photo,
        // or the clipped region is empty, the uncropped photo is returned.
        if (!region.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || region.isEmpty()) {
            return bitmap;
        }
        // createBitmap can return the source itself when the region covers the whole photo, which
        // is why takePicture compares the two before recycling.
        return Bitmap.createBitmap(bitmap, region.left, region.top, region.width(), region.height());
    }

    /**
     * 取景框在视图中的位置；当前类型不需要框或视图还没有大小时为 null
     */
    private Rect getFrameRect(int width, int height) {
        // Each framed type sets an aspect (height over width) and a share of the view width. The
        // default branch returns null for 0, 66 and every other value.
        float heightRatio;   // 框高 / 框宽
        float widthPercent;  // 框宽 / 视图宽
        switch (maskType) {
            case 1:
            case 2:
            case 11:
                heightRatio = 54f / 85.6f;
                widthPercent = 0.85f;
                break;
            case 21:
                heightRatio = 88f / 125f;
                widthPercent = 0.85f;
                break;
            case 6:
                heightRatio = 4f / 3f;
                widthPercent = 0.7f;
                break;
            case 211:
                heightRatio = 3f / 4f;
                widthPercent = 0.9f;
                break;
            case 661:
                heightRatio = 1f / 2f;
                widthPercent = 0.9f;
                break;
            default:
                return null;
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        // Example for type 1 in a 1080x1920 view: frameW = 918 and frameH = round(918 x 54 / 85.6)
        // = 579, which gives the frame (81,670,999,1249).
        int frameW = Math.round(width * widthPercent);
        int frameH = Math.round(frameW * heightRatio);
        // Caps the frame height at 80% of the view height and rebuilds the width from the same
        // aspect. Example for type 6 in a 1920x1080 view: a width of 1344 gives a height of 1792,
        // which is above 864, so the frame becomes 648x864.
        if (frameH > height * 0.8f) {
            frameH = Math.round(height * 0.8f);
            frameW = Math.round(frameH / heightRatio);
        }
        int left = (width - frameW) / 2;
        int top = (height - frameH) / 2;
        return new Rect(left, top, left + frameW, top + frameH);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children, including the preview, are drawn first, so the mask and the frame land on top
        // of them.
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Rect frame = getFrameRect(width, height);
        if (frame == null) {
            return;
        }
        // 框外变暗
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        // The top and bottom bands span the full width, while the side bands cover only the
        // frame's height. No area is painted twice, so no part is darkened further.
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
        String hint;
        // Types 6 and 661 use their own fixed hints and ignore titleText. Other framed types use
        // titleText when it is set.
        if (maskType == 6) {
            hint = "请将头像放入框内";
        } else if (maskType == 661) {
            hint = "请将签名放入框内";
        } else if (titleText == null) {
            hint = "请将证件放入框内";
        } else {
            hint = "请拍摄第" + titleText + "面，将证件放入框内";
        }
        // Center alignment centers the text on the view, and its baseline sits one text size above
        // the frame's top edge.
        canvas.drawText(hint, width / 2f, frame.top - textPaint.getTextSize(), textPaint);
    }
}
