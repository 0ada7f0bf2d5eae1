/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class AppInfo {
    public String packageName, versionName;
}
