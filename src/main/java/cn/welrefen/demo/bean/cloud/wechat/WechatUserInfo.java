/*
 * Read-only user record on top of BaseBean with openid, unionid, nickname and headimgurl strings;
 * none of them has a setter.
 */
package cn.welrefen.demo.bean.cloud.wechat;

import cn.welrefen.demo.bean.cloud.BaseBean;

public class WechatUserInfo extends BaseBean {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
