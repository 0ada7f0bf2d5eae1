/*
 * Carries calling-code entries, each a code and a name, and a default currency string; the entries
 * have setters, so they can also be built in code.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class SettingsBaseBean extends BaseBean {
    private List<CallingCodesBean> calling_codes;
    /**
     * Kept as the plain string received; null when absent.
     */
    private String default_currency;

    public List<CallingCodesBean> getCalling_codes() {
        return calling_codes;
    }

    public String getDefault_currency() {
        return default_currency;
    }

    public static class CallingCodesBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
