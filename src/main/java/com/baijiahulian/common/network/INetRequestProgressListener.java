package com.baijiahulian.common.network;

/**
 * Request listener that also hears transfer progress as (total bytes, bytes done).
 */
public interface INetRequestProgressListener<T> extends INetRequestListener<T> {

    void onProgress(long max, long progress);
}
