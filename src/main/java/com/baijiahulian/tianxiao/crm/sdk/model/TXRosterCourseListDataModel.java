/*
 * List payload of roster courses, where each entry holds a numeric id, a name and a
 * TXCrmModelConst.CourseType value.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXRosterCourseListDataModel extends TXListDataModel {
    public Data[] list;

    public static class Data {
        public long id;
        public String name;
        public TXCrmModelConst.CourseType courseType;
    }
}
