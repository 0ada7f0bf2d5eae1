/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.config;

import android.content.Context;

import com.cardinalcommerce.shared.cs.devicedata.DeviceParameters;

public class CollectorConfig {
    public Context context;
    public DeviceParameters deviceParameters;

    public Context getContext() {
        return context;
    }

    public DeviceParameters getDeviceParameters() {
        return deviceParameters;
    }
}
