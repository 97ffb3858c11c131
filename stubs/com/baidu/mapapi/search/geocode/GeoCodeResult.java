// Stand-in for the Baidu map SDK: GeoCodeResult, the coordinates found for an address (none in
// the stand-in, whose answers all carry NETWORK_ERROR).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;

    GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() {
        return location;
    }
}
