/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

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
