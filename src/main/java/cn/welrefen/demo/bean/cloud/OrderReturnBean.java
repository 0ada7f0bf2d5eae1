package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class OrderReturnBean extends BaseBean {
    private List<OrderReturnsBean> order_returns;

    public List<OrderReturnsBean> getOrder_returns() {
        return order_returns;
    }

    public void setOrder_returns(List<OrderReturnsBean> order_returns) {
        this.order_returns = order_returns;
    }

    public static class OrderReturnsBean {
        private int return_id;
        private String product;
        private String status_name;
        private String date_added;

        public int getReturn_id() {
            return return_id;
        }

        public void setReturn_id(int return_id) {
            this.return_id = return_id;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}
