/*
 * Adds avatar_large and screen_name to BaseBean; both can be read through getters, and neither has
 * a setter.
 */
package cn.welrefen.demo.bean.cloud;

public class WeiboBean extends BaseBean {
    private String avatar_large;
    private String screen_name;

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getScreen_name() {
        return screen_name;
    }
}
