/*
 * Adds a list of app keyword strings to BaseBean, null until filled.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class SettingsBean extends BaseBean {
    private List<String> app_keywords;

    public List<String> getApp_keywords() {
        return app_keywords;
    }
}
