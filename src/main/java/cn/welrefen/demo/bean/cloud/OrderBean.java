/*
 * Models a list of orders, each with an id, number, status code and name, payment code, formatted
 * total, type, a tracking flag, one recharge part and its product lines. Three levels nest:
 * OrderBean holds DataBean orders, and each order holds one OrderRechargeBean and a list of
 * OrderProductsBean. Most fields have only getters, so they are filled by reflective mapping or
 * keep their defaults. Getters return the stored objects themselves, not copies.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class OrderBean extends BaseBean {
    private List<DataBean> data;
    /**
     * A free-form string stored beside the list; unlike most fields it has a setter, so a caller
     * can put a value here after the bean is built.
     */
    private String params;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public static class DataBean {
        private int order_id;
        private String number;
        /**
         * Dates and amounts stay as the strings received, so any sorting or arithmetic on them
         * needs parsing first.
         */
        private String date_added;
        /**
         * Status arrives as both a code and a name in separate fields; nothing here keeps the two
         * consistent.
         */
        private String order_status_code;
        private String order_status_name;
        private String payment_code;
        private String total_format;
        private String type;
        /**
         * A primitive boolean, so an absent value reads false.
         */
        private boolean has_tracks;
        /**
         * Null when the order has no recharge part; check it before reading the amount or
         * description.
         */
        private OrderRechargeBean order_recharge;
        /**
         * May be null rather than empty when nothing filled it.
         */
        private List<OrderProductsBean> order_products;

        public int getOrder_id() {
            return order_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getDate_added() {
            return date_added;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public String getTotal_format() {
            return total_format;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isHas_tracks() {
            return has_tracks;
        }

        public OrderRechargeBean getOrder_recharge() {
            return order_recharge;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public static class OrderRechargeBean {
            private String amount_format;
            private String description;

            public String getAmount_format() {
                return amount_format;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }

        public static class OrderProductsBean {
            private int product_id;
            private String name;
            private String image;
            private String option_values;
            private String price_format;
            /**
             * The line total is a string of its own and is not computed from the price and
             * quantity here.
             */
            private String price_total;
            /**
             * Reads 0 until filled or set.
             */
            private int quantity;

            public int getProduct_id() {
                return product_id;
            }

            public void setProduct_id(int product_id) {
                this.product_id = product_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getOption_values() {
                return option_values;
            }

            public String getPrice_format() {
                return price_format;
            }

            public String getPrice_total() {
                return price_total;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }
        }
    }
}
