/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.utils;

import android.util.Log;

import com.solretix.emvco.utils.EMVCoError;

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
