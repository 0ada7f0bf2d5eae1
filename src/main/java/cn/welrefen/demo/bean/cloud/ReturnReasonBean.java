/*
 * Lists return reasons, each pairing a numeric id with a display name; the list has only a getter
 * and is null when absent.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class ReturnReasonBean extends BaseBean {
    private List<ReasonsBean> reasons;

    public List<ReasonsBean> getReasons() {
        return reasons;
    }

    public static class ReasonsBean {
        private int return_reason_id;
        private String name;

        public int getReturn_reason_id() {
            return return_reason_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
