package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

/**
 * Whether students may consult the org by chat: orgPermit 1 allows it, 0 does not.
 */
public class OrgPermitChatModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return this.data;
    }

    public static class Result {
        public int orgPermit;
    }
}
