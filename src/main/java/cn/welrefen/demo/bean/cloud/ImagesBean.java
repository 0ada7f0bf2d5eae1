/*
 * Media entry with source, thumbnail and a video flag; Serializable, so instances can be put into
 * a Bundle.
 */
package cn.welrefen.demo.bean.cloud;

import java.io.Serializable;

public class ImagesBean implements Serializable {
    private String src;
    private String thumb;
    private boolean is_video;

    public String getSrc() {
        return src;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isIs_video() {
        return is_video;
    }
}
