/*
 * Describes one bargain on a product: its ids, the price and totals as strings, progress both as
 * text and as a float, a seconds count, a link, four state flags and the entries in details. It is
 * Serializable, so it can travel through Java serialization, for example as an Intent extra,
 * together with its nested DetailsBean entries. Most fields have only getters; price and total can
 * also be set.
 */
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
    /**
     * Numeric counterpart of percent; the two are separate fields, and nothing here keeps them in
     * step.
     */
    private float percent_number;
    private int seconds;
    private String bargain_link;
    private boolean bargain_self;
    private boolean complete;
    private boolean expire;
    private boolean is_actioned;
    /**
     * Unlike the other fields this one is public, so it can be read or written directly as well as
     * through isIs_bargain_product.
     */
    public boolean is_bargain_product;
    /**
     * This list is serialized along with the bean, so DetailsBean must stay Serializable, or
     * writing a bargain that has details fails with NotSerializableException.
     */
    private List<DetailsBean> details;

    public int getBargain_id() {
        return bargain_id;
    }

    public int getOrder_id() {
        return order_id;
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

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getResidue() {
        return residue;
    }

    public String getPercent() {
        return percent;
    }

    public float getPercent_number() {
        return percent_number;
    }

    public int getSeconds() {
        return seconds;
    }

    public String getBargain_link() {
        return bargain_link;
    }

    public boolean isBargain_self() {
        return bargain_self;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isExpire() {
        return expire;
    }

    public boolean isIs_actioned() {
        return is_actioned;
    }

    public boolean isIs_bargain_product() {
        return is_bargain_product;
    }

    public List<DetailsBean> getDetails() {
        return details;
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

        public String getDate_added() {
            return date_added;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
