/*
 * Vibrates once for the given number of milliseconds, and does nothing when there is no vibrator
 * service or no vibrator. From API 26 it uses a one-shot VibrationEffect at default amplitude;
 * older releases use the plain duration call.
 */
package com.valrobex.scanner.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * 震动提示
 */
public class TipHelper {

    /**
     * 震动milliseconds毫秒
     */
    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
