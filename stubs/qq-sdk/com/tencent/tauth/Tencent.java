/* Stand-in for the QQ Open SDK's Tencent (com.tencent.tauth): only what this app calls. There is no QQ app here, so
 * login and share answer as the SDK does when QQ is not installed (onError); onActivityResultData reads the result
 * the QQ app puts in its Intent. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String NOT_INSTALLED = "QQ app is not installed";

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(Constants.ERROR_UNKNOWN, NOT_INSTALLED, null));
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_LOGIN || listener == null) return false;
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra(Constants.KEY_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(Constants.KEY_ERROR_MSG), data.getStringExtra(Constants.KEY_ERROR_DETAIL)));
            return true;
        }
        String response = data.getStringExtra(Constants.KEY_RESPONSE);
        try {
            listener.onComplete(response == null ? new JSONObject() : new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(Constants.ERROR_JSON, "json error", response));
        }
        return true;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(Constants.ERROR_UNKNOWN, NOT_INSTALLED, null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(Constants.ERROR_UNKNOWN, NOT_INSTALLED, null));
    }
}
