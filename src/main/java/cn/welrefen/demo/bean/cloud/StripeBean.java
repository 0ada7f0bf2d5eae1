package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class StripeBean extends BaseBean {
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    public static class CardsBean {
        private String stripe_card_id;
        private String last_four;
        private String exp_format;

        public String getStripe_card_id() {
            return stripe_card_id;
        }

        public void setStripe_card_id(String stripe_card_id) {
            this.stripe_card_id = stripe_card_id;
        }

        public String getLast_four() {
            return last_four;
        }

        public void setLast_four(String last_four) {
            this.last_four = last_four;
        }

        public String getExp_format() {
            return exp_format;
        }

        public void setExp_format(String exp_format) {
            this.exp_format = exp_format;
        }
    }
}
