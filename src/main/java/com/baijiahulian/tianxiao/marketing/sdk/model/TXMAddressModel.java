/*
 * Holds a structured address with coordinates. It defines value equality over all seven fields,
 * and hashCode is kept consistent with it.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

public class TXMAddressModel extends TXMDataModel {
    public String address;
    public String city;
    public String district;
    public double latitude;
    public double longitude;
    public String province;
    public String street;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMAddressModel that = (TXMAddressModel) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashing below.
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        // A field is equal when both sides are null or both hold equal strings.
        if (address != null ? !address.equals(that.address) : that.address != null) return false;
        if (province != null ? !province.equals(that.province) : that.province != null)
            return false;
        if (city != null ? !city.equals(that.city) : that.city != null) return false;
        if (district != null ? !district.equals(that.district) : that.district != null)
            return false;
        return street != null ? street.equals(that.street) : that.street == null;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(longitude);
        // Folds the 64-bit pattern into an int by XORing its high and low halves, as
        // Double.hashCode does.
        result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        // Mixes the same fields equals compares, with 31 as the multiplier, so equal addresses
        // always hash alike.
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (district != null ? district.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        return result;
    }
}
