package com.baijiahulian.tianxiao.marketing.sdk.model;

/**
 * 营销模块页面的视图模型，页面销毁时 release
 */
public interface TXMViewModel {

    void release();
}
