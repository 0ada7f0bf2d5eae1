/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.core;

import com.cardinalcommerce.shared.cs.devicedata.DeviceInfo;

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
