/*
 * Lists course categories with their course counts for a drop-down filter: each Data entry reports
 * groupName as its title and groupId as both its id and its type.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.List;

/**
 * Description course count per category
 *
 */

public class TXEOrgCategoryCourseNumListModel extends TXListDataModel {

    public static final String CACHE_KEY = "txe_org_category_course_num_list";

    public List<Data> list;

    public static class Data extends TXFilterDataModel {

        public long groupId;
        public String groupName;
        public int courseNum;

        @Override
        public String getTitle() {
            return groupName;
        }

        @Override
        public long getId() {
            return groupId;
        }

        @Override
        public int getType() {
            // The cast keeps only the low 32 bits of groupId, so large ids wrap; for example
            // 4294967297 becomes 1.
            return (int) groupId;
        }

        /**
         * Equality and hashing use groupId alone, so entries with the same id but different names
         * or counts count as the same element in sets and list lookups.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Data data = (Data) o;
            return groupId == data.groupId;
        }

        @Override
        public int hashCode() {
            return (int) (groupId ^ (groupId >>> 32));
        }
    }
}
