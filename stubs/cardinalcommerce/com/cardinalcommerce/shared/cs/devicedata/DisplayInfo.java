/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class DisplayInfo {
    public String widthPixels, heightPixels, densityDpi, density, refreshRate;
    public float xdpi, ydpi;
    public String displayName, displayId, resolution, orientation, rotation, screenLayout, screenSize, uiMode, colorMode,
            hdrCapabilities, wideColorGamut, supportedModes, currentMode, displayFlags, cutoutInsets, roundedCorners,
            brightnessMode, fontScale, densityBucket, touchscreen, navigationMode, keyboardType;
}
