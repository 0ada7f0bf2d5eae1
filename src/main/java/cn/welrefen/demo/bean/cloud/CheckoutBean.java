/*
 * Holds one checkout: the chosen address and pickup ids, the shipping and payment addresses, and
 * the payment, shipping and pickup choices on offer. It also holds the products, both as a flat
 * list and grouped by seller, the order totals, and the coupon, voucher, reward and credit inputs
 * with the limits that go with them. On the outer class only payment, comment, coupon, voucher,
 * reward and credit have setters; every other field is read-only through its getter. The
 * seller-grouped entries implement MultiItemEntity, so one adapter can show seller headers and
 * their products in a single list.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class CheckoutBean extends BaseBean {
    /**
     * Both ids are plain ints, so an id that was never set reads as 0 rather than null.
     */
    private int address_id;
    private int pickup_id;
    /**
     * Both addresses use the same nested AddressBean type, and either is null if it was never set.
     */
    private AddressBean.AddressesBean shipping_address;
    private AddressBean.AddressesBean payment_address;
    /**
     * The chosen payment is a settable string, kept apart from the payment_methods list of
     * options.
     */
    private String payment;
    private List<PaymentMethodsBean> payment_methods;
    /**
     * Shipping choices are grouped by seller: each entry pairs a seller_id with that seller's
     * MethodsBean list.
     */
    private List<ShippingMethodsBean> shipping_methods;
    private String payment_method_name;
    private String shipping_method_name;
    private List<PickupsBean> pickups;
    /**
     * Products come twice: as a flat list of CheckoutBean.ProductsBean and, through
     * product_groups, as per-seller lists of the separate ProductGroupsBean.ProductsBean type.
     */
    private List<ProductsBean> products;
    private List<ProductGroupsBean> product_groups;
    private List<OrderTotalsBean> order_totals;
    /**
     * Totals arrive already formatted as strings; nothing in this class computes or parses
     * amounts.
     */
    private String total_format;
    /**
     * comment is a plain settable string, and nothing here limits its length.
     */
    private String comment;
    /**
     * The entered coupon is a settable string, while valid_coupons is a read-only list of
     * CouponBean.CouponsBean entries.
     */
    private String coupon;
    private List<CouponBean.CouponsBean> valid_coupons;
    private String voucher;
    /**
     * reward is an int with a setter; it is paired with ValidRewardsBean, whose max_points and
     * valid_points are read-only ints.
     */
    private int reward;
    private ValidRewardsBean valid_rewards;
    /**
     * credit is settable text, and its counterpart valid_credit_format is a read-only display
     * string.
     */
    private String credit;
    private String valid_credit_format;

    public int getAddress_id() {
        return address_id;
    }

    public int getPickup_id() {
        return pickup_id;
    }

    public AddressBean.AddressesBean getShipping_address() {
        return shipping_address;
    }

    public AddressBean.AddressesBean getPayment_address() {
        return payment_address;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public List<PaymentMethodsBean> getPayment_methods() {
        return payment_methods;
    }

    public List<ShippingMethodsBean> getShipping_methods() {
        return shipping_methods;
    }

    public String getPayment_method_name() {
        return payment_method_name;
    }

    public String getShipping_method_name() {
        return shipping_method_name;
    }

    public List<PickupsBean> getPickups() {
        return pickups;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public List<ProductGroupsBean> getProduct_groups() {
        return product_groups;
    }

    public List<OrderTotalsBean> getOrder_totals() {
        return order_totals;
    }

    public String getTotal_format() {
        return total_format;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public List<CouponBean.CouponsBean> getValid_coupons() {
        return valid_coupons;
    }

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public ValidRewardsBean getValid_rewards() {
        return valid_rewards;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getValid_credit_format() {
        return valid_credit_format;
    }

    /**
     * One payment option: code, title and icon are plain strings with setters, so any of them may
     * be null.
     */
    public static class PaymentMethodsBean {
        private String code;
        private String title;
        private String icon;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    /**
     * Shipping choices for one seller; seller_id and the methods list are both read-only.
     */
    public static class ShippingMethodsBean {
        private int seller_id;
        private List<MethodsBean> methods;

        public int getSeller_id() {
            return seller_id;
        }

        public List<MethodsBean> getMethods() {
            return methods;
        }

        /**
         * One shipping method: it repeats the seller_id of its group, and only code, title and
         * selected can be changed.
         */
        public static class MethodsBean {
            private String code;
            private String title;
            private String cost_format;
            private int shipping_cost_id;
            private int seller_id;
            /**
             * This flag starts false in a new instance, and setSelected lets a caller mark the
             * chosen method on this object.
             */
            private boolean selected;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCost_format() {
                return cost_format;
            }

            public int getShipping_cost_id() {
                return shipping_cost_id;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    /**
     * A pickup point: pickup_id and address are read-only, while the name, phone and region names
     * are settable.
     */
    public static class PickupsBean {
        private int pickup_id;
        private String name;
        private String telephone;
        private String address;
        private String country_name;
        private String zone_name;
        private String city_name;
        private String county_name;

        public int getPickup_id() {
            return pickup_id;
        }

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
     * A line in the flat product list: quantity is an int, prices are preformatted strings, and
     * gifts is a list of GiftsBean names.
     */
    public static class ProductsBean {
        private String name;
        private String image;
        private String option_label;
        private String price_format;
        private String subtotal_format;
        private int quantity;
        private String type;
        private List<GiftsBean> gifts;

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

        public String getOption_label() {
            return option_label;
        }

        public String getPrice_format() {
            return price_format;
        }

        public String getSubtotal_format() {
            return subtotal_format;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<GiftsBean> getGifts() {
            return gifts;
        }
    }

    /**
     * Holds only a name; both product classes in this file use this one class for their gifts.
     */
    public static class GiftsBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One seller's share of the order: a SellerBean header plus that seller's products.
     */
    public static class ProductGroupsBean {
        private SellerBean seller;
        /**
         * Inside this class the name ProductsBean resolves to the nested
         * ProductGroupsBean.ProductsBean, not to CheckoutBean.ProductsBean.
         */
        private List<ProductsBean> products;

        public SellerBean getSeller() {
            return seller;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        /**
         * The seller header row: store_name and seller_id are read-only, and only avatar has a
         * setter.
         */
        public static class SellerBean implements MultiItemEntity {
            private int seller_id;
            private String store_name;
            private String avatar;

            @Override
            public int getItemType() {
                // Type 1 marks a seller header and the sibling ProductsBean returns 2, so a list
                // such as [seller, product, product] yields view types 1, 2, 2, and the adapter
                // picks a layout for each row from these values.
                return 1;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * It has the same fields as CheckoutBean.ProductsBean but is a separate class that also
         * implements MultiItemEntity, so one cannot be assigned to the other without copying the
         * values.
         */
        public static class ProductsBean implements MultiItemEntity {
            private String name;
            private String image;
            private String option_label;
            private String price_format;
            private String subtotal_format;
            private int quantity;
            private String type;
            private List<GiftsBean> gifts;

            @Override
            public int getItemType() {
                // Type 2 marks a product row under its seller header.
                return 2;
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

            public String getOption_label() {
                return option_label;
            }

            public String getPrice_format() {
                return price_format;
            }

            public String getSubtotal_format() {
                return subtotal_format;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<GiftsBean> getGifts() {
                return gifts;
            }
        }
    }

    /**
     * One totals line, with a settable title and a read-only preformatted value.
     */
    public static class OrderTotalsBean {
        private String title;
        private String value_format;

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
     * Reward-point limits; both ints are read-only and read 0 when never set.
     */
    public static class ValidRewardsBean {
        private int max_points;
        private int valid_points;

        public int getMax_points() {
            return max_points;
        }

        public int getValid_points() {
            return valid_points;
        }
    }
}
