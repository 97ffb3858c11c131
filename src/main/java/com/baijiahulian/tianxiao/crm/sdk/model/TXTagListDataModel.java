package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

/**
 * Tags of students and consulters. A tag not yet saved has tagId 0.
 */
public class TXTagListDataModel extends TXListDataModel {
    public Tag[] list;

    public static class Tag {
        public long tagId;
        public String tagName;
    }
}
