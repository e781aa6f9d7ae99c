// Stand-in for Alibaba's number-auth SDK (号码认证) com.mobile.auth.gatewayauth.TokenResultListener,
// which no registry serves.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
