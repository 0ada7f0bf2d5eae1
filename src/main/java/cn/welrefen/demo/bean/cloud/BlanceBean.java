/*
 * Holds a balance and a list of transactions, each with amount, description and date, all kept as
 * strings.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class BlanceBean extends BaseBean {
    /**
     * A string, so any parsing to a number is left to the caller.
     */
    private String balance;
    private List<TransactionsBean> transactions;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public List<TransactionsBean> getTransactions() {
        return transactions;
    }

    /**
     * Only description has a setter; amount and date_added can be read but not changed through
     * this class.
     */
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
