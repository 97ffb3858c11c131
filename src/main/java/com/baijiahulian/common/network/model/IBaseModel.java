package com.baijiahulian.common.network.model;

/**
 * Marker for response models parsed by BJNetworkUtil.
 */
public interface IBaseModel {
}
