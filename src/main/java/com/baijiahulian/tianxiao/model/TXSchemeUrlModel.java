/*
 * Plain holder for an inter-app jump request: source package, account id, action and string
 * parameters.
 */
package com.baijiahulian.tianxiao.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用之间内部跳转的URL Scheme
 */
public class TXSchemeUrlModel extends TXDataModel {
    public String from; // 跳转源应用包名
    public String fullAccountId; // 账号id
    public String action; // 操作
    /**
     * Starts as an empty map, so callers can put parameters without a null check.
     */
    public Map<String, String> params = new HashMap<>(); // 参数
}
