package com.baijiahulian.common.network.model;

/**
 * Response model that keeps the body as the raw string.
 */
public class BaseStringModel implements IBaseModel {

    private String result;

    public BaseStringModel() {
    }

    public BaseStringModel(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
