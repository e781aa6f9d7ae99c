// Stand-in for MagicViewPager's ScaleInTransformer (com.zhy.magicviewpager.transformer, not served
// by the registries this build reaches): pages beside the current one are drawn smaller, growing as
// they come in.
package com.zhy.magicviewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        page.setPivotY(page.getHeight() / 2f);
        if (position < -1 || position > 1) {
            // Off screen to either side: smallest, pivoting on the edge nearest the centre.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            page.setPivotX(position < -1 ? width : 0);
        } else {
            // position -1..1: the scale grows linearly towards the centre (position 0, full size),
            // and the pivot slides from the centre to the edge nearest the current page.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setPivotX(width * (0.5f - 0.5f * position));
        }
    }
}
