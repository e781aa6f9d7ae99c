/*
 * Measures an image view so its height follows the drawable's aspect ratio at the width the parent
 * gives.
 */
package com.valrobex.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 宽度由布局决定，高度按图片宽高比适配（高度不是固定值时）
 */
public class MyFitImageView extends AppCompatImageView {

    public MyFitImageView(Context context) {
        super(context);
    }

    public MyFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Normal measuring is used when there is no drawable size, when the width is unbounded or
        // when the height is exact.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentW = width - getPaddingLeft() - getPaddingRight();
        // Example: width 1000, horizontal padding 20+20 and a 400x300 drawable give 960*300/400 =
        // 720, plus the vertical padding. The integer division rounds down.
        int height = contentW * d.getIntrinsicHeight() / d.getIntrinsicWidth() + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            // Under AT_MOST the height is capped, so the image may no longer keep its ratio; the
            // width stays as given.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}
