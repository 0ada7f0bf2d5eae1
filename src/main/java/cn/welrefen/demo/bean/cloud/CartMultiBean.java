/*
 * Cart grouped by seller: each group pairs a SellerBean with its ProductsBean lines, beside the
 * total price text, total quantity and a list of discount notices. SellerBean and ProductsBean
 * both implement MultiItemEntity and return item types 1 and 2, so seller headers and product
 * lines can share one list and be told apart by a multi-type adapter. Product lines also carry a
 * type string, a marketing discount id, gifts and suite items.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class CartMultiBean extends BaseBean {
    /**
     * Groups are kept as nested lists; nothing here flattens them into the header-then-lines
     * sequence a single list needs.
     */
    private List<ProductGroupsBean> product_groups;
    private String total_price_format;
    private long total_quantity;
    private List<MarketingDiscountAttention> marketing_discount_attention;

    public List<ProductGroupsBean> getProduct_groups() {
        return product_groups;
    }

    public String getTotal_price_format() {
        return total_price_format;
    }

    public long getTotal_quantity() {
        return total_quantity;
    }

    public List<MarketingDiscountAttention> getMarketing_discount_attention() {
        return marketing_discount_attention;
    }

    public static class ProductGroupsBean {
        private SellerBean seller;
        private List<ProductsBean> products;

        public SellerBean getSeller() {
            return seller;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public static class SellerBean implements MultiItemEntity {
            private String store_name;
            private String avatar;

            @Override
            public int getItemType() {
                // The value a MultiItemEntity adapter uses to pick a layout; 1 marks seller
                // headers, set apart from product lines, which return 2.
                return 1;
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

        public static class ProductsBean implements MultiItemEntity {
            private int cart_id;
            private int product_id;
            private String name;
            private String image;
            private String option_label;
            private String price_format;
            private String subtotal_format;
            private int quantity;
            private int minimum;
            /**
             * A free-text field with a setter, separate from getItemType; changing it does not
             * change the row's layout type.
             */
            private String type;
            /**
             * An int, so a line whose id was never set reads 0.
             */
            private int marketing_discount_id;
            private boolean selected;
            /**
             * gifts and suites have getters only and stay null when absent, so callers must
             * null-check before iterating.
             */
            private List<GiftsBean> gifts;
            private List<SuitesBean> suites;

            @Override
            public int getItemType() {
                // Must differ from SellerBean's 1, or headers and lines would get the same layout.
                return 2;
            }

            public int getCart_id() {
                return cart_id;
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

            public int getMinimum() {
                return minimum;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getMarketing_discount_id() {
                return marketing_discount_id;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public List<GiftsBean> getGifts() {
                return gifts;
            }

            public List<SuitesBean> getSuites() {
                return suites;
            }

            public static class GiftsBean {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            public static class SuitesBean {
                private int product_id;
                private String name;
                private String image;
                /**
                 * Plain text named price, unlike the lines' preformatted price_format fields.
                 */
                private String price;
                /**
                 * Per-suite count with a setter; nothing here ties it to the owning line's
                 * quantity.
                 */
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
    }
}
