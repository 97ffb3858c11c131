/*
 * Carries only a consulter's clue type, as a TXCrmModelConst.ClueType.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXChangeValidModel extends TXDataModel{
    public TXCrmModelConst.ClueType consulterType;
}
