/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.dependencies.internal.nimbusds.jose;

/**
 * Extends Exception directly. In Nimbus JOSE it extends KeyException, a JOSEException.
 */
public class KeyLengthException extends Exception {
    public KeyLengthException(String message) {
        super(message);
    }
}
