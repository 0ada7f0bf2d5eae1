/* Stand-in for the Weibo SDK 4.x WbShareHandler (com.sina.weibo.sdk.share): only what this app calls. There is no
 * Weibo app to register with; doResultIntent reads the result code the Weibo app puts in its Intent. */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WbShareHandler {

    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return true;
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null) return;
        Bundle data = intent.getExtras();
        if (data == null) return;
        switch (data.getInt("_weibo_resp_errcode", -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            case 2:
                callback.onWbShareFail();
                break;
        }
    }
}
