/* Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (com.cardinalcommerce): only what com.cardinalcommerce.emvco.device.DeviceDataCollector uses. */
package com.cardinalcommerce.shared.cs.devicedata;

public class BrowserInfo {
    public String userAgent, acceptHeader, language, javaEnabled, javascriptEnabled, loadsImagesAutomatically,
            domStorageEnabled, databaseEnabled, safeBrowsingEnabled, textZoom, geolocationEnabled, allowFileAccess,
            allowContentAccess, supportZoom, builtInZoomControls, displayZoomControls, offscreenPreRaster, useWideViewPort,
            loadWithOverviewMode, mediaPlaybackRequiresGesture, javascriptCanOpenWindows, saveFormData,
            allowUniversalFileAccess, allowFileAccessFromFileUrls, blockNetworkImage, blockNetworkLoads, webViewPackage,
            webViewVersion, screenColorDepth, screenHeight, screenWidth, timeZone, timeZoneOffset, cookiePolicy,
            defaultEncoding, defaultFontSize, fixedFontFamily, sansSerifFontFamily, standardFontFamily, serifFontFamily,
            cursiveFontFamily, fantasyFontFamily, minimumFontSize, minimumLogicalFontSize, cacheMode, mixedContentMode,
            layoutAlgorithm, userAgentOverride, pluginState, forceDark, webViewProvider, httpAgent, proxyHost, proxyPort,
            dnsServers, networkInterfaceName, localIpAddress, sslProtocols, cipherSuites;
}
