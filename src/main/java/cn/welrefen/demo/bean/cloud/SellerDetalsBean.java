/*
 * Describes a seller's store: its name, avatar, description and latest products. Each product
 * carries an id, name, image, raw and formatted price and origin price strings, and a nested
 * SellerBean holding the store name. Getters return the stored objects as they are, so the product
 * list is null when absent.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class SellerDetalsBean extends BaseBean {
    private String store_name;
    private String avatar;
    private String description;
    /**
     * Has only a getter, so it is filled by reflective mapping alone.
     */
    private List<LatestProductsBean> latest_products;

    public String getStore_name() {
        return store_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<LatestProductsBean> getLatest_products() {
        return latest_products;
    }

    public static class LatestProductsBean {
        private int product_id;
        private String name;
        private String image;
        private String price;
        private String price_format;
        private String origin_price;
        private String origin_price_format;
        /**
         * A typed SellerBean here, unlike ProductListBean.DataBean, where seller is a plain
         * Object, so code that reads the seller cannot be shared between the two product types.
         */
        private SellerBean seller;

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

        public String getPrice_format() {
            return price_format;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getOrigin_price_format() {
            return origin_price_format;
        }

        public SellerBean getSeller() {
            return seller;
        }

        public static class SellerBean {
            private String store_name;

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
