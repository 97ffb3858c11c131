/*
 * Response whose payload is a single flag. getResult boxes the primitive isSuccess, so it never
 * returns null.
 */
package com.dralania.common.api.model.ext;

import com.dralania.common.api.model.BaseResultModel;

/**
 * 网络请求返回BaseResultModel模型中result字段为boolean类型 result模型
 */

public class BooleanResultModel extends BaseResultModel {

    public boolean isSuccess;

    @Override
    public Boolean getResult() {
        return isSuccess;
    }
}
