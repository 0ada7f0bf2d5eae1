/*
 * List of coupons, each with id, code, name, type, a numeric discount beside its formatted text, a
 * formatted total and start and end dates.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CouponBean extends BaseBean {
    private List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class CouponsBean {
        private int coupon_id;
        private String code;
        private String name;
        private String type;
        /**
         * discount is an int usable for comparison, while discount_format is display text; nothing
         * here keeps the two in step.
         */
        private int discount;
        private String discount_format;
        private String total_format;
        /**
         * Dates are strings; nothing here parses them or checks that date_start precedes date_end.
         */
        private String date_start;
        private String date_end;

        public int getCoupon_id() {
            return coupon_id;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getDiscount() {
            return discount;
        }

        public String getDiscount_format() {
            return discount_format;
        }

        public String getTotal_format() {
            return total_format;
        }

        public String getDate_start() {
            return date_start;
        }

        public String getDate_end() {
            return date_end;
        }
    }
}
