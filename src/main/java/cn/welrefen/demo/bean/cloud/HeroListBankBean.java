/*
 * List of entries, each a first name with a formatted total; setData replaces the whole list.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class HeroListBankBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String firstname;
        /**
         * Text with no setter, so sorting by it compares strings, not amounts.
         */
        private String total_format;

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getTotal_format() {
            return total_format;
        }
    }
}
