/*
 * Read-only holder of a nickname and an image address string, figureurl_qq.
 */
package cn.welrefen.demo.bean.cloud.qq;

public class QQUserInfo {
    private String nickname;
    private String figureurl_qq;

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq() {
        return figureurl_qq;
    }
}
