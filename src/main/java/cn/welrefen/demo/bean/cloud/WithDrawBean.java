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

    public static class DataBean {
        private String amount;
        private String bank;
        private String date_added;
        private int status;
        private int refused;
        @SerializedName("message")
        private String messageX;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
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

        public void setRefused(int refused) {
            this.refused = refused;
        }

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }
    }
}
