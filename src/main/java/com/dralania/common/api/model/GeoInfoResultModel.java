/*
 * Reverse address lookup response. It holds a formatted address, coordinates, named address parts,
 * a city code, and area entries for district, city and province. Only Addresses and Address
 * implement Serializable, so those can be passed on by themselves, but the outer model and Result
 * can't be serialized whole.
 */
package com.dralania.common.api.model;

import com.dralania.common.network.HttpResponseResult;

import java.io.Serializable;

public class GeoInfoResultModel extends HttpResponseResult {

    public int code;

    public String message;

    public Result result;

    public static class Result {

        public String formatted_address;
        public Location location;
        public AddressComponent addressComponent;
        public long cityCode;
        /**
         * Each level carries a name, a bname, a numeric id and a level, so callers can keep the
         * ids rather than match names.
         */
        public Addresses area;
    }

    public static class AddressComponent {

        public String street;
        public String district;
        public String city;
        public String province;
        public String country;
    }

    public static class Addresses implements Serializable {

        public Address district;
        public Address city;
        public Address province;
    }

    public static class Address implements Serializable {

        public String name;
        public String bname;
        public long id;
        public int level;
        public int d;
    }

    public static class Location {

        public double lat;
        public double lng;
    }
}
