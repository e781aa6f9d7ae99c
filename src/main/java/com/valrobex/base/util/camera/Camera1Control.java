/*
 * Drives a legacy android.hardware.Camera and shows its preview in a TextureView inside an inner
 * ViewGroup, which letterboxes the preview at the camera's aspect ratio. startPreview returns
 * early until the camera is open and the surface texture exists, so the preview starts from
 * whichever of openCamera or onSurfaceTextureAvailable runs last. The rotation fields are derived
 * from the sensor orientation and the UI rotation. They drive the display orientation, the JPEG
 * rotation, the preview-bitmap rotation and the layout ratio. Every preview frame is kept for
 * getPreviewBitmap, and a repeating CameraThreadPool task requests auto-focus while previewing.
 */
package com.valrobex.base.util.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.valrobex.base.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于 android.hardware.Camera 的相机控制。预览显示在 TextureView 中，按相机画面比例完整显示并居中；
 * 拍照返回 JPEG 数据；最近一帧预览可以取成位图。
 */
@SuppressWarnings("deprecation")
public class Camera1Control implements IMCameraControl {

    private final Context context;
    private Camera camera;
    /**
     * Index passed to Camera.open. findCameraId resets it on every open, and updateRotation reads
     * its CameraInfo.
     */
    private int cameraId = 0;
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /** 界面旋转角度 */
    private int uiRotation = 0;
    /** 预览画面需要旋转的角度 */
    private int displayRotation = 90;
    /** 照片与预览帧转正需要旋转的角度 */
    private int pictureRotation = 90;
    private int flashMode = FLASH_MODE_OFF;
    /**
     * Volatile because the auto-focus task reads it on the timer thread.
     */
    private volatile boolean previewing = false;
    private PermissionCallback permissionCallback;
    /**
     * Lets only one capture run at a time. getAndSet admits just the first of overlapping calls,
     * and the auto-focus task skips its run while the flag is set.
     */
    private final AtomicBoolean takingPicture = new AtomicBoolean(false);
    private final TextureView textureView;
    private final PreviewView previewView;
    private SurfaceTexture surfaceTexture;
    private final Rect previewFrame = new Rect();
    private int previewWidth;
    private int previewHeight;
    /**
     * Holds only the newest frame reference; older frames are dropped. It is volatile so
     * getPreviewBitmap sees the latest array written by the preview callback.
     */
    private volatile byte[] lastPreviewFrame;

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            surfaceTexture = surface;
            // Starts the preview when the camera was opened before the surface existed.
            startPreview();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            surfaceTexture = null;
            if (camera != null) {
                camera.stopPreview();
            }
            previewing = false;
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public Camera1Control(Context context) {
        this.context = context;
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        previewView = new PreviewView(context);
        previewView.addView(textureView);
    }

