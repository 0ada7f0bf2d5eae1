/* Stand-in for the QQ Open SDK's QQToken (com.tencent.connect.auth): the signed-in user's token. */
package com.tencent.connect.auth;

public class QQToken {
    private String accessToken;
    private String openId;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Takes only the token. The QQ SDK's setAccessToken also takes the expiry in seconds.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
