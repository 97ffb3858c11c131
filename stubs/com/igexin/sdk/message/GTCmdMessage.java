// Stand-in for the Getui (igexin) push SDK: GTCmdMessage, the result of a command, identified by
// its action code.
package com.igexin.sdk.message;

public class GTCmdMessage {

    private int action;

    public int getAction() {
        return action;
    }
}
