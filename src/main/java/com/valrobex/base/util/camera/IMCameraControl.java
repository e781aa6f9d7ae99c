package com.valrobex.base.util.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * 相机控制
 */
public interface IMCameraControl {

    /** 闪光灯关闭 */
    int FLASH_MODE_OFF = 0;
    /** 闪光灯常亮 */
    int FLASH_MODE_TORCH = 1;

    /** 拍照结果：JPEG 数据 */
    interface OnTakePictureCallback {
        void onPictureTaken(byte[] data);
    }

    /** 打开相机并开始预览；没有相机权限时调用 PermissionCallback */
    void start();

    /** 停止预览并释放相机 */
    void stop();

    /** 暂停预览（保留相机） */
    void pause();

    /** 恢复预览；相机已释放时重新打开 */
    void resume();

    /** 预览画面所在的 View */
    View getDisplayView();

    /** 预览画面在 getDisplayView() 中的位置 */
    Rect getPreviewFrame();

    /** 当前预览帧（已转正），还没有预览帧时为 null */
    Bitmap getPreviewBitmap();

    void takePicture(OnTakePictureCallback callback);

    void setPermissionCallback(PermissionCallback callback);

    /** 界面相对自然方向旋转的角度：0、90、180、270 */
    void setDisplayOrientation(int displayOrientation);

    /** 获得相机权限后调用，重新打开相机 */
    void refreshPermission();

    /** FLASH_MODE_OFF 或 FLASH_MODE_TORCH */
    void setFlashMode(int flashMode);

    int getFlashMode();

    /**
     * 前后摄像头切换
     *
     * @return 切换后的朝向：0 后置，1 前置
     */
    int changeCameraLocation();
}
