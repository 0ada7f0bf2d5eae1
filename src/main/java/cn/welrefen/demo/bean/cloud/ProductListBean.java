/*
 * Models a product listing: a category name, a page of products and the filters offered for it.
 * Products are DataBean items that implement MultiItemEntity, so a multi-type list adapter can
 * take them directly. The filters group attributes, manufacturers, options and variants, and three
 * of those groups hold their own nested ValuesBean lists. Each ValuesBean is a separate class, so
 * AttributesBean.ValuesBean, OptionsBean.ValuesBean and VariantsBean.ValuesBean are not
 * interchangeable even though they share a simple name. Getters return the stored lists
 * themselves, and numeric ids read 0 when absent.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class ProductListBean extends BaseBean {
    private String category_name;
    /**
     * May be null; setData replaces the list reference rather than merging, so a caller adding a
     * further page must combine the lists itself.
     */
    private List<DataBean> data;
    /**
     * Null when the response carries no filters.
     */
    private FiltersBean filters;

    public String getCategory_name() {
        return category_name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public FiltersBean getFilters() {
        return filters;
    }

    /**
     * Each product has two prices, current and origin, and each appears as a raw string and a
     * formatted string; the class does no conversion between them.
     */
    public static class DataBean implements MultiItemEntity {
        private int product_id;
        private String name;
        private String image;
        private String price;
        private String price_format;
        private String origin_price;
        private String origin_price_format;
        /**
         * A list of plain strings, null when absent.
         */
        private List<String> profits;
        /**
         * Typed as Object, so its runtime type is whatever the mapper builds; use an instanceof
         * check before any cast.
         */
        private Object seller;
        private String flag;

        /**
         * Returns 1 for every product, so an adapter keyed on item type treats all of them as one
         * view type; any other item kind mixed into the same list must return a different number
         * to be told apart.
         */
        @Override
        public int getItemType() {
            return 1;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPrice_format() {
            return price_format;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public String getOrigin_price_format() {
            return origin_price_format;
        }

        public List<String> getProfits() {
            return profits;
        }

        public Object getSeller() {
            return seller;
        }

        public String getFlag() {
            return flag;
        }
    }

    /**
     * Each of the four lists is independent and may be null on its own.
     */
    public static class FiltersBean {
        private List<AttributesBean> attributes;
        private List<ManufacturersBean> manufacturers;
        private List<OptionsBean> options;
        private List<VariantsBean> variants;

        public List<AttributesBean> getAttributes() {
            return attributes;
        }

        public void setAttributes(List<AttributesBean> attributes) {
            this.attributes = attributes;
        }

        public List<ManufacturersBean> getManufacturers() {
            return manufacturers;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public List<VariantsBean> getVariants() {
            return variants;
        }

        public static class AttributesBean {
            private String name;
            private int attribute_id;
            /**
             * Each value carries its own attribute_id, so a selected value can be matched to its
             * attribute without holding the parent.
             */
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getAttribute_id() {
                return attribute_id;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public void setValues(List<ValuesBean> values) {
                this.values = values;
            }

            public static class ValuesBean {
                private int attribute_id;
                private String text;

                public int getAttribute_id() {
                    return attribute_id;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }
            }
        }

        public static class ManufacturersBean {
            private String name;
            private int manufacturer_id;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getManufacturer_id() {
                return manufacturer_id;
            }
        }

        public static class OptionsBean {
            private String name;
            private int option_id;
            /**
             * Option values name their fields option_value_name and option_value_id, unlike
             * attribute values, which use text and attribute_id.
             */
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getOption_id() {
                return option_id;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public void setValues(List<ValuesBean> values) {
                this.values = values;
            }

            public static class ValuesBean {
                private String option_value_name;
                private int option_value_id;

                public String getOption_value_name() {
                    return option_value_name;
                }

                public int getOption_value_id() {
                    return option_value_id;
                }
            }
        }

        public static class VariantsBean {
            private String name;
            private int variant_id;
            /**
             * Variant values follow the same name-and-id shape as option values, under variant_
             * field names.
             */
            private List<ValuesBean> values;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getVariant_id() {
                return variant_id;
            }

            public void setVariant_id(int variant_id) {
                this.variant_id = variant_id;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public void setValues(List<ValuesBean> values) {
                this.values = values;
            }

            public static class ValuesBean {
                private String variant_value_name;
                private int variant_value_id;

                public String getVariant_value_name() {
                    return variant_value_name;
                }

                public int getVariant_value_id() {
                    return variant_value_id;
                }

                /**
                 * The only value id in the filters with a setter, so variant values can have their
                 * id changed after they are built.
                 */
                public void setVariant_value_id(int variant_value_id) {
                    this.variant_value_id = variant_value_id;
                }
            }
        }
    }
}
