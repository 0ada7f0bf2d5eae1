package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;
import java.util.List;

public class BargainBean implements Serializable {
    private int bargain_id;
    private int order_id;
    private String price;
    private String price_format;
    private String total;
    private String residue;
    private String percent;
    private float percent_number;
    private int seconds;
    private String bargain_link;
    private boolean bargain_self;
    private boolean complete;
    private boolean expire;
    private boolean is_actioned;
    public boolean is_bargain_product;
    private List<DetailsBean> details;

    public int getBargain_id() {
        return bargain_id;
    }

    public void setBargain_id(int bargain_id) {
        this.bargain_id = bargain_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public float getPercent_number() {
        return percent_number;
    }

    public void setPercent_number(float percent_number) {
        this.percent_number = percent_number;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getBargain_link() {
        return bargain_link;
    }

    public void setBargain_link(String bargain_link) {
        this.bargain_link = bargain_link;
    }

    public boolean isBargain_self() {
        return bargain_self;
    }

    public void setBargain_self(boolean bargain_self) {
        this.bargain_self = bargain_self;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isExpire() {
        return expire;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public boolean isIs_actioned() {
        return is_actioned;
    }

    public void setIs_actioned(boolean is_actioned) {
        this.is_actioned = is_actioned;
    }

    public boolean isIs_bargain_product() {
        return is_bargain_product;
    }

    public void setIs_bargain_product(boolean is_bargain_product) {
        this.is_bargain_product = is_bargain_product;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public static class DetailsBean implements Serializable {
        private String avatar;
        private String customer;
        private String date_added;
        private String price;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
