/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.emvco.services;

public class CardinalThreeDS2ServiceImpl {
}
