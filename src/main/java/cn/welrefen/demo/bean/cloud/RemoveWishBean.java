/*
 * Adds one int position to BaseBean, reading 0 until set.
 */
package cn.welrefen.demo.bean.cloud;

public class RemoveWishBean extends BaseBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
