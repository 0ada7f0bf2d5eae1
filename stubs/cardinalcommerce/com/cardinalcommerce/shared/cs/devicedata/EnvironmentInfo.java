/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class EnvironmentInfo {
    public final HardwareInfo hardwareInfo = new HardwareInfo();
    public final LocationInfo locationInfo = new LocationInfo();

    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }
}
