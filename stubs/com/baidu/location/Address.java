// Stand-in for the Baidu location SDK: Address, the administrative parts of a located position.
package com.baidu.location;

public final class Address {

    public final String province;
    public final String city;

    Address(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
