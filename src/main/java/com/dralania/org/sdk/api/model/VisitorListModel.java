package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

/**
 * One page of the people who visited the org's pages.
 */
public class VisitorListModel extends BaseResultModel {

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

    public static class Data extends BaseListResultDataModel {
        public long userNumber;
        public String user_name;
        public String avatar;
        /** What was visited. */
        public String dest;
        /** Seconds since the epoch. */
        public long visitTime;
        public int hasOrder;
    }
}
