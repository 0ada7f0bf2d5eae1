/*
 * Holds an access token and a separate oldToken value; both have setters, so a caller can keep a
 * second token beside the current one.
 */
package cn.welrefen.demo.bean.cloud;

public class TokenBean extends BaseBean {
    private String access_token;
    private String oldToken;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
