/* Stand-in for the com.solretix (Cardinal-style 3DS) SDK: only what com.solretix.emvco.device.DeviceDataCollector uses. */
package com.solretix.shared.cs.devicedata;

public class TelephonyInfo {
    public String phoneType, networkType, callState, dataActivity, dataState, phoneCount, hearingAidSupported,
            ttyModeSupported, worldPhone, carrierPrivileges, voiceCapable, deviceId, networkCountryIso, networkOperator,
            networkOperatorName, simCountryIso, simOperator, mmsUserAgent, mmsUaProfUrl, simOperatorName, simSerialNumber,
            subscriberId, line1Number, voiceMailNumber, voiceMailAlphaTag, groupIdLevel1, deviceSoftwareVersion, cellLocation;
}
