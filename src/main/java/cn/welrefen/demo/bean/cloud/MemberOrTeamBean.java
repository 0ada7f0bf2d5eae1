/*
 * List of people, each with customer id, first name, avatar, a level and a date added; setData
 * replaces the list, and every field but the date can be set.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class MemberOrTeamBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int customer_id;
        private String firstname;
        private String avatar;
        /**
         * A plain int; nothing here limits its range, so any value given to setLevel is kept.
         */
        private int level;
        private String date_added;

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getDate_added() {
            return date_added;
        }
    }
}
