// Stand-in for RxTool's RxAppTool (com.tamsiree.rxtool, not served by the registries this build
// reaches): the installed app's version name.
package com.tamsiree.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RxAppTool {

    private RxAppTool() {
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
