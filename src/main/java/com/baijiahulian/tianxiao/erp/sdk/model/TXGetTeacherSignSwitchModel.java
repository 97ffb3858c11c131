/*
 * Data model with the teacher sign-in switch plus the organization's logo, number and short name.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXGetTeacherSignSwitchModel extends TXDataModel {

    /*
        0表示关闭 1标识开启
     */
    public int teacherSignin;
    public String logo;
    public long orgNumber;
    public String shortName;
}
