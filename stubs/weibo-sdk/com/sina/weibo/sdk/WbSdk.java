/* Stand-in for the Weibo SDK 4.x WbSdk (com.sina.weibo.sdk): registers the app's AuthInfo. */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static void checkInit() {
        if (authInfo == null) throw new RuntimeException("please init sdk before use it. Wb.install()");
    }
}
