/*
 * List response of consult entries. Each names the consulter and the student with their ids, and
 * gives a consult source both as an enum and as a display string, plus an intension level.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXConsultListModel extends TXListDataModel {

    public Consult[] list;

    public static class Consult {
        public String name;
        public String mobile;
        public String studentName;
        public long studentId;
        public long consultUserId;
        public TXCrmModelConst.ConsultSource consultSource;
        public String consultSourceStr;
        public int intensionLevel;
    }
}
