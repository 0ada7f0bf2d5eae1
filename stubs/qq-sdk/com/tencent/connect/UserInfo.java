/* Stand-in for the QQ Open SDK's UserInfo (com.tencent.connect). The real one asks graph.qq.com for the profile; this
 * stand-in has no network, so it reports the network error the SDK reports when the request cannot be made. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Constants.ERROR_IO, "Network unavailable", null));
    }
}
