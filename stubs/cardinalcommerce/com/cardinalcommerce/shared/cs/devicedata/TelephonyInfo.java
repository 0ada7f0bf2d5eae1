/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class TelephonyInfo {
    public String phoneType, networkType, callState, dataActivity, dataState, phoneCount, hearingAidSupported,
            ttyModeSupported, worldPhone, carrierPrivileges, voiceCapable, deviceId, networkCountryIso, networkOperator,
            networkOperatorName, simCountryIso, simOperator, mmsUserAgent, mmsUaProfUrl, simOperatorName, simSerialNumber,
            subscriberId, line1Number, voiceMailNumber, voiceMailAlphaTag, groupIdLevel1, deviceSoftwareVersion, cellLocation;
}
