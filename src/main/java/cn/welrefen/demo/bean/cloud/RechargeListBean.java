/*
 * Lists payment methods, each with a code, a title and an icon string; every entry field has a
 * setter, so entries can be built in code as well as filled by mapping.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class RechargeListBean extends BaseBean {
    /**
     * Null when absent; the getter returns this list itself.
     */
    private List<PaymentMethodsBean> payment_methods;

    public List<PaymentMethodsBean> getPayment_methods() {
        return payment_methods;
    }

    public static class PaymentMethodsBean {
        private String code;
        private String title;
        private String icon;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
