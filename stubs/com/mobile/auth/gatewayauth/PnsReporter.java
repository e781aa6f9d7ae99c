// Stand-in for Alibaba's number-auth SDK's reporter (com.mobile.auth.gatewayauth.PnsReporter, not
// served by any registry): only the logging switch com.cx.user.util.OneClickLogin sets.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public final class PnsReporter {
    private boolean loggerEnable = true;

    PnsReporter() {
    }

    public void setLoggerEnable(boolean enable) {
        this.loggerEnable = enable;
    }

    void log(String msg) {
        if (loggerEnable) Log.d("PhoneNumberAuth", msg);
    }
}
