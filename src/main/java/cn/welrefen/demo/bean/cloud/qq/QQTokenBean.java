/*
 * Holds openid, access_token and expires_in as strings; only access_token can be set, and
 * expires_in stays text, so callers must parse it.
 */
package cn.welrefen.demo.bean.cloud.qq;

public class QQTokenBean {
    private String openid;
    private String access_token;
    private String expires_in;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
