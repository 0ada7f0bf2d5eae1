/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

public class DisplayInfo {
    public String widthPixels, heightPixels, densityDpi, density, refreshRate;
    public float xdpi, ydpi;
    public String displayName, displayId, resolution, orientation, rotation, screenLayout, screenSize, uiMode, colorMode,
            hdrCapabilities, wideColorGamut, supportedModes, currentMode, displayFlags, cutoutInsets, roundedCorners,
            brightnessMode, fontScale, densityBucket, touchscreen, navigationMode, keyboardType;
}
