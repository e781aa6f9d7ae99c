// Stand-in for the Baidu OCR SDK's com.baidu.ocr.sdk.model.AccessToken (not served by any registry).
// The stand-in's token is made locally (see OCR.initAccessToken).
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private final String accessToken;
    /** 失效时刻（毫秒） */
    private final long expiresTime;

    public AccessToken(String accessToken, long expiresTime) {
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
