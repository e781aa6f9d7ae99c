package com.valrobex.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * 尺寸换算，以及加载图片时的尺寸上限
 */
public class DimensionUtil {

    /** 显示、裁剪用图片的加载尺寸上限 */
    public static final int bmpW = 1080;
    public static final int bmpH = 1920;
    /** 证件合成等需要更清晰图片时的加载尺寸上限 */
    public static final int maxW = 1440;
    public static final int maxH = 2560;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dpToPx(int dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }
}
