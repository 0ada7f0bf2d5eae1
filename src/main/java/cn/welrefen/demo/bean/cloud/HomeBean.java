/*
 * Groups three lists: banners, titled sections and categories. It reuses other beans' types
 * instead of its own: categories are CategoryBean.CategoriesBean and section products are
 * ProductListBean.DataBean, so changing those classes changes what this bean holds.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class HomeBean extends BaseBean {
    private List<BannersBean> banners;
    private List<SectionsBean> sections;
    private List<CategoryBean.CategoriesBean> categories;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public List<SectionsBean> getSections() {
        return sections;
    }

    public List<CategoryBean.CategoriesBean> getCategories() {
        return categories;
    }

    public static class BannersBean {
        private String image;
        private String title;
        /**
         * Each banner points at one product by id; an int, so a banner without one reads 0.
         */
        private int product_id;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }
    }

    public static class SectionsBean {
        private String title;
        /**
         * Null when a section was never filled; no setter exists for it.
         */
        private List<ProductListBean.DataBean> products;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ProductListBean.DataBean> getProducts() {
            return products;
        }
    }
}
