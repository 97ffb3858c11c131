/*
 * Holds only the int array failds on top of TXDataModel.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXRosterCheckPhonesListDataModel extends TXDataModel {

    public int[] failds;
}
