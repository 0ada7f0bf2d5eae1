/*
 * Builds a four-level region tree of countries, zones, cities and counties, where every level
 * implements IRegionEntity so code can walk it without knowing the level. Each level returns its
 * own id from getRegionId, its parent's id from getParentId and its children from getItemList;
 * countries report parent 0 and counties report no children. getItemList always returns a new
 * list, empty when there are no children, so callers can iterate or change it without touching the
 * bean's own list.
 */
package cn.welrefen.demo.bean.cloud;

import cn.welrefen.demo.bean.local.IRegionEntity;
import java.util.ArrayList;
import java.util.List;

public class RegionBean extends BaseBean {
    /**
     * The only entry into the tree; null when absent.
     */
    private List<CountriesBean> countries;

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public static class CountriesBean implements IRegionEntity {
        private int country_id;
        private String name;
        /**
         * Children sit under the field name items at every level above counties.
         */
        private List<ZonesBean> items;

        public int getCountry_id() {
            return country_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ZonesBean> getItems() {
            return items;
        }

        
        @Override
        public int getRegionId() {
            return country_id;
        }
        
        @Override
        public String getRegionName() {
            return name;
        }
        
        @Override
        public int getParentId() {
            // Countries are the top level, so the parent id is fixed at 0 whatever the data holds.
            return 0;
        }
        
        @Override
        public List<IRegionEntity> getItemList() {
            // Copies into a new ArrayList of IRegionEntity, since a List<ZonesBean> cannot be
            // returned as List<IRegionEntity>; a null list becomes an empty one, so a country with
            // no zones yields size 0 rather than null.
            return items == null ? new ArrayList<IRegionEntity>() : new ArrayList<IRegionEntity>(items);
        }
    }

    public static class ZonesBean implements IRegionEntity {
        private int zone_id;
        private int country_id;
        private String name;
        private List<CitiesBean> items;

        public int getZone_id() {
            return zone_id;
        }

        public int getCountry_id() {
            return country_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CitiesBean> getItems() {
            return items;
        }

        
        @Override
        public int getRegionId() {
            return zone_id;
        }
        
        @Override
        public String getRegionName() {
            return name;
        }
        
        @Override
        public int getParentId() {
            // The parent is the country id stored on the zone, not a link to a CountriesBean;
            // finding it means looking for the country whose getRegionId equals this value, for
            // example 44.
            return country_id;
        }
        
        @Override
        public List<IRegionEntity> getItemList() {
            // Same null-to-empty copy as for countries; each call allocates a new list.
            return items == null ? new ArrayList<IRegionEntity>() : new ArrayList<IRegionEntity>(items);
        }
    }

    public static class CitiesBean implements IRegionEntity {
        private int city_id;
        private int zone_id;
        private String name;
        private List<CountiesBean> items;

        public int getCity_id() {
            return city_id;
        }

        public int getZone_id() {
            return zone_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CountiesBean> getItems() {
            return items;
        }

        
        @Override
        public int getRegionId() {
            return city_id;
        }
        
        @Override
        public String getRegionName() {
            return name;
        }
        
        @Override
        public int getParentId() {
            // A city's parent is the zone id stored on it, matched against ZonesBean.getRegionId.
            return zone_id;
        }
        
        @Override
        public List<IRegionEntity> getItemList() {
            return items == null ? new ArrayList<IRegionEntity>() : new ArrayList<IRegionEntity>(items);
        }
    }

    public static class CountiesBean implements IRegionEntity {
        private int county_id;
        private int city_id;
        private String name;

        public int getCounty_id() {
            return county_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        
        @Override
        public int getRegionId() {
            return county_id;
        }
        
        @Override
        public String getRegionName() {
            return name;
        }
        
        @Override
        public int getParentId() {
            return city_id;
        }
        
        @Override
        public List<IRegionEntity> getItemList() {
            // Counties are the leaves, so each call returns a new empty list.
            return new ArrayList<IRegionEntity>();
        }
    }
}
