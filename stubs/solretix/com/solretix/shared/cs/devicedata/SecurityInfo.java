/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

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
