/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class SecurityInfo {
    public String rooted, emulator, installerPackage, buildTags;
    public String[] signatureDigest = new String[0];

    public String isEmulator() {
        return emulator;
    }

    public String[] getSignatureDigest() {
        return signatureDigest;
    }

    public String getInstallerPackage() {
        return installerPackage;
    }

    public String getBuildTags() {
        return buildTags;
    }
}
