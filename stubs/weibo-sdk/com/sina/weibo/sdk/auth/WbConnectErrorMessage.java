/* Stand-in for the Weibo SDK 4.x WbConnectErrorMessage (com.sina.weibo.sdk.auth). */
package com.sina.weibo.sdk.auth;

public class WbConnectErrorMessage {
    private final String errorMessage;

    /**
     * This stub drops errorCode, unlike the Weibo SDK class, which keeps it for getErrorCode().
     */
    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
