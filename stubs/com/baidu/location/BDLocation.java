// Stand-in for the Baidu location SDK: BDLocation, one location report. The stand-in can not
// locate, so the only reports it makes carry failure code 62 ("no usable location") and no
// position or address.
package com.baidu.location;

public class BDLocation {

    /** Failure code: no usable location could be determined. */
    static final int NO_LOCATION = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** 61, 65, 66 and 161 mean a fix; every other code is a failure. */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }

    public String getCity() {
        return address == null ? null : address.city;
    }
}
