/*
 * Call history for one contact, with name, portrait, mobile and consult source, plus a list of
 * records holding timing, sound, manner and status.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXCallRecordModel extends TXListDataModel {
    public String name;
    public String portrait;
    public String mobile;
    public TXCrmModelConst.Origin consultSource;
    public Record[] list;

    /**
     * Each manner and status comes both as a numeric code and as a ready display string.
     */
    public static class Record {
        public long id;
        public long createTime;
        public long soundId;
        public String soundUrl;
        public int seconds;
        public int callManner;
        public String callMannerStr;
        public int callStatus;
        public String callStatusStr;
    }
}
