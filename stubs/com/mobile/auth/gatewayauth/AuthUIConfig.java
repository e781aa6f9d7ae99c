// Stand-in for Alibaba's number-auth SDK's com.mobile.auth.gatewayauth.AuthUIConfig (not served by
// any registry): the builder setters com.cx.user.util.OneClickLogin calls. The values are only kept:
// the stand-in never gets far enough to show the authorisation page they style.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public final class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static final class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setStatusBarColor(int color) { return put("statusBarColor", color); }

        public Builder setLogoImgPath(String path) { return put("logoImgPath", path); }

        public Builder setLogBtnBackgroundPath(String path) { return put("logBtnBackgroundPath", path); }

        public Builder setSloganOffsetY(int offsetY) { return put("sloganOffsetY", offsetY); }

        public Builder setNumberSize(int size) { return put("numberSize", size); }

        public Builder setNumFieldOffsetY(int offsetY) { return put("numFieldOffsetY", offsetY); }

        public Builder setLogBtnHeight(int height) { return put("logBtnHeight", height); }

        public Builder setLogBtnWidth(int width) { return put("logBtnWidth", width); }

        public Builder setLogBtnText(String text) { return put("logBtnText", text); }

        public Builder setLogBtnTextSize(int size) { return put("logBtnTextSize", size); }

        public Builder setSwitchAccText(String text) { return put("switchAccText", text); }

        public Builder setSwitchAccTextColor(int color) { return put("switchAccTextColor", color); }

        public Builder setLightColor(boolean light) { return put("lightColor", light); }

        public Builder setNavColor(int color) { return put("navColor", color); }

        public Builder setNavText(String text) { return put("navText", text); }

        public Builder setNavTextColor(int color) { return put("navTextColor", color); }

        public Builder setNavReturnImgPath(String path) { return put("navReturnImgPath", path); }

        public Builder setPrivacyState(boolean checked) { return put("privacyState", checked); }

        public Builder setPrivacyTextSize(int size) { return put("privacyTextSize", size); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
