/*
 * Holds a page of product reviews plus two filter strings, a rating level and an image flag, that
 * a caller can set and read back. Each review carries product and order-product ids, author,
 * avatar, date and text strings, an integer rating and a list of ImagesBean, a class of this same
 * package.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class ReviewBean extends BaseBean {
    private List<DataBean> data;
    /**
     * This name is camelCase while filter_has_image uses underscores, so name-based mapping
     * matches them to different key styles and renaming either one changes what fills it.
     */
    private String filterRatingLevel;
    /**
     * Kept as a string, not a boolean.
     */
    private String filter_has_image;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getFilterRatingLevel() {
        return filterRatingLevel;
    }

    public void setFilterRatingLevel(String filterRatingLevel) {
        this.filterRatingLevel = filterRatingLevel;
    }

    public String getFilter_has_image() {
        return filter_has_image;
    }

    public void setFilter_has_image(String filter_has_image) {
        this.filter_has_image = filter_has_image;
    }

    public static class DataBean {
        private int product_id;
        private int order_product_id;
        private String author;
        private String customer_avatar;
        private String date_added;
        private String text;
        /**
         * Reads 0 when absent, which cannot be told apart from a stored rating of 0.
         */
        private int rating;
        private List<ImagesBean> images;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getOrder_product_id() {
            return order_product_id;
        }

        public String getAuthor() {
            return author;
        }

        public String getCustomer_avatar() {
            return customer_avatar;
        }

        public String getDate_added() {
            return date_added;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getRating() {
            return rating;
        }

        public void setRating(int rating) {
            this.rating = rating;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }
    }
}
