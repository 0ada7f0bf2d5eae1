/* Stand-in for the QQ Open SDK's Tencent (com.tencent.tauth): only what this app calls. As the SDK does, login and
 * share hand over to the QQ app when it is on the device (login for result, REQUEST_LOGIN; share with its params, then
 * onComplete) and answer "not installed" (onError) when it is not; onActivityResultData reads the result the QQ app
 * puts in its Intent. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String NOT_INSTALLED = "QQ app is not installed";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq", QQ_AGENT = "com.tencent.open.agent.AgentActivity";

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        if (!qqInstalled(activity, listener)) return;
        activity.startActivityForResult(new Intent("action_login").setClassName(QQ_PACKAGE, QQ_AGENT).putExtra("scope", scope),
                Constants.REQUEST_LOGIN);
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
        // expiresIn is dropped here, while the SDK's token also keeps the expiry time.
        token.setAccessToken(accessToken);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "action_share_qq", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, "action_share_qzone", params, listener);
    }

    private static void share(Activity activity, String action, Bundle params, IUiListener listener) {
        if (!qqInstalled(activity, listener)) return;
        activity.startActivity(new Intent(action).setClassName(QQ_PACKAGE, QQ_AGENT).putExtras(params));
        // onComplete comes as soon as QQ is opened, before anything is shared. The SDK reports the
        // share's outcome later through the activity result.
        listener.onComplete(new JSONObject());
    }

    private static boolean qqInstalled(Context context, IUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, NOT_INSTALLED, null));
            return false;
        }
    }
}
