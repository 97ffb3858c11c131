/*
 * List payload of recent-value options, each pairing a display name with a
 * TXCrmModelConst.RecentValue type.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

/**
 * desc：咨询动态值列表数据模型
 */
public class TXConsultRecentValueListModel extends TXListDataModel {

    public TXConsultRecentValueModel[] list;

    public static class TXConsultRecentValueModel {
        public String name;
        public TXCrmModelConst.RecentValue type;

        public TXConsultRecentValueModel(String name, TXCrmModelConst.RecentValue type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Leaves both name and type null until they are assigned.
         */
        public TXConsultRecentValueModel() {
        }
    }
}
