// Stand-in for the Baidu map SDK: PoiInfo, one place returned by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public enum POITYPE {
        BUS_STATION,
        BUS_LINE,
        SUBWAY_STATION,
        SUBWAY_LINE
    }

    public String name;
    public String address;
    public String city;
    public LatLng location;
    /** Null for an ordinary place. */
    public POITYPE type;
}
