// Stand-in for the Baidu map search service: the places that PoiSearch, SuggestionSearch and
// GeoCoder answer from, read once from places.json beside this file (each place's name, address,
// city and location). A keyword finds the places of the city asked whose name or address holds it;
// a point finds the listed place nearest to it.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Places {

    private static final String FILE = "com/baidu/mapapi/search/core/places.json";
    private static List<PoiInfo> places;

    private Places() {
    }

    /** The places of the city whose name or address holds the keyword, in the file's order. */
    public static List<PoiInfo> find(String city, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : all()) {
            if (place.city.equals(city) && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(place);
            }
        }
        return found;
    }

    /** The listed place nearest the point (null when none is listed). */
    public static PoiInfo nearest(LatLng point) {
        PoiInfo nearest = null;
        double least = Double.MAX_VALUE;
        for (PoiInfo place : all()) {
            double north = place.location.latitude - point.latitude;
            double east = (place.location.longitude - point.longitude) * Math.cos(Math.toRadians(point.latitude));
            double distance = north * north + east * east;
            if (distance < least) {
                least = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    private static synchronized List<PoiInfo> all() {
        if (places == null) {
            File file = new File("stubs", FILE);
            try (Reader in = Files.newBufferedReader((file.isFile() ? file : new File("../stubs", FILE)).toPath(), StandardCharsets.UTF_8)) {
                places = Arrays.asList(new Gson().fromJson(in, PoiInfo[].class));
            } catch (IOException e) {
                throw new IllegalStateException("the map search's places: " + e, e);
            }
        }
        return places;
    }
}
