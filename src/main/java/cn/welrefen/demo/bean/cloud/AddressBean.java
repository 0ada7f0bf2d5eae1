/*
 * Holds a list of saved addresses. Each entry carries a person's name, a phone with calling code,
 * two address lines, a postcode, the names and ids of country, zone, city and county, and a
 * default flag. AddressesBean also extends BaseBean, so each entry carries errorCode, message and
 * customParams too. Ids and the second address line have getters but no setters here, so this
 * class can change an entry's names and texts but not which region it points to.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class AddressBean extends BaseBean {
    /**
     * Nothing in this class assigns the list, so getAddresses returns null, not an empty list,
     * when it was never filled.
     */
    private List<AddressesBean> addresses;

    public List<AddressesBean> getAddresses() {
        return addresses;
    }

    public static class AddressesBean extends BaseBean {
        private int address_id;
        private String firstname;
        private String lastname;
        private String telephone;
        private String calling_code;
        private String address_1;
        private String address_2;
        private String postcode;
        private String city_name;
        private String zone_name;
        private String county_name;
        private String country_name;
        /**
         * country_id and zone_id are int and read 0 when unset, while city_id and county_id below
         * are Integer and stay null, so callers must null-check them before unboxing to int.
         */
        private int country_id;
        private int zone_id;
        private Integer city_id;
        private Integer county_id;
        /**
         * Public and also reachable through isIs_default and setIs_default, so the flag can be
         * changed either way.
         */
        public boolean is_default;

        public int getAddress_id() {
            return address_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getCalling_code() {
            return calling_code;
        }

        public void setCalling_code(String calling_code) {
            this.calling_code = calling_code;
        }

        public String getAddress_1() {
            return address_1;
        }

        public void setAddress_1(String address_1) {
            this.address_1 = address_1;
        }

        public String getAddress_2() {
            return address_2;
        }

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getCounty_name() {
            return county_name;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public int getCountry_id() {
            return country_id;
        }

        public int getZone_id() {
            return zone_id;
        }

        public Integer getCity_id() {
            return city_id;
        }

        public Integer getCounty_id() {
            return county_id;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }
    }
}
