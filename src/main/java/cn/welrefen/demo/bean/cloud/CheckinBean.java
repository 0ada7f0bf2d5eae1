package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CheckinBean extends BaseBean {
    public boolean can_checkin;
    private String rewards;
    private int count;
    private List<PointsBean> points;

    public boolean isCan_checkin() {
        return can_checkin;
    }

    public void setCan_checkin(boolean can_checkin) {
        this.can_checkin = can_checkin;
    }

    public String getRewards() {
        return rewards;
    }

    public void setRewards(String rewards) {
        this.rewards = rewards;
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

    public void setPoints(List<PointsBean> points) {
        this.points = points;
    }

    public static class PointsBean {
        private int points;
        private String description;
        private String date_added;

        public int getPoints() {
            return points;
        }

        public void setPoints(int points) {
            this.points = points;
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

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}
