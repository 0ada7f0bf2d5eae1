/*
 * Holds one placed order: its id and number, its status, the payment and shipping methods, and
 * separate payer and recipient name, phone and address parts. It also holds an optional pickup
 * point, the group-buying state, and lists of products, totals and status history. Most fields are
 * read-only; only a few, such as number and pickup, have setters. Products, totals, history
 * entries and the standalone OrderInfo pairs implement MultiItemEntity with types 1 to 4, so one
 * multi-type adapter can mix them in a single list.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class OrderDetailBean extends BaseBean {
    /**
     * order_id is an int that reads 0 when unset, while the order number is a separate string.
     */
    private int order_id;
    private String number;
    /**
     * date_added is kept as the string given, and this class does no date parsing.
     */
    private String date_added;
    /**
     * Status, payment and shipping values arrive as strings; payment_code sits beside the readable
     * payment_method, and nothing here maps one to the other.
     */
    private String order_status_code;
    private String payment_method;
    private String shipping_method;
    private String payment_code;
    /**
     * Payer fields: first and last name, the phone with its calling code kept apart, then country,
     * zone, city, county and address line, all read-only.
     */
    private String payment_firstname;
    private String payment_lastname;
    private String payment_telephone;
    private String payment_calling_code;
    private String payment_country;
    private String payment_zone;
    private String payment_city;
    private String payment_county;
    private String payment_address_1;
    /**
     * The recipient fields mirror the payer fields name for name.
     */
    private String shipping_firstname;
    private String shipping_lastname;
    private String shipping_telephone;
    private String shipping_calling_code;
    private String shipping_country;
    private String shipping_zone;
    private String shipping_city;
    private String shipping_county;
    private String shipping_address_1;
    /**
     * The order's pickup point; it is null when never set, and unlike the address fields it has a
     * setter.
     */
    private PickupBean pickup;
    /**
     * Group-buying state; it is read-only here and null when the order carries none.
     */
    private GroupBuyingBean group_buying;
    /**
     * The three lists are null, not empty, when never set, so they need null checks before
     * iterating.
     */
    private List<OrderProductsBean> order_products;
    private List<TotalsBean> totals;
    private List<HistoriesBean> histories;

    public int getOrder_id() {
        return order_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDate_added() {
        return date_added;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getPayment_firstname() {
        return payment_firstname;
    }

    public String getPayment_lastname() {
        return payment_lastname;
    }

    public String getPayment_telephone() {
        return payment_telephone;
    }

    public String getPayment_calling_code() {
        return payment_calling_code;
    }

    public String getPayment_country() {
        return payment_country;
    }

    public String getPayment_zone() {
        return payment_zone;
    }

    public String getPayment_city() {
        return payment_city;
    }

    public String getPayment_county() {
        return payment_county;
    }

    public String getPayment_address_1() {
        return payment_address_1;
    }

    public String getShipping_firstname() {
        return shipping_firstname;
    }

    public String getShipping_lastname() {
        return shipping_lastname;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public String getShipping_calling_code() {
        return shipping_calling_code;
    }

    public String getShipping_country() {
        return shipping_country;
    }

    public String getShipping_zone() {
        return shipping_zone;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public String getShipping_county() {
        return shipping_county;
    }

    public String getShipping_address_1() {
        return shipping_address_1;
    }

    public PickupBean getPickup() {
        return pickup;
    }

    public void setPickup(PickupBean pickup) {
        this.pickup = pickup;
    }

    public GroupBuyingBean getGroup_buying() {
        return group_buying;
    }

    public List<OrderProductsBean> getOrder_products() {
        return order_products;
    }

    public List<TotalsBean> getTotals() {
        return totals;
    }

    public List<HistoriesBean> getHistories() {
        return histories;
    }

    /**
     * A pickup point as in CheckoutBean.PickupsBean but without a pickup_id; address is its one
     * read-only field.
     */
    public static class PickupBean {
        private String name;
        private String telephone;
        private String address;
        private String country_name;
        private String zone_name;
        private String city_name;
        private String county_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAddress() {
            return address;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getCounty_name() {
            return county_name;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
        }
    }

    /**
     * Group-buying progress: href, time_left and members are read-only, while quantity is
     * settable.
     */
    public static class GroupBuyingBean {
        private String href;
        private int quantity;
        private int time_left;
        private List<MembersBean> members;

        public String getHref() {
            return href;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /**
         * time_left is a plain int, and nothing here counts it down.
         */
        public int getTime_left() {
            return time_left;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Members here carry only an avatar, unlike ProductDetailBean.GroupBuying.MembersBean,
         * which also has first and last names.
         */
        public static class MembersBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }

    /**
     * An ordered product row: it repeats its order's order_id and adds order_product_id and
     * product_id, of which only product_id is settable.
     */
    public static class OrderProductsBean implements MultiItemEntity {
        private int order_id;
        private int order_product_id;
        private int product_id;
        private String name;
        private String image;
        /**
         * option_values is a single string rather than a list of options.
         */
        private String option_values;
        private String price_format;
        /**
         * Both prices are strings, price_total as well as price_format, so no sums are computed
         * here.
         */
        private String price_total;
        private int quantity;

        @Override
        public int getItemType() {
            // Type 1 is a product row; with totals at 2, info at 3 and history at 4, a list
            // [product, product, total, info, history] gives view types 1, 1, 2, 3, 4.
            return 1;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getOrder_product_id() {
            return order_product_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getOption_values() {
            return option_values;
        }

        public String getPrice_format() {
            return price_format;
        }

        public String getPrice_total() {
            return price_total;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * A totals line with a settable title and a read-only value_format.
     */
    public static class TotalsBean implements MultiItemEntity {
        private String title;
        private String value_format;

        @Override
        public int getItemType() {
            return 2;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue_format() {
            return value_format;
        }
    }

    /**
     * A name and value pair that no field of OrderDetailBean refers to; it is the only class here
     * that declares constructors.
     */
    public static class OrderInfo implements MultiItemEntity {
        private String name;
        private String value;

        /**
         * The empty constructor is declared because adding the two-argument one removes Java's
         * implicit default constructor.
         */
        public OrderInfo() {
        }

        /**
         * Sets both fields at once; either argument may be null, since nothing checks them.
         */
        public OrderInfo(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public int getItemType() {
            return 3;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * One status history entry: status_name and date_added are read-only, comment is settable, and
     * getItemType returns 4.
     */
    public static class HistoriesBean implements MultiItemEntity {
        private String status_name;
        private String comment;
        private String date_added;

        @Override
        public int getItemType() {
            return 4;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDate_added() {
            return date_added;
        }
    }
}
