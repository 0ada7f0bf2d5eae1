/* Stand-in for the Weibo SDK 4.x AuthInfo (com.sina.weibo.sdk.auth): what the app hands to WbSdk.install. */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
