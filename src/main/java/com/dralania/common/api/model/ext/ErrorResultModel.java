/*
 * Error response built locally. It either copies code and msg from another response, with httpCode
 * set to 0, or carries only an HTTP status. getResult returns httpCode boxed.
 */
package com.dralania.common.api.model.ext;

import com.dralania.common.api.model.BaseResultModel;

/**
 * 本地拼装成的BaseResultModel模型
 */

public class ErrorResultModel extends BaseResultModel {

    public int httpCode;

    public ErrorResultModel() {
    }

    public ErrorResultModel(BaseResultModel model) {
        this.code = model.code;
        this.msg = model.msg;
        this.httpCode = 0;
    }

    /**
     * Only the HTTP status is set. code keeps its default of -1 and msg stays null.
     */
    public ErrorResultModel(int code) {
        this.httpCode = code;
    }

    @Override
    public Object getResult() {
        return httpCode;
    }
}
