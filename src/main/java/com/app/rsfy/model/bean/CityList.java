/*
 * Holds three lists of City records for areas, cities and provinces. Each City carries names and
 * ids for every level; City is Serializable but this outer holder is not.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class CityList {
    public List<City> areas;
    public List<City> cities;
    public List<City> provinces;

    public class City implements Serializable {
        public String province;
        public String city;
        public String area;
        public String provinceid;
        public String cityid;
        public String id;
        public String areaid;
    }
}
