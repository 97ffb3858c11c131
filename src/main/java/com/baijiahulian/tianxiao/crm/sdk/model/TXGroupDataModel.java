package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

/**
 * 按首字母分组显示的列表项。分组标题项 isGroupTitle 为 true，groupTitle 为标题文字；
 * isFirst 标记每组的第一项。
 */
public abstract class TXGroupDataModel extends TXDataModel {
    public boolean isGroupTitle;
    public String groupTitle;
    public boolean isFirst;

    /**
     * 分组用的首字母
     */
    public abstract String getInitial();
}
