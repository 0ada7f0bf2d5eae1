package cn.welrefen.demo.bean.cloud;

public class WeiboBean extends BaseBean {
    private String avatar_large;
    private String screen_name;

    public String getAvatar_large() {
        return avatar_large;
    }

    public void setAvatar_large(String avatar_large) {
        this.avatar_large = avatar_large;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
}
