/*
 * Wraps a list response holding an array of template entries, whose raw int flags hasPermission
 * and isFreeVersion turn into booleans using the two private constants.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;

public class TXMTemplateListModel extends TXListDataModel {

    public static class ListModel {
        public String initial;
        public String url;
        public String title;
        public int hasPermition;
        public int vipLevel;
        public String desc;
        public long templateId;
        public long typeId;
        public String promotionIconUrl;
        public String thumbNail;
        public int amountOfUsage;
        public int templateType;

        /**
         * Any hasPermition value other than 0 counts as permitted, so 1 and 2 both give true.
         */
        public boolean hasPermission() {
            return hasPermition != TEMPLATE_NO_ACCESS_PERMISSION;
        }

        /**
         * True only when vipLevel is exactly 5.
         */
        public boolean isFreeVersion() {
            return TEMPLATE_VERSION_FREE == vipLevel;
        }
    }

    public ListModel[] templates;

    private final static int TEMPLATE_NO_ACCESS_PERMISSION = 0;

    private final static int TEMPLATE_VERSION_FREE = 5;

}
