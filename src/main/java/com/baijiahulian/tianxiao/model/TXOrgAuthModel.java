/*
 * Holds an auth flag, teacher and course URLs with their edit URLs, and a courseQRs string.
 */
package com.baijiahulian.tianxiao.model;

public class TXOrgAuthModel extends TXDataModel {

    public boolean auth;
    public String teacherUrl;
    public String courseUrl;
    public String teacherEditUrl;
    public String courseEditUrl;
    public String courseQRs;
}
