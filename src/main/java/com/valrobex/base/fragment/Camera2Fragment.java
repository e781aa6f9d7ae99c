/*
 * Hosts a camera preview through an IMCameraControl, which onCreateView builds as a
 * Camera1Control. The preview starts in onResume and stops in onPause, onViewCreated passes on the
 * display rotation, and a camera permission request from the control is answered in
 * onRequestPermissionsResult. takePicture hands the captured bytes to CameraThreadPool, which
 * decodes them with ImageUtil.decodeUpright and writes a JPEG to a path from
 * CustomFileUtil.getTemporaryPath. It then stores that path in BaseApplication and notifies the
 * listener through BaseApplication's handler. takePicture, pauseCamera, resumeCamera and getBitmap
 * do nothing, or return null, until onCreateView has created the control.
 */
package com.valrobex.base.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrobex.base.BaseApplication;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.ImageUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.camera.Camera1Control;
import com.valrobex.base.util.camera.CameraThreadPool;
import com.valrobex.base.util.camera.IMCameraControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机页面的预览与拍照。takePicture 把照片转正后保存到识别目录
 * （BaseApplication.getDiscernPath()/&lt;fileName&gt;&lt;时间&gt;.jpg），记为 BaseApplication.ImagePath，
 * 然后在主线程调用 CaseListener.takePictureListener()。getBitmap 取当前预览帧。
 */
public class Camera2Fragment extends Fragment {

    public static final int FLASH_MODE_OFF = IMCameraControl.FLASH_MODE_OFF;
    public static final int FLASH_MODE_TORCH = IMCameraControl.FLASH_MODE_TORCH;
    private static final int PERMISSIONS_REQUEST_CAMERA = 1;

    public interface CaseListener {
        void takePictureListener();
    }

    private IMCameraControl cameraControl;
    private CaseListener caseListener;
    private String fileName = "";
    /**
     * Kept here so that a mode set before onCreateView is applied when the control is created.
     */
    private int flashMode = FLASH_MODE_OFF;

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }

    public void setCaseListener(CaseListener caseListener) {
        this.caseListener = caseListener;
    }

    /** 保存照片的文件名前缀 */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        cameraControl = new Camera1Control(requireContext());
        // When the control needs the camera permission, it asks the fragment to request it; a
        // granted result is routed back to refreshPermission.
        cameraControl.setPermissionCallback(() -> {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            return false;
        });
        cameraControl.setFlashMode(flashMode);
        root.addView(cameraControl.getDisplayView());
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Maps the display rotation constant to degrees, for example ROTATION_90 to 90, before
        // passing it to the control.
        int rotation = requireActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        cameraControl.setDisplayOrientation(degrees);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stop in onPause, so each return to the foreground starts the preview again.
        cameraControl.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraControl.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this fragment's request code refreshes the control. A denial, or an
        // empty result from an interrupted request, leaves the control unchanged.
        if (requestCode == PERMISSIONS_REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && cameraControl != null) {
            cameraControl.refreshPermission();
        }
    }

    /**
     * 拍照并保存；照片无法解码或保存失败时不回调
     */
    public void takePicture() {
        if (cameraControl == null) {
            return;
        }
        // Decoding and writing run through CameraThreadPool rather than directly in the capture
        // callback.
        cameraControl.takePicture(data -> CameraThreadPool.execute(() -> {
            Bitmap bitmap = ImageUtil.decodeUpright(data);
            if (bitmap == null) {
                LogUtils.e("照片解码失败");
                return;
            }
            // A null prefix is replaced by an empty string before the path is built.
            String path = CustomFileUtil.INSTANCE.getTemporaryPath(fileName == null ? "" : fileName);
            try (FileOutputStream out = new FileOutputStream(new File(path))) {
                // JPEG quality is 90 out of 100. Try-with-resources closes the stream even if
                // compress fails.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                LogUtils.e("照片保存失败：" + path, e);
                return;
            } finally {
                // The bitmap is recycled on both success and failure, because it is not used after
                // compress.
                bitmap.recycle();
            }
            LogUtils.d("照片保存成功，路径：" + path);
            // The path is stored before the callback is posted, so the listener can already read
            // it from BaseApplication.
            BaseApplication.setImagePath(path);
            // caseListener is read when the posted task runs, so a listener replaced in the
            // meantime receives the call, and a cleared one means no call.
            BaseApplication.getHandler().post(() -> {
                if (caseListener != null) {
                    caseListener.takePictureListener();
                }
            });
        }));
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
        if (cameraControl != null) {
            cameraControl.setFlashMode(flashMode);
        }
    }

    /** 暂停预览，画面停在当前帧 */
    public void pauseCamera() {
        if (cameraControl != null) {
            cameraControl.pause();
        }
    }

    public void resumeCamera() {
        if (cameraControl != null) {
            cameraControl.resume();
        }
    }

    /** 当前预览帧，还没有画面时为 null */
    public Bitmap getBitmap() {
        return cameraControl == null ? null : cameraControl.getPreviewBitmap();
    }
}
