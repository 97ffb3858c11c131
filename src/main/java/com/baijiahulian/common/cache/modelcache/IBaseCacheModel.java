package com.baijiahulian.common.cache.modelcache;

/**
 * Marker for models that the model cache may store.
 */
public interface IBaseCacheModel {
}
