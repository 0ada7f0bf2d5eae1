/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

public class LocationInfo {
    public String provider, latitude, longitude;
}
