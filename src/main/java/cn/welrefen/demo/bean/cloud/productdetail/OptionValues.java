/*
 * Serializable, read-only holder of one option value: its display name, its own id and the id of
 * the option it belongs to, which links it back to that option.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;

public class OptionValues implements Serializable {
    private String option_value_name;
    private int product_option_value_id;
    private int product_option_id;

    public String getOption_value_name() {
        return option_value_name;
    }

    public int getProduct_option_value_id() {
        return product_option_value_id;
    }

    public int getProduct_option_id() {
        return product_option_id;
    }
}
