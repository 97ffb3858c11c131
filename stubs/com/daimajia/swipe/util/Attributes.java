// Stand-in for the daimajia SwipeLayout library: Attributes.Mode, whether a list keeps one or
// several swipe layouts open at a time.
package com.daimajia.swipe.util;

public class Attributes {

    public enum Mode {
        Single,
        Multiple
    }

    private Attributes() {
    }
}
