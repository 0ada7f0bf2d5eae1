/*
 * One discount notice: an id, display text and a reached flag; not a BaseBean, so it carries no
 * status fields.
 */
package cn.welrefen.demo.bean.cloud;

public class MarketingDiscountAttention {
    private int id;
    private String text;
    private boolean reached;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isReached() {
        return reached;
    }
}
