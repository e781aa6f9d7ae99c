// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by the registries this build
// reaches): the 2.x calls BaseActivity makes, handed on to the served ImmersionBar 3.x
// (com.gyf.immersionbar).
package com.gyf.barlibrary;

import android.app.Activity;

public final class ImmersionBar {

    private final Activity activity;
    private Integer statusBarColorRes;
    private Boolean statusBarDarkFont;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only records the activity: 3.x is reached in init(), so with(activity).destroy() in
     * onDestroy does not attach 3.x to an activity that is going away.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        statusBarDarkFont = isDarkFont;
        return this;
    }

    /** Applies the recorded settings through ImmersionBar 3.x. */
    public void init() {
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(activity);
        if (statusBarColorRes != null) bar.statusBarColor(statusBarColorRes);
        if (statusBarDarkFont != null) bar.statusBarDarkFont(statusBarDarkFont);
        bar.init();
    }

    /**
     * 2.x had to be released by hand; 3.x ties its state to the activity's lifecycle and drops it
     * when the activity is destroyed, so nothing is left to release here.
     */
    public void destroy() {
    }
}
