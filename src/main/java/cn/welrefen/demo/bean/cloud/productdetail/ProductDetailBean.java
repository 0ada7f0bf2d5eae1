/*
 * Holds one product's detail: its identity and images, prices in raw and formatted form, points
 * and counts, media and tracking links, the manufacturer and a wishlist flag. It also holds nested
 * promotion data for flash sales, group buying, bargains, discounts, gifts and bundled suites,
 * plus options, variants, reviews and related items. The class and every nested class declared
 * here implement Serializable, so an instance can be written with Java serialization as long as
 * the referenced objects of other types, such as OptionValues, SkusBean and Reviews, are
 * serializable too. Many count-like values are strings, and callers must parse them.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import cn.welrefen.demo.bean.cloud.BaseBean;
import java.io.Serializable;
import java.util.List;

public class ProductDetailBean extends BaseBean implements Serializable {
    /**
     * product_id is an int here, while SuitesBean uses a long for its own product_id.
     */
    private int product_id;
    private String name;
    /**
     * A single image string sits beside the images list of ImagesBean entries, and both have
     * setters.
     */
    private String image;
    private List<ImagesBean> images;
    private String summary;
    /**
     * price and origin_price are raw strings with formatted twins; price_format and
     * tax_price_format are read-only.
     */
    private String price;
    private String price_format;
    private String tax_price_format;
    private String origin_price;
    private String origin_price_format;
    /**
     * points and product_reward are read-only ints that read 0 when never set.
     */
    private int points;
    private int product_reward;
    /**
     * quantity, minimum, sales and viewed are strings, so a check such as quantity >= minimum
     * needs both parsed first; for example, "5" and "2" parse to 5 and 2.
     */
    private String quantity;
    private String minimum;
    private String sales;
    private String viewed;
    /**
     * video and tracking_url are plain read-only strings, with no URL checks here.
     */
    private String video;
    private String tracking_url;
    /**
     * manufacturer_id is an int, and manufacturer_name is a separate read-only string.
     */
    private int manufacturer_id;
    private String manufacturer_name;
    /**
     * A read-only wishlist flag that is false in a new instance.
     */
    private boolean added_wishlist;
    private SellerBean seller;
    /**
     * Flash sale data: a begin flag, a formatted price and an int second count, all read-only.
     */
    private FlashSaleBean flash_sale;
    private GroupBuying group_buying;
    private BargainBean bargainBean;
    /**
     * The discount tiers, marketing discount texts, gifts and suites are read-only lists, null
     * when never set.
     */
    private List<DiscountsBean> discounts;
    private List<MarketingDiscountsBean> marketing_discounts;
    private List<GiftsBean> gifts;
    private List<SuitesBean> suites;
    /**
     * options and variant_data describe the choices; only the references are exposed, with no
     * setters.
     */
    private List<OptionsBean> options;
    private VariantDataBean variant_data;
    /**
     * reviews and relateds hold Reviews and Related entries, and both lists are read-only.
     */
    private List<Reviews> reviews;
    private List<Related> relateds;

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

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public String getSummary() {
        return summary;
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

    public String getTax_price_format() {
        return tax_price_format;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getOrigin_price_format() {
        return origin_price_format;
    }

    public int getPoints() {
        return points;
    }

    public int getProduct_reward() {
        return product_reward;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMinimum() {
        return minimum;
    }

    public String getSales() {
        return sales;
    }

    public String getViewed() {
        return viewed;
    }

    public String getVideo() {
        return video;
    }

    public String getTracking_url() {
        return tracking_url;
    }

    public int getManufacturer_id() {
        return manufacturer_id;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public boolean isAdded_wishlist() {
        return added_wishlist;
    }

    public SellerBean getSeller() {
        return seller;
    }

    public FlashSaleBean getFlash_sale() {
        return flash_sale;
    }

    public GroupBuying getGroup_buying() {
        return group_buying;
    }

    public BargainBean getBargainBean() {
        return bargainBean;
    }

    public List<DiscountsBean> getDiscounts() {
        return discounts;
    }

    public List<MarketingDiscountsBean> getMarketing_discounts() {
        return marketing_discounts;
    }

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public List<SuitesBean> getSuites() {
        return suites;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public VariantDataBean getVariant_data() {
        return variant_data;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public List<Related> getRelateds() {
        return relateds;
    }

    /**
     * Wraps one image string for each entry of images.
     */
    public static class ImagesBean implements Serializable {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * The seller reduced to its seller_id, an int that reads 0 when unset.
     */
    public static class SellerBean implements Serializable {
        private int seller_id;

        public int getSeller_id() {
            return seller_id;
        }
    }

    /**
     * Flash sale state; second is a plain int, and nothing here counts it down.
     */
    public static class FlashSaleBean implements Serializable {
        private boolean begin;
        private String price_format;
        private int second;

        public boolean isBegin() {
            return begin;
        }

        public String getPrice_format() {
            return price_format;
        }

        public int getSecond() {
            return second;
        }
    }

    /**
     * A group-buying offer: price and quantity are settable, while time_left and members are
     * read-only.
     */
    public static class GroupBuying implements Serializable {
        private String price;
        private int quantity;
        private int time_left;
        private List<MembersBean> members;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getTime_left() {
            return time_left;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        /**
         * Members here carry first and last names besides the avatar, and all three are settable.
         */
        public static class MembersBean implements Serializable {
            private String avatar;
            private String firstname;
            private String lastname;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getFirstname() {
                return firstname;
            }

            public void setFirstname(String firstname) {
                this.firstname = firstname;
            }

            public String getLastname() {
                return lastname;
            }

            public void setLastname(String lastname) {
                this.lastname = lastname;
            }
        }
    }

    /**
     * A quantity tier with its formatted price; quantity is a settable string such as "3", not an
     * int.
     */
    public static class DiscountsBean implements Serializable {
        private String quantity;
        private String price_format;

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPrice_format() {
            return price_format;
        }
    }

    /**
     * One marketing discount, held as a single settable value string.
     */
    public static class MarketingDiscountsBean implements Serializable {
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A gift held only by its name.
     */
    public static class GiftsBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A bundle offer: product_id is a long, price is a string, select is a settable flag that
     * starts false, and children lists the bundled items.
     */
    public static class SuitesBean implements Serializable {
        private long product_id;
        private String name;
        private String price;
        private boolean select;
        private List<ChildrenBean> children;

        public long getProduct_id() {
            return product_id;
        }

        public void setProduct_id(long product_id) {
            this.product_id = product_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * One item in a suite; count is an int that starts at 0, and every field has a setter.
         */
        public static class ChildrenBean implements Serializable {
            private int product_id;
            private String name;
            private String image;
            private String price;
            private int count;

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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }

    /**
     * One product option; required is public, so it can be read or written directly as well as
     * through isRequired and setRequired.
     */
    public static class OptionsBean implements Serializable {
        private String name;
        private String type;
        public boolean required;
        /**
         * option_values has no setter and holds OptionValues entries.
         */
        private List<OptionValues> option_values;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }

        public List<OptionValues> getOption_values() {
            return option_values;
        }
    }

    /**
     * Variant data: keys is a single string beside the variants and skus lists, and all three are
     * read-only.
     */
    public static class VariantDataBean implements Serializable {
        private String keys;
        private List<VariantsType> variants;
        private List<SkusBean> skus;

        public String getKeys() {
            return keys;
        }

        public List<VariantsType> getVariants() {
            return variants;
        }

        public List<SkusBean> getSkus() {
            return skus;
        }
    }
}
