/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.utils;

import android.util.Log;

import com.cardinalcommerce.emvco.utils.EMVCoError;

public class SdkLogger {
    private static final SdkLogger INSTANCE = new SdkLogger();

    public static SdkLogger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void logError(String tag, EMVCoError error) {
        Log.e(tag, error.code + ": " + error.message);
    }

    public void logWarning(String tag, String message) {
        Log.w(tag, message);
    }
}
