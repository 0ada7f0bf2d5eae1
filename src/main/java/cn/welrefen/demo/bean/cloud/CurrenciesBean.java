/*
 * List of currencies, each a code with a title; both fields can be read and replaced.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CurrenciesBean extends BaseBean {
    /**
     * Null, not empty, when never filled.
     */
    private List<CurrencyBean> currencies;

    public List<CurrencyBean> getCurrencies() {
        return currencies;
    }

    public static class CurrencyBean {
        private String code;
        private String title;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
