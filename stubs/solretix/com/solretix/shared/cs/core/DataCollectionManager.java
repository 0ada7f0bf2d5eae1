/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.core;

import com.solretix.shared.cs.devicedata.DeviceInfo;

public class DataCollectionManager {
    private static final DataCollectionManager INSTANCE = new DataCollectionManager();
    public final DeviceInfo deviceInfo = new DeviceInfo();

    public static DataCollectionManager getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
