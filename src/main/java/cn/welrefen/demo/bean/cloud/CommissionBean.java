/*
 * Commission total plus transactions with amount, description and date; the same shape as
 * BlanceBean's but separate classes, so neither can be passed where the other is expected.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CommissionBean extends BaseBean {
    /**
     * Text, and not derived from the transactions here.
     */
    private String total;
    private List<TransactionsBean> transactions;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<TransactionsBean> getTransactions() {
        return transactions;
    }

    public static class TransactionsBean {
        private String amount;
        private String description;
        private String date_added;

        public String getAmount() {
            return amount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDate_added() {
            return date_added;
        }
    }
}
