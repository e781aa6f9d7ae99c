package com.valrobex.base.util.camera;

/**
 * 相机没有权限时由相机控件调用，用来申请权限
 */
public interface PermissionCallback {
    /**
     * @return 是否已经拿到权限（申请是异步的，通常返回 false，授权后再调用 refreshPermission）
     */
    boolean onRequestPermission();
}
