/*
 * Holds the summary fields of one lucky draw as plain public fields. STATUS_CLOSE (0) and
 * STATUS_OPEN (1) are the two named values for status, and statusName is a separate text field
 * beside it.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;

import unnamed.LessonTimeHelper;

public class TXMLuckDrawModel extends TXMDataModel {

    public static final int STATUS_CLOSE = 0;
    public static final int STATUS_OPEN = 1;

    public long id;
    public String name;
    public String url;
    public int visitCount;
    public int participateCount;
    public int winnerCount;
    public LessonTimeHelper updateTime;
    public int status;
    public String statusName;

    public static TXMLuckDrawModel modelWithJson(JsonElement elem) {
        TXMLuckDrawModel model = new TXMLuckDrawModel();
        return model;
    }
}
