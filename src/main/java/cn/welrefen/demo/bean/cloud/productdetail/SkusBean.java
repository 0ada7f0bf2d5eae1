/*
 * Serializable pair of a string key and a product id, both settable, so a key can be tied to one
 * product.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;

public class SkusBean implements Serializable {
    private String key;
    private int product_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}
