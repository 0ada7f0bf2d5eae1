/* Stand-in for the Weibo SDK 4.x SsoHandler (com.sina.weibo.sdk.auth.sso). There is no Weibo app and no web sign-in
 * here, so authorize() answers onFailure; authorizeCallBack() reads the result the Weibo app puts in its Intent. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;

    private WbAuthListener authListener;

    public SsoHandler(Activity activity) {
        WbSdk.checkInit();
    }

    public void authorize(WbAuthListener listener) {
        authListener = listener;
        listener.onFailure(new WbConnectErrorMessage("-1", "Weibo app is not installed"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || authListener == null) return;
        if (resultCode != Activity.RESULT_OK || data == null) {
            authListener.cancel();
            return;
        }
        String error = data.getStringExtra("error") != null ? data.getStringExtra("error") : data.getStringExtra("error_type");
        if (error == null) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(data.getExtras());
            if (token.isSessionValid()) authListener.onSuccess(token);
            else authListener.onFailure(new WbConnectErrorMessage("-1", "Invalid access token"));
        } else if (error.equals("access_denied") || error.equals("OAuthAccessDeniedException")) {
            authListener.cancel();
        } else {
            authListener.onFailure(new WbConnectErrorMessage(error, data.getStringExtra("error_description")));
        }
    }
}
