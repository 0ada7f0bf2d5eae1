/*
 * Lists saved cards, each with a card id, its last four digits and an expiry text, all strings
 * with getters only.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class StripeBean extends BaseBean {
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public static class CardsBean {
        private String stripe_card_id;
        /**
         * Kept as a string, so leading zeros survive.
         */
        private String last_four;
        private String exp_format;

        public String getStripe_card_id() {
            return stripe_card_id;
        }

        public String getLast_four() {
            return last_four;
        }

        public String getExp_format() {
            return exp_format;
        }
    }
}
