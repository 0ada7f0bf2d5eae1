/* Stand-in for the Meiqia chat SDK's MQIntentBuilder (com.meiqia.meiqiasdk.util). There is no chat SDK here, so
 * build() gives an Intent with a plain action for the chat screen; nothing needs to resolve it. */
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

public class MQIntentBuilder {

    public MQIntentBuilder(Context context) {
    }

    public Intent build() {
        return new Intent("com.meiqia.meiqiasdk.CONVERSATION");
    }
}
