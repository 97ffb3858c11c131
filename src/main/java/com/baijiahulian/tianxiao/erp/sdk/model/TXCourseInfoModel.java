/*
 * A plain holder for course attributes, with no parsing of its own. Unlike the parsed course
 * detail model, it keeps times as raw longs, refers to the cover by a storage id instead of a URL,
 * and holds an address model next to the address string and coordinates.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;

public class TXCourseInfoModel extends TXDataModel {

    public String courseName;
    public TXErpModelConst.OrgCourseType courseType;
    public long coverStorageId;
    public double coursePrice;
    public int maxStudent;
    public int freq;
    public long startTime;
    public long endTime;
    public String introduction;
    public TXErpModelConst.CourseUpDownStatus status;
    public TXMapAddressModel addressDetail;
    public String address;
    public double lat;
    public double lng;
    public TXErpModelConst.CourseDeleteStatus isDel;

    /**
     * Groups and teachers are single strings here, not lists; no format is imposed on them in this
     * class.
     */
    public String group;
    public String teacherIds;
    public TXErpModelConst.CourseConsumeRule consumeRule;
    public TXErpModelConst.ChargeType chargeType;
    public TXErpModelConst.ChargeUnit chargeUnit;
    public long courseId;

}
