/*
 * Holds a balance string and a list of DataBean records on top of BaseBean. Each record keeps an
 * amount, a bank, a date, two int fields, status and refused, and a message.
 */
package cn.welrefen.demo.bean.cloud;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WithDrawBean extends BaseBean {
    private String balance;
    private List<DataBean> data;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * amount and bank are kept as strings, so any arithmetic on them needs parsing by the caller;
     * of the record's fields, only status can be set.
     */
    public static class DataBean {
        private String amount;
        private String bank;
        private String date_added;
        private int status;
        private int refused;
        /**
         * Gson reads the key message into messageX, so the Java field name can change as long as
         * this annotation keeps the key.
         */
        @SerializedName("message")
        private String messageX;

        public String getAmount() {
            return amount;
        }

        public String getBank() {
            return bank;
        }

        public String getDate_added() {
            return date_added;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRefused() {
            return refused;
        }

        public String getMessageX() {
            return messageX;
        }
    }
}
