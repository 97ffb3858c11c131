package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * One page of the students the platform brought to the org (each an order of a teacher's course).
 */
public class GetStudentListModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<Data> {
        public Data[] list;

        @Override
        public Data[] getList() {
            return list;
        }
    }

    public static class Data extends BaseListResultDataModel implements Serializable {
        public long purchaseId;
        public long teacherId;
        public long teacherNumber;
        /** What the student left for the org. */
        public String note;
    }
}
