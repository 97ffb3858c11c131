// Stand-in for the Baidu map SDK: ReverseGeoCodeResult, the address and nearby places found for a
// point: the listed place nearest to it, whose city is the address's.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** The administrative parts of the found address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    private List<PoiInfo> poiList;
    private AddressComponent addressDetail;

    ReverseGeoCodeResult(PoiInfo place) {
        poiList = Collections.singletonList(place);
        addressDetail = new AddressComponent();
        addressDetail.city = place.city;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
