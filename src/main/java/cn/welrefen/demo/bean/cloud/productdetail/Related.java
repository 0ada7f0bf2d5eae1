/*
 * Serializable summary of a related product: id, name and image, plus a price and an original
 * price, each as a raw string and a formatted string.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;

public class Related implements Serializable {
    private int product_id;
    private String name;
    private String image;
    private String price;
    /**
     * The formatted and original-price strings have getters only, while id, name, image and price
     * can also be set, so changing price leaves price_format as it was.
     */
    private String price_format;
    private String origin_price;
    private String origin_price_format;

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
}
