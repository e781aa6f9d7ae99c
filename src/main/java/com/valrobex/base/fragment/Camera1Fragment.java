/*
 * Shows a camera preview inside this fragment, asks for camera permission when the preview control
 * needs it, and turns each shot into a cropped, upright JPEG file plus a bitmap for the caller.
 * The camera control is created in onCreateView, so every other method here relies on that having
 * run first; only setOrientation checks for null. Each takePicture call stores the caller's
 * callback on one shared inner object and then asks the control to capture. The resulting bytes
 * are handled in a task given to CameraThreadPool: it names the file, crops and rotates the image,
 * writes it, and hands the bitmap to the stored callback.
 */
package com.valrobex.base.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.tamsiree.rxtool.RxFileTool;
import com.valrobex.base.BaseApplication;
import com.valrobex.base.R;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.ImageUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.Camera1Control;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.util.camera.IMCameraControl;
import com.valrobex.base.util.camera.PermissionCallback;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Camera1Fragment extends Fragment {

    public static final int PERMISSIONS_REQUEST_CAMERA = 1;
    private IMCameraControl cameraControl;
    private CameraViewTakePictureCallback cameraViewTakePictureCallback;
    private String fileName;

    /**
     * The permission request goes out through the hosting activity under
     * PERMISSIONS_REQUEST_CAMERA, and false goes back to the control at once; the user's answer
     * arrives later in the activity.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public boolean onRequestPermission() {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mcamera, container, false);
        FrameLayout frameLayout = view.findViewById(R.id.camera_view);
        // A new control is created each time the view is created; onResume and onPause drive this
        // same instance.
        cameraControl = new Camera1Control(getContext());
        cameraViewTakePictureCallback = new CameraViewTakePictureCallback();

        frameLayout.addView(cameraControl.getDisplayView());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The permission callback is registered here, before onResume calls start, so a start that
        // needs permission can already request it.
        super.onViewCreated(view, savedInstanceState);
        // 需要相机权限时，相机控件通过该回调申请权限
        cameraControl.setPermissionCallback(permissionCallback);

        // 设置相机显示方向
        this.setOrientation(0);
    }

    /**
     * The callback is stored on the single shared inner object, so a second call made before the
     * first image is processed replaces the callback the first image will use.
     */
    public void takePicture(final OnTakePictureCallback callback) {

        cameraViewTakePictureCallback.callback = callback;
        // 调用拍照方法，在cameraViewTakePictureCallback.onPictureTaken 方法中处理图像
        cameraControl.takePicture(cameraViewTakePictureCallback);
    }

    public void setFileName(String fileName) {

        this.fileName = fileName;
    }


    private class CameraViewTakePictureCallback implements IMCameraControl.OnTakePictureCallback {

        private OnTakePictureCallback callback;

        @Override
        public void onPictureTaken(final byte[] data) {
            // Orientation reading, cropping, encoding and file writing run as a task on
            // CameraThreadPool, and the caller's callback is invoked from that task.
            CameraThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // 获取img的角度，图片自带的
                    int orientation = ImageUtil.getOrientation(data);
                    // 1. 创建文件
                    SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                    String date = df.format(new Date());// new Date()为获取当前系统时间
                    // The name starts with the type name held by CameraViewModel, which must
                    // currently be a CameraTakeState. Only when that name is empty or "批量" is the
                    // value from setFileName appended. For example "批量" plus fileName "A" gives
                    // "批量A", then the timestamp and ".jpg".
                    String name = ((CameraTakeState) CameraViewModel.INSTANCE.getCameraViewModel().getValue()).getTypeName();
                    if (name.equals("") || name.equals("批量")) {
                        name += fileName;
                    }
                    // This ensures imageSavePath exists, while the photo itself is created
                    // directly under getDiscernPath().
                    if (RxFileTool.createOrExistsDir(DocumentManage.imageSavePath)) {
                        LogUtils.d("创建目录");
                    }
                    name += date + ".jpg";
                    File file = new File(BaseApplication.getDiscernPath(), name);

                    // 2. 裁剪
                    Bitmap bitmap = crop(file, data, orientation);

                    // 3. 回调
                    if (callback != null) {
                        // The image path is recorded only when a callback is set, and the callback
                        // also receives null when crop fails.
                        BaseApplication.setImagePath(file.toString());
                        callback.onPictureTaken(bitmap);
                    }

                    // 4. 提示保存图片路径
                    if (bitmap != null) {
                        LogUtils.d("照片保存成功，路径：" + file.getPath() + "\t图片角度：" + orientation);
                    }

                }
            });
        }

    }


    /**
     * crop decodes only the part of the JPEG that matches the preview frame, turns it by the EXIF
     * angle, writes it to file as JPEG at quality 90, and returns the bitmap, or null on any
     * failure.
     */
    private Bitmap crop(File file, byte[] data, int rotation) {
        try {
            // 1. 获取裁剪区域
            Rect rect = cameraControl.getPreviewFrame();
            // An empty preview frame means there is nothing to crop, so no file is written.
            if (rect.width() == 0 || rect.height() == 0) {
                return null;
            }

            BitmapRegionDecoder regionDecoder = BitmapRegionDecoder.newInstance(
                    data, 0, data.length, true);
            // 旋转
            if ((rotation % 180) == 90) {
                int cx = regionDecoder.getWidth() / 2;
                int cy = regionDecoder.getHeight() / 2;
                int h = rect.height();
                int w = rect.width();
                rect.left = cx - h / 2;
                rect.top = cy - w / 2;
                rect.right = cx + h / 2;
                rect.bottom = cy + w / 2;
                // sort() swaps the edges where needed so that left <= right and top <= bottom
                // before decodeRegion uses the box.
                rect.sort();

            }

            // 2. 采样
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The target size is the shorter image side, capped at 2560.
            int size = Math.min(Math.min(regionDecoder.getWidth(), regionDecoder.getHeight()), 2560);
            options.inSampleSize = ImageUtil.calculateInSampleSize(options, size, size);
            options.inScaled = true;
            options.inDensity = Math.max(options.outWidth, options.outHeight);
            options.inTargetDensity = size;
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
            // used by the decoded region.
            options.inPreferredConfig = Bitmap.Config.RGB_565;

            Bitmap bitmap = regionDecoder.decodeRegion(rect, options);

            // 3. 恢复照片原方向
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                // createBitmap can return the same instance it was given, so the source is
                // recycled only when a new bitmap was made.
                Bitmap rotationBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(), matrix, false);

                if (bitmap != rotationBitmap) {
                    bitmap.recycle();
                }
                bitmap = rotationBitmap;
            }

            // 4. 保存
            try {
                // The file is created or overwritten here; if writing fails, the method returns
                // null.
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            return bitmap;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    public IMCameraControl getCameraControl() {
        return cameraControl;
    }

    /**
     * This does nothing until onCreateView has created the control.
     */
    public void setOrientation(int orientation) {
        if (cameraControl != null) {
            cameraControl.setDisplayOrientation(orientation);
            LogUtils.d("旋转--------" + orientation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview starts on resume and is stopped again in onPause, so it runs only while the
        // fragment is resumed.
        this.cameraControl.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.cameraControl.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-focus timer kept by CameraThreadPool.
        CameraThreadPool.cancelAutoFocusTimer();
    }

    public interface OnTakePictureCallback {
        public void onPictureTaken(Bitmap bitmap);

    }

}
