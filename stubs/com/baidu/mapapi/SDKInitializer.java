// Stand-in for the Baidu map SDK: SDKInitializer. The real SDK checks its key and loads native
// map libraries here; this stand-in has no map engine, so there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
