/*
 * Describes one consult filter option, which can hold child options in contentList and so form a
 * menu of filter groups and their choices. The nested constant classes list the group codes and
 * the codes within each group. Both value sets use -100 for the "all" choice, which keeps it apart
 * from the real codes that start at 0.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import java.util.List;

public class TXCConsultFilterModel {
    public String name;
    public List<TXCConsultFilterModel> contentList;
    public int type;
    public boolean isSelected;
    public boolean isHasFilter;

    public static final class FILTER_TYPE {
        public final static int ADVISORY_WAY = 0;        //咨询方式
        public final static int INTENT_LEVEL = 1;        //意向等级
    }

    //咨询方式
    public static final class ADVISORY_WAY_TYPE {
        public final static int ALL = -100;           //全部
        public final static int VISIT = 0;       //到访
        public final static int CALL = 1;             //来电
        public final static int WEIXIN = 2;           //微信
        public final static int RESERVE = 3;          //预约
        public final static int ONLINE = 4;           //网络
    }

    //意向等级
    public static final class INTENT_LEVEL_TYPE {
        public final static int ALL = -100;       //全部(不分类)
        public final static int NONE = 0;           //未填写
        public final static int Level1 = 1;         //一级
        public final static int Level2 = 2;         //2级
        public final static int Level3 = 3;         //三级
        public final static int Level4 = 4;         //四级
        public final static int Level5 = 5;         //5级
    }

}
