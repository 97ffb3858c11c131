/*
 * Data model holding a single url string.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXETeacherCourseTimeFileModel extends TXDataModel {

    public String url;
}
