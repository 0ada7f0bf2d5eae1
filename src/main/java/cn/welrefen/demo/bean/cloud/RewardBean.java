package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class RewardBean extends BaseBean {
    private int reward_total;
    private List<RewardsBean> rewards;

    public int getReward_total() {
        return reward_total;
    }

    public void setReward_total(int reward_total) {
        this.reward_total = reward_total;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public void setRewards(List<RewardsBean> rewards) {
        this.rewards = rewards;
    }

    public static class RewardsBean {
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
