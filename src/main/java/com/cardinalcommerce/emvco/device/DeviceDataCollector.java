/*
 * Gathers OS, display, telephony, hardware, app, location, browser and security attributes from a
 * shared DeviceInfo snapshot into JSON, then encrypts that JSON with a supplied public key. The
 * constructor does all of the gathering. It serializes the device-parameter array, takes
 * references to the sub-info objects, then fills one object with the values it found and another
 * with keys whose values were null or blocked by a missing runtime permission. encryptPayload,
 * called afterwards, joins these into one root object and passes its string form to
 * EncryptionUtils.
 */
package com.cardinalcommerce.emvco.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.cardinalcommerce.dependencies.internal.nimbusds.jose.KeyLengthException;
import com.cardinalcommerce.emvco.services.CardinalThreeDS2ServiceImpl;
import com.cardinalcommerce.emvco.utils.EMVCoError;
import com.cardinalcommerce.shared.cs.config.CollectorConfig;
import com.cardinalcommerce.shared.cs.core.DataCollectionManager;
import com.cardinalcommerce.shared.cs.devicedata.AppInfo;
import com.cardinalcommerce.shared.cs.devicedata.BrowserInfo;
import com.cardinalcommerce.shared.cs.devicedata.DeviceInfo;
import com.cardinalcommerce.shared.cs.devicedata.DeviceParameters;
import com.cardinalcommerce.shared.cs.devicedata.DisplayInfo;
import com.cardinalcommerce.shared.cs.devicedata.HardwareInfo;
import com.cardinalcommerce.shared.cs.devicedata.LocationInfo;
import com.cardinalcommerce.shared.cs.devicedata.OsInfo;
import com.cardinalcommerce.shared.cs.devicedata.SecurityInfo;
import com.cardinalcommerce.shared.cs.devicedata.TelephonyInfo;
import com.cardinalcommerce.shared.cs.utils.EncryptionUtils;
import com.cardinalcommerce.shared.cs.utils.SdkLogger;
import com.cardinalcommerce.shared.cs.utils.StringUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceDataCollector {

    /**
     * Used for the runtime permission checks in collectData and passed to EncryptionUtils when the
     * payload is encrypted.
     */
    private final Context context;
    /**
     * Built once in the constructor from the config's DeviceParameters. Its contents depend on the
     * calledExternally flag set in collectDeviceArray.
     */
    private final JSONArray deviceArray;
    /**
     * Root object assembled by buildJson. It holds the leading string entry and the three
     * collections below.
     */
    private final JSONObject rootJson;
    /**
     * Receives every value that was present. The put helpers are the only writers.
     */
    private final JSONObject valueData;
    /**
     * Receives keys with no value, each mapped to a fixed string. Permission-denied groups and
     * absent sub-objects add numbered keys here instead of to valueData.
     */
    private final JSONObject missingData;

    /**
     * Set once by loadSources. Each may be null independently, which is why collectData checks
     * most of them before reading fields.
     */
    private OsInfo osInfo;
    private DisplayInfo displayInfo;
    private TelephonyInfo telephonyInfo;
    private HardwareInfo hardwareInfo;
    private AppInfo appInfo;
    private LocationInfo locationInfo;
    private BrowserInfo browserInfo;
    private SecurityInfo securityInfo;
    private DeviceInfo deviceInfo;

    private final SdkLogger logger = SdkLogger.getInstance();

    /**
     * Serializes the state as it stands at call time. Because it writes into the same rootJson
     * each time, calling it again gives the same content.
     */
    private String buildJson() throws JSONException {
        rootJson.put("", "");
        rootJson.put("", valueData);
        rootJson.put("", missingData);
        rootJson.put("", deviceArray);
        return rootJson.toString();
    }

    /**
     * Order matters. The three JSON objects must exist before collectData runs, because every put
     * helper writes into valueData or missingData. loadSources must run before collectData so the
     * info fields are set.
     */
    DeviceDataCollector(CollectorConfig collectorInput) {
        context = collectorInput.getContext();
        deviceArray = collectDeviceArray(collectorInput);
        loadSources();

        rootJson = new JSONObject();
        valueData = new JSONObject();
        missingData = new JSONObject();

        // A JSONException from collectData is logged with code 11317 and not rethrown. Entries
        // written before the failure stay in place, so the object is still built and its payload
        // may be only partly filled.
        try {
            collectData();
            logger.log("", "");
        } catch (JSONException ex) {
            logger.logError("", new EMVCoError(11317, "" + ex.getLocalizedMessage()));
        }
    }

    // The parameters are flagged as external unless the direct caller is CardinalThreeDS2ServiceImpl.
    private JSONArray collectDeviceArray(CollectorConfig collectorInput) {
        DeviceParameters filter = collectorInput.getDeviceParameters();
        try {
            // Stack frame 0 is this method, frame 1 is the constructor, and frame 2 is whoever
            // called the constructor. Only that frame's class name is compared, so any indirect
            // path through another class counts as external.
            if(new Throwable().getStackTrace()[2].getClassName().equals(CardinalThreeDS2ServiceImpl.class.getCanonicalName())) {
                filter.setCalledExternally(false);
            }else{
                filter.setCalledExternally(true);
            }
            return filter.toJsonArray();
        } catch (Exception ex) {
            return filter.toJsonArray();
        }
    }

    /**
     * The primitive helpers have no missing branch, because a primitive can never be null and is
     * always written to valueData.
     */
    private void putFloat(String key, float val) throws JSONException {
        valueData.put(key, val);
    }

    private void putInt(String key, int val) throws JSONException {
        valueData.put(key, val);
    }

    /**
     * The null check is what routes absent values into missingData. Every add-method depends on
     * this instead of checking each field itself.
     */
    private void putString(String key, String val) throws JSONException {
        if (val != null) {
            valueData.put(key, val);
        } else {
            putMissing(key);
        }
    }

    private void putList(String key, List val) throws JSONException {
        if (val != null) {
            valueData.put(key, val);
        } else {
            putMissing(key);
        }
    }

    private void putBoolean(String key, boolean val) throws JSONException {
        valueData.put(key, val);
    }


    /**
     * Reads the manager singleton once, so every collect step uses the same sub-object references.
     * Environment info is fetched twice, once for hardware and once for location.
     */
    private void loadSources() {
        deviceInfo = DataCollectionManager.getInstance().getDeviceInfo();
        osInfo = deviceInfo.getOsInfo();
        displayInfo = deviceInfo.getDisplayInfo();
        telephonyInfo = deviceInfo.getTelephonyInfo();
        hardwareInfo = deviceInfo.getEnvironmentInfo().getHardwareInfo();
        appInfo = deviceInfo.getAppInfo();
        locationInfo = deviceInfo.getEnvironmentInfo().getLocationInfo();
        browserInfo = deviceInfo.getBrowserCollector().getBrowserInfo();
        securityInfo = deviceInfo.getSecurityInfo();
    }

    /**
     * putOpt ignores a null key or value. A JSONException is only logged as a warning, so one bad
     * key does not stop the rest of collection.
     */
    private void putMissing(String key) {
        try {
            missingData.putOpt(key, "");
        } catch (JSONException ex) {
            logger.logWarning("", "" + ex.getLocalizedMessage());
        }
    }

    /**
     * Collection runs in a fixed order. OS, telephony id, display basics, device name, app
     * identity, the permission-gated telephony, hardware and location groups, then display, OS,
     * browser and security details, and finally storage state and display metrics. A null
     * deviceInfo leaves both collections empty.
     */
    private void collectData() throws JSONException {
        if (deviceInfo == null) {
            return;
        }
        if(osInfo!=null){
            putString("", StringUtils.asString(osInfo.osName));
            putString("", StringUtils.asString(osInfo.osVersion));
            putString("", StringUtils.asString(osInfo.osCodename));
        }
        else{
            // Marks the same number of keys as the present branch writes, three, so the payload
            // shape stays comparable.
            putMissing("");
            putMissing("");
            putMissing("");
        }
        if(telephonyInfo!=null){
            putString("", StringUtils.asString(telephonyInfo.deviceId));
        }else{
            putMissing("");
        }
        if(displayInfo!=null){
            putString("", StringUtils.asString(displayInfo.displayName));
            putString("", StringUtils.asString(displayInfo.displayId));
            putString("", StringUtils.asString(displayInfo.resolution));
            putString("", StringUtils.asString(displayInfo.orientation));
            putString("", StringUtils.asString(displayInfo.rotation));
        }else{
            // Two fixed keys plus the loop's "7", "8" and "9" give five missing entries, matching
            // the five display values written when displayInfo exists.
            putMissing("");
            putMissing("");
            for (int i = 7; i <= 9; i++) {
                putMissing("" + i);
            }
        }

        if (hardwareInfo != null) {
            putString("", StringUtils.asString(hardwareInfo.deviceName));
        } else {
            // putUnavailable and putMissing make the same putOpt call with the same value, so
            // entries from either path look identical in the payload.
            putUnavailable("");
        }
        // Both permissions must be granted before appInfo is read. If either is denied, two keys
        // are marked unavailable instead.
        if ((ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED) && ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED) {
            putString("", StringUtils.asString(appInfo.packageName));
            putString("", StringUtils.asString(appInfo.versionName));
        }else{
            putUnavailable("");
            putUnavailable("");
        }

        if(ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED){
            // Any exception from the telephony reads is logged as a warning and collection
            // continues. Entries written before the exception remain in valueData.
            try {
                addTelephonyData();
            }catch (Exception ex){
                logger.logWarning("", ex.getLocalizedMessage());
            }

        }else{
            // The two loops together mark keys "1" through "27" as decimal strings, 27 entries in
            // all.
            for (int i = 1; i <= 9; i++) {
                putUnavailable("" + i);
            }

            for (int i = 10; i <= 27; i++) {
                putUnavailable("" + i);
            }
        }

        // Needs both the permission and a non-null hardwareInfo. Otherwise keys "28" to "38",
        // eleven entries, are marked unavailable.
        if(ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED && hardwareInfo!=null){
            addHardwareData();
        }else{
            for (int i = 28; i <= 38; i++) {
                putUnavailable("" + i);
            }
        }

        // The fallback marks keys "39" to "42", four entries.
        if(ContextCompat.checkSelfPermission(context, "") == PackageManager.PERMISSION_GRANTED && locationInfo!=null){
            addLocationData();
        }else{
            for (int i = 39; i <= 42; i++) {
                putUnavailable("" + i);
            }
        }

        // The display, OS and browser detail groups have no fallback. When their source is null,
        // nothing is recorded for them in either collection.
        if (displayInfo != null) {
            addDisplayData();
        }
        if (osInfo != null) {
            addOsData();
        }
        if (browserInfo != null) {
            // Browser groups are written in this order: network, then settings, then general
            // browser values.
            addBrowserNetworkData();
            addBrowserSettingsData();
            addBrowserData();
        }
        if(securityInfo!=null){
            addSecurityData();
        }
        else{
            // Marks keys "124" through "128", five entries, matching the five values
            // addSecurityData writes.
            for (int i = 124; i <= 128; i++) {
                putUnavailable("" + i);
            }
        }

        // Written on every path after the deviceInfo check, whatever the permissions.
        putString("", Environment.getExternalStorageState());
        if (displayInfo != null) {
            putString("", StringUtils.asString(displayInfo.displayId));
            // These display fields go straight to putString, so they are Strings. A null one
            // becomes a missing entry.
            putString("", displayInfo.widthPixels);
            putString("", displayInfo.heightPixels);
            putString("", displayInfo.densityDpi);
            // Math.round turns the float density into the nearest int. For example, 440.4 gives
            // 440 and 440.5 gives 441.
            putInt("", Math.round(displayInfo.xdpi));
            putInt("", Math.round(displayInfo.ydpi));
            putString("", displayInfo.density);
        }
    }

    /**
     * Kept separate from putMissing for permission and absent-source fallbacks, though it writes
     * the same entry to missingData.
     */
    private void putUnavailable(String key) {
        try {
            missingData.putOpt(key, "");
        } catch (JSONException ex) {
            logger
                    .logWarning("", "" + ex.getLocalizedMessage());
        }
    }

    private void addSecurityData() throws JSONException {
        putString("", securityInfo.rooted);
        putString("", securityInfo.isEmulator());
        // An empty digest array is replaced by a fixed string, not converted. A non-empty one is
        // converted with StringUtils.asString.
        putString("", securityInfo.getSignatureDigest().length != 0 ? StringUtils.asString(securityInfo.getSignatureDigest()) : "");
        putString("", securityInfo.getInstallerPackage());
        putString("", securityInfo.getBuildTags());
    }

    private void addBrowserData() throws JSONException {
        // Fields passed without asString are already Strings. Those wrapped in asString are
        // converted first, and a null result from either goes to missingData through putString.
        putString("", browserInfo.userAgent);
        putString("", browserInfo.acceptHeader);
        putString("", browserInfo.language);
        putString("", browserInfo.javaEnabled);
        putString("", StringUtils.asString(browserInfo.webViewPackage));
        putString("", StringUtils.asString(browserInfo.webViewVersion));
        putString("", browserInfo.javascriptEnabled);
        putString("", StringUtils.asString(browserInfo.screenColorDepth));
        putString("", StringUtils.asString(browserInfo.screenHeight));
        putString("", StringUtils.asString(browserInfo.screenWidth));
        putString("", StringUtils.asString(browserInfo.timeZone));
        putString("", StringUtils.asString(browserInfo.timeZoneOffset));
        putString("", StringUtils.asString(browserInfo.cookiePolicy));
        putString("", StringUtils.asString(browserInfo.defaultEncoding));
        putString("", StringUtils.asString(browserInfo.defaultFontSize));
        putString("", StringUtils.asString(browserInfo.fixedFontFamily));
        putString("", StringUtils.asString(browserInfo.sansSerifFontFamily));
        putString("", browserInfo.loadsImagesAutomatically);
        putString("", browserInfo.domStorageEnabled);
        putString("", browserInfo.databaseEnabled);
        putString("", StringUtils.asString(browserInfo.standardFontFamily));
        putString("", StringUtils.asString(browserInfo.serifFontFamily));
        putString("", StringUtils.asString(browserInfo.cursiveFontFamily));
        putString("", browserInfo.safeBrowsingEnabled);
        putString("", StringUtils.asString(browserInfo.fantasyFontFamily));
    }

    private void addBrowserSettingsData() throws JSONException {
        // Only called when browserInfo is non-null, so field reads here need no null guard of
        // their own.
        putString("", StringUtils.asString(browserInfo.minimumFontSize));
        putString("", StringUtils.asString(browserInfo.minimumLogicalFontSize));
        putString("", browserInfo.textZoom);
        putString("", browserInfo.geolocationEnabled);
        putString("", StringUtils.asString(browserInfo.cacheMode));
        putString("", StringUtils.asString(browserInfo.mixedContentMode));
        putString("", StringUtils.asString(browserInfo.layoutAlgorithm));
        putString("", browserInfo.allowFileAccess);
        putString("", browserInfo.allowContentAccess);
        putString("", StringUtils.asString(browserInfo.userAgentOverride));
        putString("", browserInfo.supportZoom);
        putString("", StringUtils.asString(browserInfo.pluginState));
        putString("", browserInfo.builtInZoomControls);
        putString("", browserInfo.displayZoomControls);
        putString("", StringUtils.asString(browserInfo.forceDark));
    }

    private void addBrowserNetworkData() throws JSONException {
        putString("", browserInfo.offscreenPreRaster);
        putString("", StringUtils.asString(browserInfo.webViewProvider));
        putString("", StringUtils.asString(browserInfo.httpAgent));
        putString("", StringUtils.asString(browserInfo.proxyHost));
        putString("", StringUtils.asString(browserInfo.proxyPort));
        putString("", StringUtils.asString(browserInfo.dnsServers));
        putString("", StringUtils.asString(browserInfo.networkInterfaceName));
        putString("", StringUtils.asString(browserInfo.localIpAddress));
        putString("", browserInfo.useWideViewPort);
        putString("", browserInfo.loadWithOverviewMode);
        putString("", browserInfo.mediaPlaybackRequiresGesture);
        putString("", StringUtils.asString(browserInfo.sslProtocols));
        putString("", browserInfo.javascriptCanOpenWindows);
        putString("", browserInfo.saveFormData);
        putString("", StringUtils.asString(browserInfo.cipherSuites));
        putString("", browserInfo.allowUniversalFileAccess);
        putString("", browserInfo.allowFileAccessFromFileUrls);
        putString("", browserInfo.blockNetworkImage);
        putString("", browserInfo.blockNetworkLoads);
    }

    /**
     * Only called when osInfo is non-null. The SDK integers arrive already as Strings.
     */
    private void addOsData() throws JSONException {
        putString("", StringUtils.asString(osInfo.incrementalVersion));
        putString("", StringUtils.asString(osInfo.baseOs));
        putString("", osInfo.sdkInt);
        putString("", osInfo.previewSdkInt);
        putString("", StringUtils.asString(osInfo.securityPatch));
    }

    /**
     * Only called when displayInfo is non-null, after the basic display values and before the OS
     * details.
     */
    private void addDisplayData() throws JSONException {
        putString("", StringUtils.asString(displayInfo.screenLayout));
        putString("", StringUtils.asString(displayInfo.screenSize));
        putString("", StringUtils.asString(displayInfo.uiMode));
        putString("", StringUtils.asString(displayInfo.colorMode));
        putString("", StringUtils.asString(displayInfo.hdrCapabilities));
        putString("", StringUtils.asString(displayInfo.wideColorGamut));
        putString("", StringUtils.asString(displayInfo.supportedModes));
        putString("", StringUtils.asString(displayInfo.currentMode));
        putString("", StringUtils.asString(displayInfo.displayFlags));
        putString("", StringUtils.asString(displayInfo.cutoutInsets));
        putString("", StringUtils.asString(displayInfo.roundedCorners));
        putString("", StringUtils.asString(displayInfo.brightnessMode));
        putString("", StringUtils.asString(displayInfo.fontScale));
        putString("", StringUtils.asString(displayInfo.densityBucket));
        putString("", StringUtils.asString(displayInfo.touchscreen));
        putString("", displayInfo.refreshRate);
        putString("", StringUtils.asString(displayInfo.navigationMode));
        putString("", StringUtils.asString(displayInfo.keyboardType));
    }

    /**
     * Only called with the permission granted and locationInfo non-null. It writes three values,
     * while the denied branch marks four keys.
     */
    private void addLocationData() throws JSONException {
        putString("", StringUtils.asString(locationInfo.provider));
        putString("", locationInfo.latitude);
        putString("", locationInfo.longitude);
    }

    /**
     * Runs inside collectData's try block, so an exception here stops the remaining telephony
     * entries without failing the whole collection.
     */
    private void addTelephonyData()
            throws JSONException {
        putString("", StringUtils.asString(telephonyInfo.networkCountryIso));
        putString("", StringUtils.asString(telephonyInfo.networkOperator));
        putString("", StringUtils.asString(telephonyInfo.networkOperatorName));
        putString("", StringUtils.asString(telephonyInfo.simCountryIso));
        putString("", StringUtils.asString(telephonyInfo.simOperator));
        // The two MMS values are read only on API level 19 or higher. Older devices get two
        // missing entries in their place.
        if (Build.VERSION.SDK_INT >= 19) {
            putString("", StringUtils.asString(telephonyInfo.mmsUserAgent));
            putString("", StringUtils.asString(telephonyInfo.mmsUaProfUrl));
        } else {
            putMissing("");
            putMissing("");
        }
        putString("", StringUtils.asString(telephonyInfo.simOperatorName));
        putString("", StringUtils.asString(telephonyInfo.simSerialNumber));
        putString("", StringUtils.asString(telephonyInfo.subscriberId));
        putString("", telephonyInfo.phoneType);
        putString("", telephonyInfo.networkType);
        putString("", StringUtils.asString(telephonyInfo.line1Number));
        putString("", StringUtils.asString(telephonyInfo.voiceMailNumber));
        putString("", StringUtils.asString(telephonyInfo.voiceMailAlphaTag));
        putString("", StringUtils.asString(telephonyInfo.groupIdLevel1));
        putString("", telephonyInfo.callState);
        putString("", StringUtils.asString(telephonyInfo.deviceSoftwareVersion));
        putString("", StringUtils.asString(telephonyInfo.cellLocation));
        putString("", telephonyInfo.dataActivity);
        putString("", telephonyInfo.dataState);
        // The four values are read only on API level 23 or higher. Below that, four missing
        // entries keep the count the same.
        if (Build.VERSION.SDK_INT >= 23) {
            putString("", telephonyInfo.phoneCount);
            putString("", telephonyInfo.hearingAidSupported);
            putString("", telephonyInfo.ttyModeSupported);
            putString("", telephonyInfo.worldPhone);
        } else {
            putMissing("");
            putMissing("");
            putMissing("");
            putMissing("");
        }
        // Read on API level 21 or higher, otherwise marked missing.
        if (Build.VERSION.SDK_INT >= 21) {
            putString("", telephonyInfo.carrierPrivileges);
        } else {
            putMissing("");
        }

        // Read on API level 22 or higher, otherwise marked missing.
        if (Build.VERSION.SDK_INT >= 22) {
            putString("", telephonyInfo.voiceCapable);
        } else {
            putMissing("");
        }
    }

    /**
     * Only called with the permission granted and hardwareInfo non-null. The first four values and
     * the last one are written on every API level.
     */
    private void addHardwareData() throws JSONException {
        putString("", StringUtils.asString(hardwareInfo.cpuModel));
        putString("", StringUtils.asString(hardwareInfo.cpuCount));
        putString("", StringUtils.asString(hardwareInfo.cpuMaxFrequency));
        putString("", hardwareInfo.totalMemory);
        // On API level 21 or higher, six memory and storage values are written.
        if (Build.VERSION.SDK_INT >= 21) {
            putString("", hardwareInfo.availableMemory);
            putString("", hardwareInfo.lowMemoryThreshold);
            putString("", hardwareInfo.lowMemory);
            putString("", hardwareInfo.totalInternalStorage);
            putString("", hardwareInfo.availableInternalStorage);
            putString("", hardwareInfo.totalExternalStorage);
        } else {
            // Skipping 37 means keys "32" to "36" and "38" are marked missing, six entries, the
            // same count as the six values the branch above writes.
            for (int i = 32; i <= 38; i++) {
                if (i != 37) {
                    putMissing("" + i);
                }
            }
        }
        putString("", hardwareInfo.availableExternalStorage);
    }

    /**
     * Builds the JSON from the data gathered at construction and encrypts it with the given public
     * key string. Every checked exception from building or encrypting reaches the caller
     * unchanged.
     */
    String encryptPayload(String pubKeyString) throws KeyLengthException, IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, CertificateException, InvalidKeySpecException, ParseException, JSONException {
        return EncryptionUtils.encrypt(context, buildJson(), pubKeyString);
    }

}
