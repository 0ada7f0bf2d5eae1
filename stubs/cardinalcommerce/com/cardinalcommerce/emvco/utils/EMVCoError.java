/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.emvco.utils;

public class EMVCoError {
    public final int code;
    public final String message;

    public EMVCoError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
