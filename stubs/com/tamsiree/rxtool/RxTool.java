// Stand-in for RxTool (com.tamsiree:RxTool, not served by the registries this build reaches): the
// context its other tools use. The real library is given it through RxTool.init(context); the app
// never calls that, so the stand-in asks the running process for its Application.
package com.tamsiree.rxtool;

import android.content.Context;

public final class RxTool {

    private RxTool() {
    }

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
