package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Set;

/**
 * Splits a push schema such as "bjhltx://o.c?a=chat&id=1" into its action (the "a" parameter) and
 * all its query parameters.
 */
public class SchemaParser {

    public static class Result {
        public String action;
        public HashMap<String, String> params = new HashMap<>();
    }

    private SchemaParser() {
    }

    /**
     * Null for an empty schema or one without an action.
     */
    public static Result parse(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return null;
        }
        Uri uri = Uri.parse(schema);
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        Result result = new Result();
        result.action = uri.getQueryParameter("a");
        if (TextUtils.isEmpty(result.action)) {
            return null;
        }
        Set<String> names = uri.getQueryParameterNames();
        if (names != null) {
            for (String key : names) {
                result.params.put(key, uri.getQueryParameter(key));
            }
        }
        return result;
    }
}
