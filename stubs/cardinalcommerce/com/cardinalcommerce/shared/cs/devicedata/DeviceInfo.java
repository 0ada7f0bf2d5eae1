/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class DeviceInfo {
    public final OsInfo osInfo = new OsInfo();
    public final DisplayInfo displayInfo = new DisplayInfo();
    public final TelephonyInfo telephonyInfo = new TelephonyInfo();
    public final AppInfo appInfo = new AppInfo();
    public final SecurityInfo securityInfo = new SecurityInfo();
    public final EnvironmentInfo environmentInfo = new EnvironmentInfo();
    public final BrowserCollector browserCollector = new BrowserCollector();

    public OsInfo getOsInfo() {
        return osInfo;
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public TelephonyInfo getTelephonyInfo() {
        return telephonyInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public SecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    public EnvironmentInfo getEnvironmentInfo() {
        return environmentInfo;
    }

    public BrowserCollector getBrowserCollector() {
        return browserCollector;
    }
}
