/*
 * Downloads a remote file to a local path derived from an integer file type and the url, and skips
 * the network when that file already exists. A request builds a file name, resolves the final file
 * and streams the body into a ".tmp" file in the public downloads directory. On success the code
 * moves the temp file into place, asks the media scanner to index it for types 0 and 1, and
 * reports the final path. Every outcome, early exits included, reaches the listener through
 * onModelResult, and network callbacks are re-posted to the main thread when they arrive on
 * another thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.network.TXNetwork;
import com.baijiahulian.tianxiao.model.TXFileModel;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

public class FileDownloadManager {

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private FileDownloadManager() {
    }

    public static FileDownloadManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is first loaded on the first getInstance call, so the instance is built
     * lazily and exactly once by JVM class initialisation.
     */
    static final class SingletonHolder {
        private static final FileDownloadManager INSTANCE = new FileDownloadManager();
    }

    @Nullable
    public RequestHandle download(int fileType, @NonNull String url, FileDownloadListener l) {
        return download(fileType, url, l, null);
    }

    @Nullable
    public RequestHandle download(int fileType, @NonNull String url, FileDownloadListener l, Object tag) {
        return download(fileType, url, null, null, false, l, tag);
    }

    /**
     * Returns null whenever no request is started: an empty url, an existing target with
     * forceCreate false, or no temp file. In each of these cases any listener has already been
     * called synchronously on the caller's thread.
     */
    @Nullable
    public RequestHandle download(int fileType, @NonNull String url, Map<String, String> headers, @Nullable String fileName, boolean forceCreate, FileDownloadListener l, Object tag) {
        if (StringUtils.isEmpty(url)) {
            ChunkedLogger.debug("TXDownloadManager", "download url isEmpty");
            if (l != null)
                l.onModelResult(ApiError.fromCode(1012020002L), null, tag);
            return null;
        }

        String extensionFileName = buildFileName(fileType, url, fileName);
        File targetFile = resolveFile(fileType, extensionFileName);
        // With forceCreate false, an existing file is reported as success with code 0 and its
        // path, so repeated calls for the same url and type do not download again.
        if (!forceCreate && StorageUtils.exists(targetFile)) {
            if (l != null)
                l.onModelResult(ApiError.fromCode(0L), new TXFileModel(targetFile.getAbsolutePath()), tag);
            return null;
        }

        // Writing to a separate ".tmp" file means the target path only appears after a completed
        // transfer, so a partial download never satisfies the exists check above.
        File tmpFile = StorageUtils.getPublicFile(AppContextHolder.getInstance().getAppContext(), Environment.DIRECTORY_DOWNLOADS, extensionFileName + ".tmp", true);
        if (tmpFile == null) {
            ChunkedLogger.debug("TXDownloadManager", "tmpFile null");
            if (l != null)
                l.onModelResult(ApiError.fromCode(1012020002L), null, tag);
            return null;
        }

        return startDownload(fileType, url, headers, tmpFile, targetFile, l, tag);
    }

    /**
     * Uses the same naming and location rules as download, so callers can locate where a url would
     * be or was saved without starting a request.
     */
    public File getFile(int fileType, @NonNull String url, @Nullable String fileName) {
        return resolveFile(fileType, buildFileName(fileType, url, fileName));
    }

    /**
     * The name is "tx_" + cleaned fileName + "_" + MD5 of url + extension, except for type 2,
     * which uses only the cleaned name and ".xlsx". For example, type 1 with "my clip.v2" gives
     * "tx_my_clip_v2_<md5>.mp4", and type 2 with "report" gives "report.xlsx".
     */
    private String buildFileName(int fileType, String url, String fileName) {
        StringBuilder extensionFileName = new StringBuilder();
        if (!isExcelType(fileType)) {
            extensionFileName.append("tx_");
        }
        if (!StringUtils.isEmpty(fileName)) {
            // Spaces and dots become underscores, so dots in the caller's name do not look like an
            // extension ahead of the appended one.
            extensionFileName.append(fileName.trim().replace(" ", "_").replace(".", "_"));
        }
        if (!isExcelType(fileType) && !StringUtils.isEmpty(url)) {
            // image URLs are hashed without their host
            if (fileType == 0
                    || fileType == 100) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String host = uri.getHost();
                    if (!StringUtils.isEmpty(host)) {
                        // Removing the host makes the same image path served from different hosts
                        // hash to one cached file.
                        url = url.replace(host, "");
                    }
                }
            }
            extensionFileName.append("_");
            extensionFileName.append(StringUtils.toMD5(url));
        }
        // Types other than 0, 1, 2, 100 and 101 get no extension.
        String extension = getFileExtension(fileType);
        if (!StringUtils.isEmpty(extension)) {
            extensionFileName.append(extension);
        }
        return extensionFileName.toString();
    }

    private boolean isExcelType(int type) {
        return type == 2;
    }

    private String getFileExtension(int type) {
        switch (type) {
            case 0:
            case 100:
                return ".jpg";
            case 1:
                return ".mp4";
            case 2:
                return ".xlsx";
            case 101:
                return ".mp3";
            default:
                return null;
        }
    }

    /**
     * Types 100 and 101 go to the public Pictures and Music directories, type 1 to movies, type 2
     * to documents and type 0 to the default external location; any other type gives null.
     */
    private File resolveFile(int type, String fileName) {
        Context context = AppContextHolder.getInstance().getAppContext();
        switch (type) {
            case 0:
                return StorageUtils.getExternalFile(fileName, false);
            case 100:
                return StorageUtils.getPublicFile(context, Environment.DIRECTORY_PICTURES, fileName, false);
            case 101:
                return StorageUtils.getPublicFile(context, Environment.DIRECTORY_MUSIC, fileName, false);
            case 1:
                return StorageUtils.getExternalMoviesFile(fileName, false);
            case 2:
                return StorageUtils.getExternalDocumentFile(fileName, false);
            default:
                return null;
        }
    }

    private boolean isMediaType(int type) {
        return type == 0
                || type == 1;
    }

    private void notifyMediaScanner(int type, File targetFile) {
        if (isMediaType(type)) {
            AppContextHolder.getInstance().getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(targetFile)));
        }
    }

    private RequestHandle startDownload(int fileType, @NonNull String url, Map<String, String> headers, File tmpFile, File targetFile, FileDownloadListener l, Object tag) {
        // Entries with an empty key or value are dropped, and a null map adds no headers.
        Hashtable<String, String> requestHeaders = new Hashtable<>();
        if (headers != null) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                    continue;
                }
                requestHeaders.put(key, value);
            }
        }
        return TXNetwork.getInstance().download(url, requestHeaders, tmpFile, new RequestCallback() {
            @Override
            public void onSuccess(final ApiResult result, final Object tag) {
                // The move happens before the listener is called, so the reported path already
                // points at the complete file.
                StorageUtils.move(tmpFile, targetFile);
                notifyMediaScanner(fileType, targetFile);
                final TXFileModel model = new TXFileModel(targetFile.getAbsolutePath());
                if (l != null) {
                    // The listener is called directly when already on the main thread and is
                    // otherwise posted, so in both branches it runs on the main thread.
                    if (AppUtils2.isMainThread()) {
                        l.onModelResult(ApiError.fromCodeAndMessage(result.code, result.msg), model, tag);
                    } else {
                        MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                            @Override
                            public void prepare() {
                            }

                            @Override
                            public void run() {
                                l.onModelResult(ApiError.fromCodeAndMessage(result.code, result.msg), model, tag);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(final ApiResult result, final Object tag) {
                // Partial data from a failed transfer is deleted, so the next attempt starts a
                // fresh temp file.
                StorageUtils.delete(tmpFile);
                if (l != null) {
                    if (AppUtils2.isMainThread()) {
                        l.onModelResult(ApiError.fromCodeAndMessage(result.code, result.msg), null, tag);
                    } else {
                        MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                            @Override
                            public void prepare() {
                            }

                            @Override
                            public void run() {
                                l.onModelResult(ApiError.fromCodeAndMessage(result.code, result.msg), null, tag);
                            }
                        });
                    }
                }
            }

            @Override
            public void onProgress(final long current, final long total, final Object tag) {
                if (l != null) {
                    if (AppUtils2.isMainThread()) {
                        // The arguments are passed as total then current, the reverse of this
                        // callback's own parameter order.
                        l.onProgress(total, current, tag);
                    } else {
                        MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                            @Override
                            public void prepare() {
                            }

                            @Override
                            public void run() {
                                l.onProgress(total, current, tag);
                            }
                        });
                    }
                }
            }
        }, tag);
    }
}
