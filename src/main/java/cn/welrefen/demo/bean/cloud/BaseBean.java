/*
 * Common base of the response beans: an error code, a message and free-form customParams, each
 * with a getter and a setter.
 */
package cn.welrefen.demo.bean.cloud;

public class BaseBean {
    /**
     * Starts at 200, so an object whose code is never set reports 200.
     */
    private int errorCode = 200;
    private String message;
    private String customParams;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCustomParams() {
        return customParams;
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }
}