    @Override
    public void start() {
        // When the camera is already open, repeated start or refreshPermission calls do nothing.
        if (camera != null) {
            return;
        }
        // The callback's return value is not used. The camera opens only when start or
        // refreshPermission is called again after permission is granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (permissionCallback != null) {
                permissionCallback.onRequestPermission();
            }
            return;
        }
        openCamera();
    }

    private void openCamera() {
        cameraId = findCameraId();
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            LogUtils.e("打开相机失败", e);
            camera = null;
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Takes the largest picture size, then a preview size of matching shape, so the preview
        // framing matches the photo.
        Camera.Size pictureSize = largestSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        Camera.Size previewSize = previewSizeFor(parameters.getSupportedPreviewSizes(), pictureSize);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        applyFlashMode(parameters);
        camera.setParameters(parameters);
        // Reads back the preview size actually in effect. It sets PreviewView's aspect ratio and
        // the NV21 frame dimensions used in getPreviewBitmap.
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setPreviewCallback((data, c) -> lastPreviewFrame = data);
        updateRotation();
        startPreview();
        // The preview size may have changed, so PreviewView must measure again to recompute the
        // letterbox.
        previewView.requestLayout();
    }

    /** 优先找要求朝向的摄像头，找不到时用 0 号 */
    private int findCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                return i;
            }
        }
        // Also reached when no camera has the wanted facing. Camera 0 is then opened, and
        // updateRotation reads its real facing.
        return 0;
    }

    private static Camera.Size largestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || size.width * size.height > best.width * best.height) {
                    best = size;
                }
            }
        }
        return best;
    }

    /** 比例最接近照片的预览尺寸，同比例时取较大的（不超过 1920x1080） */
    private static Camera.Size previewSizeFor(List<Camera.Size> sizes, Camera.Size pictureSize) {
        if (sizes == null) {
            return null;
        }
        // Without a picture size, the target ratio falls back to 4:3.
        float target = pictureSize == null ? 4f / 3f : (float) pictureSize.width / pictureSize.height;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sizes above 1920x1080 are skipped. Because of the height limit, a portrait-shaped
            // size such as 1080x1920 is skipped too.
            if (size.width > 1920 || size.height > 1080) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            // Ratios within 0.01 of the best count as a tie, and a tie goes to the larger area.
            // Example with a 4000x3000 photo (target 1.333): 1280x960 and 1440x1080 both differ by
            // 0, so 1440x1080 wins. 1920x1080 (diff 0.444) loses to either of them in any order.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void updateRotation() {
        // A sensor angle of 90 and back-facing are used only when cameraId is out of range.
        int sensorOrientation = 90;
        boolean front = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            sensorOrientation = info.orientation;
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        if (front) {
            // Example: a front sensor at 270 with the UI at 90 gives pictureRotation (270+90)%360
            // = 0 and displayRotation 0. With the UI at 0 it gives 270 and 90.
            pictureRotation = (sensorOrientation + uiRotation) % 360;
            // 前置预览是镜像的
            displayRotation = (360 - pictureRotation) % 360;
        } else {
            // Example: a back sensor at 90 with the UI at 270 gives (90-270+360)%360 = 180 for
            // both the display and the photo.
            pictureRotation = (sensorOrientation - uiRotation + 360) % 360;
            displayRotation = pictureRotation;
        }
        if (camera != null) {
            camera.setDisplayOrientation(displayRotation);
            Camera.Parameters parameters = camera.getParameters();
            // Sets the rotation the driver applies to the JPEG. getPreviewBitmap applies the same
            // pictureRotation to preview frames.
            parameters.setRotation(pictureRotation);
            camera.setParameters(parameters);
        }
    }

    /** 需要相机已打开并且 TextureView 已可用 */
    private void startPreview() {
        // The previewing check keeps startPreview from running twice and creating a second focus
        // schedule.
        if (camera == null || surfaceTexture == null || previewing) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            previewing = true;
            // The task replaces any earlier one and runs every 2 seconds on another thread. It
            // copies camera into a local because stop may set the field to null at any time.
            CameraThreadPool.createAutoFocusTimerTask(() -> {
                Camera c = camera;
                if (c == null || !previewing || takingPicture.get()) {
                    return;
                }
                try {
                    // A failing autoFocus is only logged, so the exception does not end the
                    // repeating schedule.
                    c.autoFocus(null);
                } catch (RuntimeException e) {
                    LogUtils.e("对焦失败", e);
                }
            });
        } catch (IOException | RuntimeException e) {
            LogUtils.e("开启预览失败", e);
        }
    }

    @Override
    public void stop() {
        // The timer is cancelled before release so the focus task does not use a camera that is
        // being released.
        CameraThreadPool.cancelAutoFocusTimer();
        if (camera != null) {
            // Clearing the callback before release stops later writes to lastPreviewFrame.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
        // Resets the flag in case stop interrupted a capture whose callback will not come.
        takingPicture.set(false);
        lastPreviewFrame = null;
    }

    @Override
    public void pause() {
        CameraThreadPool.cancelAutoFocusTimer();
        if (camera != null) {
            // Keeps the camera open. resume then goes through startPreview, which also restarts
            // auto-focus.
            camera.stopPreview();
        }
        previewing = false;
    }

    @Override
    public void resume() {
        if (camera == null) {
            start();
        } else {
            startPreview();
        }
    }

    @Override
    public View getDisplayView() {
        return previewView;
    }

    @Override
    public Rect getPreviewFrame() {
        // Returns a copy so callers cannot change the rectangle that onLayout uses.
        return new Rect(previewFrame);
    }

    @Override
    public Bitmap getPreviewBitmap() {
        byte[] data = lastPreviewFrame;
        int w = previewWidth;
        int h = previewHeight;
        // An NV21 frame needs w*h luma bytes plus w*h/2 chroma bytes; 640x480 needs 460800.
        // Shorter data, such as a frame from before a size change, gives null.
        if (data == null || w <= 0 || h <= 0 || data.length < w * h * 3 / 2) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(nv21ToArgb(data, w, h), w, h, Bitmap.Config.ARGB_8888);
        if (pictureRotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(pictureRotation);
            // Uses the same angle as the JPEG, so the bitmap comes out upright. At 90 or 270 the
            // result has swapped width and height.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    /** NV21：w*h 个亮度值之后是每 2x2 像素一组交错的 V、U */
    private static int[] nv21ToArgb(byte[] data, int w, int h) {
        int frameSize = w * h;
        int[] argb = new int[frameSize];
        for (int j = 0; j < h; j++) {
            // Each chroma row serves two luma rows, so j>>1 selects it. The chroma block starts
            // right after the w*h luma bytes.
            int uvp = frameSize + (j >> 1) * w;
            int u = 0;
            int v = 0;
            for (int i = 0; i < w; i++) {
                int y = Math.max(0, (0xff & data[j * w + i]) - 16);
                // A V,U pair is read on each even column and reused for the following odd column.
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                // Channel values are held in 0..262143, an 18-bit range. Their top 8 bits become
                // the colour bytes: r<<6 moves bits 10..17 to 16..23, g>>2 moves them to 8..15,
                // and b>>10 moves them to 0..7.
                int y1192 = 1192 * y;
                int r = Math.min(262143, Math.max(0, y1192 + 1634 * v));
                int g = Math.min(262143, Math.max(0, y1192 - 833 * v - 400 * u));
                int b = Math.min(262143, Math.max(0, y1192 + 2066 * u));
                argb[j * w + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return argb;
    }

    @Override
    public void takePicture(final OnTakePictureCallback callback) {
        // Returns silently when the camera is closed or a capture is running. getAndSet both tests
        // the flag and claims it.
        if (camera == null || takingPicture.getAndSet(true)) {
            return;
        }
        // Stops auto-focus during the capture. startPreview in the callback restarts it.
        CameraThreadPool.cancelAutoFocusTimer();
        try {
            // Only the JPEG callback is given; the shutter and raw callbacks are null.
            camera.takePicture(null, null, (data, c) -> {
                takingPicture.set(false);
                // 拍照后预览已停止，重新开始
                previewing = false;
                // If previewing were not reset first, startPreview would return at once and the
                // preview would stay frozen.
                startPreview();
                if (callback != null) {
                    callback.onPictureTaken(data);
                }
            });
        } catch (RuntimeException e) {
            // Clears the flag so a failed capture does not block later ones.
            takingPicture.set(false);
            LogUtils.e("拍照失败", e);
        }
    }

    @Override
    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void setDisplayOrientation(int displayOrientation) {
        uiRotation = displayOrientation;
        // Recomputes both rotations. They are pushed to the camera only if it is open; otherwise
        // openCamera applies them.
        updateRotation();
        // displayRotation decides whether PreviewView swaps the preview width and height, so
        // layout must run again.
        previewView.requestLayout();
    }

    @Override
    public void refreshPermission() {
        start();
    }

    @Override
    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            applyFlashMode(parameters);
            camera.setParameters(parameters);
        }
    }

    /** 设备支持时才设置（没有闪光灯的设备保持原样） */
    private void applyFlashMode(Camera.Parameters parameters) {
        // Any value other than FLASH_MODE_TORCH maps to off.
        String mode = flashMode == FLASH_MODE_TORCH ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
        }
    }

    @Override
    public int getFlashMode() {
        return flashMode;
    }

    @Override
    public int changeCameraLocation() {
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // While the camera is closed, only the wanted facing changes, and the next start uses it.
        if (camera != null) {
            // Reopening runs findCameraId, size selection and rotation again for the other camera.
            // startPreview reuses the existing SurfaceTexture.
            stop();
            start();
        }
        return cameraFacing;
    }

    /** 预览容器：TextureView 按相机画面比例居中放置，位置记在 previewFrame */
    private class PreviewView extends ViewGroup {

        PreviewView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(width, height);
            int frameW = width;
            int frameH = height;
            // Until a preview size is known, the frame covers the whole view.
            if (previewWidth > 0 && previewHeight > 0 && width > 0 && height > 0) {
                // At 90 or 270 the camera's width and height are swapped. Example: a 1440x1080
                // preview at 90 gives ratio 0.75. In a 1080x1920 view, 0.5625 is not greater, so
                // frameH = 1080/0.75 = 1440 and top = (1920-1440)/2 = 240.
                float ratio = displayRotation % 180 == 0
                        ? (float) previewWidth / previewHeight : (float) previewHeight / previewWidth;
                if ((float) width / height > ratio) {
                    frameW = Math.round(height * ratio);
                } else {
                    frameH = Math.round(width / ratio);
                }
            }
            int left = (width - frameW) / 2;
            int top = (height - frameH) / 2;
            previewFrame.set(left, top, left + frameW, top + frameH);
            textureView.measure(MeasureSpec.makeMeasureSpec(frameW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(frameH, MeasureSpec.EXACTLY));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Places the texture at the previewFrame computed in onMeasure; the bounds arguments
            // are not used.
            textureView.layout(previewFrame.left, previewFrame.top, previewFrame.right, previewFrame.bottom);
        }
    }
}
