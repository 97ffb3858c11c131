package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseListResultDataModel;
import com.dralania.common.api.model.BaseListResultModel;
import com.dralania.common.api.model.BaseResultModel;

/**
 * One page of the org's points (integral) records, with the total and the rules page.
 */
public class IntegrationModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result extends BaseListResultModel<IntegrationDetailModel> {
        public IntegrationDetailModel[] list;
        public Additional additional;

        @Override
        public IntegrationDetailModel[] getList() {
            return list;
        }
    }

    public static class Additional {
        public long orgIntegral;
        public String integralURL;
    }

    public static class IntegrationDetailModel extends BaseListResultDataModel {
        public String opType;
        public long opTime;
        public String opIntegral;
    }
}
