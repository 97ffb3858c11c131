/*
 * Builds one multi-line text record of a finished request from its RequestParams and result, and
 * writes it through ChunkedLogger.info. The record lists start and end times, URL, method, gzip
 * flag, headers, URL params, attached files and duration in seconds. It then gives the result
 * code, message and data. hashCode follows the wrapped params.
 */
package unnamed;

import com.baijiahulian.common.network.RequestParams;

import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestDumper {

    private RequestParams params;

    public RequestDumper(RequestParams params) {
        // Only a reference is kept; every field is read from params when dumpRequest runs, so the
        // finish time must be set by then.
        this.params = params;
    }

    public ConcurrentHashMap<String, RequestParams.FileWrapper> getFiles() {
        return params.getFileList();
    }

    public Map<String, String> getUrlParams() {
        return params.getUrlParams();
    }

    @Override
    public int hashCode() {
        return params.hashCode();
    }

    /**
     * error must be non-null, since its code and msg are read directly; data may be null and
     * prints as null.
     */
    public void dumpRequest(ApiResult error, String data) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\n\n发起请求>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
        buffer.append("STime: \t").append(new Date(params.getStartRequestTimeMillis()).toLocaleString()).append("\n");
        buffer.append("URL: \t").append(params.getUrl()).append("\n");
        buffer.append("Method: \t").append(params.getMethod()).append("\n");
        buffer.append("Gzip: \t").append(params.isGZIP()).append("\n");
        buffer.append("Headers: \t").append(params.getRequestHeaders()).append("\n");
        buffer.append("Params: \t").append(getUrlParams()).append("\n");

        // A non-empty file map prints one {key={file,fileName,contentType}} entry per line inside
        // brackets; a null or empty map prints as null or {}.
        if (getFiles() != null && getFiles().size() > 0) {
            StringBuffer filebuffer = new StringBuffer();
            filebuffer.append("[\n");
            ConcurrentHashMap<String, RequestParams.FileWrapper> files = getFiles();

            Enumeration<String> keys = files.keys();

            while (keys.hasMoreElements()) {
                filebuffer.append("{");
                String key = keys.nextElement();
                RequestParams.FileWrapper file = files.get(key);
                filebuffer.append(key).append("=").append("{").append(file.file).append(",").append(file.fileName).append(",").append(file.contentType).append("}");
                filebuffer.append("}\n");

            }
            filebuffer.append("]");
            buffer.append("FileParams: \t").append(filebuffer.toString()).append("\n");
        }
        else {
            buffer.append("FileParams: \t").append(getFiles()).append("\n");
        }
        buffer.append(".......\n"
                + "...请求中....\n"
                + ".......\n");
        buffer.append("ETime: \t").append(new Date(params.getFinishRequestTimeMillis()).toLocaleString()).append("\n");
        // The millisecond difference divided by 1000.000 gives seconds: start 1000 and finish 3500
        // give 2.5, printed as 2.500s.
        double duration = (params.getFinishRequestTimeMillis() - params.getStartRequestTimeMillis()) / 1000.000;
        buffer.append("Duration: \t").append(String.format("%.3f", duration)).append("s").append("\n");
        buffer.append("\n------------------------------------------请求结果:-------------------------------------------------------------\n");
        buffer.append("code:\t").append(error.code).append("\n");
        buffer.append("msg: \t").append(error.msg).append("\n");
        buffer.append("data:\t").append(data).append("\n");
        buffer.append("---------------------------------------------------------------------------------------------------------------\n");
        buffer.append("请求结束<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<\n\n\n");
        // ChunkedLogger keeps the first 10000 characters and may split the record at a '{' at or
        // after index 3000, so a long record can appear as several log lines.
        ChunkedLogger.info(buffer.toString());

    }
}
