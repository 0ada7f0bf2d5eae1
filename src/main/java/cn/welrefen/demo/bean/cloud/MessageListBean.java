package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class MessageListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int from_customer_id;
        private String customer_name;
        private String text;
        private String date_added;

        public int getFrom_customer_id() {
            return from_customer_id;
        }

        public void setFrom_customer_id(int from_customer_id) {
            this.from_customer_id = from_customer_id;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}
