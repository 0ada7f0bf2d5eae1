/*
 * Adds access_token and openid to BaseBean; access_token can be replaced through its setter, while
 * openid is read-only.
 */
package cn.welrefen.demo.bean.cloud.wechat;

import cn.welrefen.demo.bean.cloud.BaseBean;

public class WechatTokenBean extends BaseBean {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
