/*
 * Carries a list of DataBean entries on top of what BaseBean holds; each entry gives a product id,
 * an order-product id, a name and an image string.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class UnreviewedProductBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of data. order_product_id has a getter but no setter, so only code that writes the
     * field directly, such as reflection-based mapping, can fill it.
     */
    public static class DataBean {
        private int product_id;
        private int order_product_id;
        private String name;
        private String image;

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public int getOrder_product_id() {
            return order_product_id;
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
    }
}
