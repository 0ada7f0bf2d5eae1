/*
 * Adds three strings, url, code and path, to what BaseBean holds, each with a plain getter and
 * setter and no checks on the value.
 */
package cn.welrefen.demo.bean.cloud;

public class UploadBean extends BaseBean {
    private String url;
    private String code;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
