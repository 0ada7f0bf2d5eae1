/* Stand-in for the Weibo SDK 4.x SsoHandler (com.sina.weibo.sdk.auth.sso). authorize() starts the Weibo app's
 * authorisation screen for result when the Weibo app is on the device and answers onFailure when it is not (there is
 * no web sign-in here); authorizeCallBack() reads the result the Weibo app puts in its Intent. */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private WbAuthListener authListener;

    public SsoHandler(Activity activity) {
        WbSdk.checkInit();
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        authListener = listener;
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onFailure(new WbConnectErrorMessage("-1", "Weibo app is not installed"));
            return;
        }
        activity.startActivityForResult(new Intent().setClassName(WEIBO_PACKAGE, "com.sina.weibo.SSOActivity"), REQUEST_CODE_SSO_AUTH);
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
