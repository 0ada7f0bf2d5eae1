/*
 * List of order rows, each with a number, name, date, total, profit and status, all held as
 * strings; setData lets callers replace the whole list.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class DistributionOrderBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A string, so order numbers keep any leading zeros and compare as text.
         */
        private String number;
        private String name;
        private String date_added;
        private String total;
        /**
         * profit and date_added have getters only, so this class can't change them.
         */
        private String profit;
        private String status;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate_added() {
            return date_added;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getProfit() {
            return profit;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
