/*
 * Category tree: each CategoriesBean has an id, name, image and children of its own type, so
 * nesting can go to any depth.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CategoryBean extends BaseBean {
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public static class CategoriesBean {
        private int category_id;
        private String name;
        private String image;
        /**
         * Stays null when never set, so a recursive walk must check it before descending.
         */
        private List<CategoriesBean> children;
        /**
         * A local selection flag; setSel touches only this node, so clearing siblings is up to the
         * caller.
         */
        private boolean isSel;

        public int getCategory_id() {
            return category_id;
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

        public List<CategoriesBean> getChildren() {
            return children;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean isSel) {
            this.isSel = isSel;
        }
    }
}
