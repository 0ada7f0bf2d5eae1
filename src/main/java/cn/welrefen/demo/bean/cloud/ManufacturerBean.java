/*
 * List of manufacturers, each with a read-only id, a name and an image; setData replaces the whole
 * list.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class ManufacturerBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int with no setter, 0 when unset, so a zero id can't be told from a missing one.
         */
        private int manufacturer_id;
        private String name;
        private String image;

        public int getManufacturer_id() {
            return manufacturer_id;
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
    }
}
