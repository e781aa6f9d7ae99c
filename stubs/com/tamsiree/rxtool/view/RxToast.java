// Stand-in for RxTool's RxToast (com.tamsiree.rxtool.view, not served by the registries this build
// reaches): the toasts the app shows. Error and success toasts are plain Android toasts with the
// given text.
package com.tamsiree.rxtool.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tamsiree.rxtool.RxTool;

public final class RxToast {

    private RxToast() {
    }

    public static void error(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void success(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(RxTool.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastShort(int resId) {
        show(RxTool.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    // A toast needs the main thread; calls from worker threads are posted to it.
    private static void show(String text, int duration) {
        Runnable r = () -> Toast.makeText(RxTool.getContext(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
