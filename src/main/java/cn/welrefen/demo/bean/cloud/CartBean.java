/*
 * Flat cart contents: a list of cart lines plus the cart's total price text and total item count.
 * Each line ties a cart_id to a product with name, image, option label, unit and subtotal price
 * texts, a quantity, a minimum and a selected flag.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CartBean extends BaseBean {
    private List<ProductsBean> products;
    private String total_price_format;
    /**
     * Held apart from the lines; nothing here keeps it equal to the sum of line quantities.
     */
    private long total_quantity;

    public List<ProductsBean> getProducts() {
        return products;
    }

    public String getTotal_price_format() {
        return total_price_format;
    }

    public long getTotal_quantity() {
        return total_quantity;
    }

    public static class ProductsBean {
        private int cart_id;
        private int product_id;
        private String name;
        private String image;
        private String option_label;
        private String price_format;
        private String subtotal_format;
        private int quantity;
        /**
         * minimum has no setter, and setQuantity accepts any int, including zero or values below
         * minimum.
         */
        private int minimum;
        /**
         * The only per-line flag a caller can toggle here.
         */
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
