/*
 * Wraps a paged order list: getResult returns data as Result, and Result.getList returns the Data
 * array. Each Data order records the purchase, student, teacher and course, the total price and
 * hours, and int codes for course type, sex and status.
 */
package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

public class OrderListModel extends BaseResultModel{

    public static final String CACHE_KEY = "order_list";

    public Result data;

    @Override
    public Result getResult(){
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {

       public Data[] list;

        @Override
        public Data[] getList() {
            return this.list;
        }
    }


    public static class Data extends BaseListResultDataModel{
        /**
         * purchaseId and payType are strings here, while OrgEnrollTableModel.Result stores payType
         * as an int.
         */
        public String purchaseId;
        public String payType;
        public String studentName;
        public double total;
        public String teacherDomain;
        public String teacherName;
        /**
         * totalHours is a float, so fractional hours fit, while total uses double.
         */
        public float totalHours;
        public long teacherId;
        public long createTime;
        public String courseName;
        public int courseType;
        public int sex;
        public int status;
        public String teacher_avatar;
    }
}
