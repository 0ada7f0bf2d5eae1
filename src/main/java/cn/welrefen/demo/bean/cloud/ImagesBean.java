package cn.welrefen.demo.bean.cloud;

import java.io.Serializable;

public class ImagesBean implements Serializable {
    private String src;
    private String thumb;
    private boolean is_video;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isIs_video() {
        return is_video;
    }

    public void setIs_video(boolean is_video) {
        this.is_video = is_video;
    }
}
