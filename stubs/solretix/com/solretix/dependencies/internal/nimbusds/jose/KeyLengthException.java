/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.dependencies.internal.nimbusds.jose;

public class KeyLengthException extends Exception {
    public KeyLengthException(String message) {
        super(message);
    }
}
