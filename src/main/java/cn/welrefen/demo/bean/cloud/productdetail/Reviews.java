/*
 * Serializable review made of an author, a date, the text, a float rating and a list of ImagesBean
 * attachments; text, rating and images can be replaced.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import cn.welrefen.demo.bean.cloud.ImagesBean;
import java.io.Serializable;
import java.util.List;

public class Reviews implements Serializable {
    private String author;
    private String date_added;
    private String text;
    private float rating;
    /**
     * Serializing a Reviews object also writes this list, so every ImagesBean in it has to be
     * Serializable for that to succeed; a null list is written as null.
     */
    private List<ImagesBean> images;

    public String getAuthor() {
        return author;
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

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }
}
