package com.baijiahulian.common.networkv2;

import java.io.File;

/**
 * Hears a file download: progress as (bytes received, total size), then the finished file or the
 * failure.
 */
public interface BJDownloadCallback {

    void onDownloadFinish(BJResponse response, File file);

    void onProgress(long receivedCount, long size);

    void onFailure(HttpException e);
}
