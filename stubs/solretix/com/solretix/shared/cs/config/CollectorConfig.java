/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.config;

import android.content.Context;

import com.solretix.shared.cs.devicedata.DeviceParameters;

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
