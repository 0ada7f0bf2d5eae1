/*
 * List of bargain entries, each pointing at a product by id with its name, image and a price
 * string; the bargain id and price have getters only.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class BargainListBean extends BaseBean {
    private List<BargainsBean> bargains;

    public List<BargainsBean> getBargains() {
        return bargains;
    }

    /**
     * Unlike address entries, BargainsBean does not extend BaseBean, so entries carry no status
     * fields.
     */
    public static class BargainsBean {
        private int bargain_id;
        private int product_id;
        private String name;
        private String image;
        /**
         * Kept as text, so no arithmetic on the price happens here.
         */
        private String price_format;

        public int getBargain_id() {
            return bargain_id;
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

        public String getPrice_format() {
            return price_format;
        }
    }
}
