/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.emvco.utils;

public class EMVCoError {
    public final int code;
    public final String message;

    public EMVCoError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
