// Stand-in for the Hubble statistics SDK: DevicePlatform, the kind of device reporting.
package com.bjhl.hubble.sdk.model;

public enum DevicePlatform {
    AndroidPhone
}
