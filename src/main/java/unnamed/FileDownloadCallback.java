/*
 * Download listener base whose progress hook does nothing, leaving only result handling to
 * subclasses.
 */
package unnamed;

public abstract class FileDownloadCallback implements FileDownloadListener {

    @Override
    public void onProgress(long total, long current, Object tag) {

    }
}
