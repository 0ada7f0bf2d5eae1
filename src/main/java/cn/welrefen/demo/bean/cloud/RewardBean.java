/*
 * Holds a reward point total and its history entries, each with points, a description and an added
 * date string.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class RewardBean extends BaseBean {
    /**
     * The total is a separate int that is not summed from the entries, and it reads 0 when absent.
     */
    private int reward_total;
    private List<RewardsBean> rewards;

    public int getReward_total() {
        return reward_total;
    }

    public List<RewardsBean> getRewards() {
        return rewards;
    }

    public static class RewardsBean {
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
