/*
 * Carries what is needed to pay one order: the order id and number, payment code and method, the
 * formatted total, and a nested block of payment parameters. That block holds fields for more than
 * one payment flow: a token, an approve URL and a paypal order id, plus app, partner, prepay,
 * timestamp, package, nonce and sign strings. Any of these that is not filled stays null.
 */
package cn.welrefen.demo.bean.cloud;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo extends BaseBean {
    private int order_id;
    private String number;
    private String payment_code;
    private String payment_method;
    private String total_format;
    /**
     * Null when absent; check it before reading any parameter.
     */
    private PaymentParamsBean payment_params;

    public int getOrder_id() {
        return order_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getTotal_format() {
        return total_format;
    }

    public PaymentParamsBean getPayment_params() {
        return payment_params;
    }

    public static class PaymentParamsBean {
        private String token;
        private String paypal_approve_url;
        private String paypal_order_id;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Kept as a string, so it passes through unchanged.
         */
        private String timestamp;
        /**
         * Gson's SerializedName maps the JSON key "package" onto packageValue, because package is
         * a reserved word in Java and cannot be a field name; renaming the field is harmless, but
         * changing the annotation breaks the mapping.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String sign;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getPaypal_approve_url() {
            return paypal_approve_url;
        }

        public String getPaypal_order_id() {
            return paypal_order_id;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
