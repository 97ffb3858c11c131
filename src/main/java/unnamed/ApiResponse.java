/*
 * Holds a parsed server response: a numeric code, a message, an optional detail and a Bounds
 * rectangle of four int edges.
 */
package unnamed;

public class ApiResponse {
    public long code;           //业务服务器返回码
    public String msg;          //错误描述
    public String detail;
    public Bounds info;
    private static final String TAG = ApiResponse.class.getSimpleName();


    public static class Bounds {

        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    @Override
    public String toString() {
        // Only code and msg appear. For example, code 0 with msg "ok" gives "ApiResponse [code:0,
        // msg:ok]", and a null msg prints as null.
        return new StringBuffer(TAG)
                .append(" [code:").append(code)
                .append(", msg:").append(msg).append("]")
                .toString();
    }
}
