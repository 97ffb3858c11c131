/*
 * The JSON key list maps through @SerializedName onto orgContactList, a list of plain strings.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TXOrgContactModel extends TXDataModel {
    //联系详情标签数据列表
    @SerializedName("list")
    public List<String> orgContactList;
}
