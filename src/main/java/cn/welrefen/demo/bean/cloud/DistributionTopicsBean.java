/*
 * List of entries, each an information_id with a title; setData replaces the whole list.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class DistributionTopicsBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Read-only and 0 when unset.
         */
        private int information_id;
        private String title;

        public int getInformation_id() {
            return information_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
