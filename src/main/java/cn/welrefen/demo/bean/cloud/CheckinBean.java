/*
 * Check-in state: whether the user can check in, a reward text, a count, and a history of point
 * entries with points, description and date.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CheckinBean extends BaseBean {
    /**
     * Public field read directly, with no getter; false when unset.
     */
    public boolean can_checkin;
    private String rewards;
    private int count;
    private List<PointsBean> points;

    public String getRewards() {
        return rewards;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<PointsBean> getPoints() {
        return points;
    }

    public static class PointsBean {
        /**
         * An int, so an entry without points reads 0.
         */
        private int points;
        private String description;
        private String date_added;

        public int getPoints() {
            return points;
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
