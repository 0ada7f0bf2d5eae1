/*
 * Holds a list of message entries on top of the BaseBean fields; each entry gives a sender
 * customer id and name, the message text and its added date as a string.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class MessageListBean extends BaseBean {
    /**
     * Null until filled or set; the getter returns this same list, so changing it changes the
     * bean.
     */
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

        public String getCustomer_name() {
            return customer_name;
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
    }
}
