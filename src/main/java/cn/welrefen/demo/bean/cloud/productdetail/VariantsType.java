/*
 * Serializable variant group: an id, a name and the list of ValuesBean choices under it, each
 * choice with its own id and name. Every field has a setter, so the structure can be built in code
 * as well as read.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;
import java.util.List;

public class VariantsType implements Serializable {
    private int variant_id;
    private String name;
    private List<ValuesBean> values;

    public int getVariant_id() {
        return variant_id;
    }

    public void setVariant_id(int variant_id) {
        this.variant_id = variant_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ValuesBean> getValues() {
        return values;
    }

    public void setValues(List<ValuesBean> values) {
        this.values = values;
    }

    /**
     * Must stay Serializable, because VariantsType holds a list of these and writes them along
     * with itself.
     */
    public static class ValuesBean implements Serializable {
        private int variant_value_id;
        private String name;

        public int getVariant_value_id() {
            return variant_value_id;
        }

        public void setVariant_value_id(int variant_value_id) {
            this.variant_value_id = variant_value_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
