// Stand-in for the Getui (igexin) push SDK: SetTagCmdMessage, the result of setting tags (serial
// number and result code).
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    private String sn;
    private String code;

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
