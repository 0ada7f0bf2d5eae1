/*
 * Holds a list of returns, each with a return id, product text, status name and added date string;
 * the list has only a getter and stays null when unfilled.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class OrderReturnBean extends BaseBean {
    private List<OrderReturnsBean> order_returns;

    public List<OrderReturnsBean> getOrder_returns() {
        return order_returns;
    }

    public static class OrderReturnsBean {
        /**
         * Reads 0 when absent.
         */
        private int return_id;
        private String product;
        private String status_name;
        private String date_added;

        public int getReturn_id() {
            return return_id;
        }

        public String getProduct() {
            return product;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getDate_added() {
            return date_added;
        }
    }
}
