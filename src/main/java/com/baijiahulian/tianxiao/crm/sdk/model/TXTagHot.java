/*
 * Holds an array of tags, each made of a long tagId and its content text.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXTagHot extends TXDataModel {
    public Tag[] list;

    public static class Tag {
        public long tagId;
        public String content;

        public Tag() {
        }

        /**
         * Builds a tag from text alone, leaving tagId at 0.
         */
        public Tag(String content) {
            this.content = content;
        }
    }
}
