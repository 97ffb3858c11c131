/*
 * Plain holder of student and parent details, consultStatus, intensionLevel, a SaveStudent value
 * and the long ids studentId, sourceConsulter and destConsulter. Unlike most models here, it
 * extends no base class.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;

public class TXMergeConsultInfoModel {
    public String studentName;
    public String mobile;
    public long birthday;
    public String parentName;
    public String parentMobile;
    public String fatherOccupation;
    public String matherOccupation;
    public String degreeClass;
    public String school;
    public String address;
    public TXCrmModelConst.ConsultStatus consultStatus;
    public int intensionLevel;
    public TXCrmModelConst.SaveStudent saveStudent;
    public long destConsulter;
    public long sourceConsulter;
    public long studentId;
    public long nextRemindTime;
}
