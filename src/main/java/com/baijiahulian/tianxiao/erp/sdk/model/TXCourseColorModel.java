/*
 * Data model carrying a string array in list and a fixed CACHE_KEY string.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCourseColorModel extends TXDataModel {

    public final static String CACHE_KEY = "erp_cs_course_color";
    public String[] list;
}
