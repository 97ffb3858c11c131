// Stand-in for the Hubble statistics SDK: ReportMode, when collected events are sent.
package com.bjhl.hubble.sdk.model;

public enum ReportMode {
    delay
}
