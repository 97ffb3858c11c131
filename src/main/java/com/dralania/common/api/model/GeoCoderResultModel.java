/*
 * Geocoding response: a status code and a result holding longitude and latitude as doubles plus a
 * confidence value.
 */
package com.dralania.common.api.model;

import com.dralania.common.network.HttpResponseResult;

public class GeoCoderResultModel extends HttpResponseResult {

    public int status;

    public Result result;

    public static class Result {
        public Location location;
        public int confidence;

    }

    public static class Location {
        public double lng;
        public double lat;
    }
}
