package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * A teacher's orders whose class time the org can confirm (step 2 of ConfirmClassTimeActivity).
 * Data travels between the steps in a Bundle, so it is Serializable.
 */
public class ConfirmTimeOrderListModel extends BaseResultModel {

    public Result data;

    @Override
    public Result getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {

        public Data[] list;

        @Override
        public Data[] getList() {
            return this.list;
        }
    }

    public static class Data extends BaseListResultDataModel implements Serializable {
        public String purchaseId;
        public String studentName;
        public String courseName;
        public String teacherName;
        public long teacherId;
        public String teacher_avatar;
        public float totalHours;
        public double total;
    }
}
