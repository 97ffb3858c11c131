package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

/**
 * Body of a location message: the position and its address. Gson serializes every field, so the
 * field names are the JSON keys.
 */
public class IMLocationMessageBody implements IMMessageBody {

    private double lat;

    private double lng;

    private String address;

    public IMLocationMessageBody() {
    }

    public IMLocationMessageBody(double lat, double lng, String address) {
        this.lat = lat;
        this.lng = lng;
        this.address = address;
    }

    @Override
    public String toJsonString() {
        return JsonProvider.getInstance().getGson().toJson(this);
    }

    @Override
    public void initWithJsonString(String jsonString) {
        IMLocationMessageBody body = JsonProvider.getInstance().getGson().fromJson(jsonString, IMLocationMessageBody.class);
        if (body == null) {
            return;
        }
        this.lat = body.lat;
        this.lng = body.lng;
        this.address = body.address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddress() {
        return address;
    }
}
