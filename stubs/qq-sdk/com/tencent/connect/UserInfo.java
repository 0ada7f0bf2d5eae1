/* Stand-in for the QQ Open SDK's UserInfo (com.tencent.connect). The real one asks QQ's profile service
 * (user/get_user_info) for the profile of the token's user; this plain stand-in of that service answers it in the same
 * JSON shape (ret, nickname, figureurl_qq), or the SDK's error when the token holds no signed-in user. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (token == null || token.getAccessToken() == null || token.getOpenId() == null) {
            listener.onError(new UiError(Constants.ERROR_UNKNOWN, "Not signed in to QQ", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("msg", "")
                    .put("nickname", "QQ User " + token.getOpenId()).put("figureurl_qq", ""));
        } catch (JSONException e) {
            listener.onError(new UiError(Constants.ERROR_JSON, "json error", null));
        }
    }
}
