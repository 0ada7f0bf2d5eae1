/*
 * Describes one return in detail: the return and order ids, product, status and reason names,
 * customer first and last name, ordered and added dates, a comment and a list of status history
 * entries. The ids are primitive ints that read 0 when absent, while the other fields stay null.
 * Only the names and comments have setters, so everything else comes from reflective mapping.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class OrderReturnDetailBean extends BaseBean {
    private int return_id;
    private int order_id;
    private String product;
    private String status_name;
    private String reason_name;
    private String firstname;
    private String lastname;
    private String date_ordered;
    private String date_added;
    private String comment;
    /**
     * Each history entry pairs a status name with a comment and a date; the getter returns this
     * list itself, in the order it was filled.
     */
    private List<HistoriesBean> histories;

    public int getReturn_id() {
        return return_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getProduct() {
        return product;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getReason_name() {
        return reason_name;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getDate_ordered() {
        return date_ordered;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<HistoriesBean> getHistories() {
        return histories;
    }

    public static class HistoriesBean {
        private String status_name;
        private String comment;
        private String date_added;

        public String getStatus_name() {
            return status_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDate_added() {
            return date_added;
        }
    }
}
