package unnamed;

import java.util.List;

/**
 * The JSON helpers of com.baijiahulian.common.utils.JsonUtils under the name these callers use,
 * plus the JSON text of model lists sent as one field.
 */
public class JsonUtils extends com.baijiahulian.common.utils.JsonUtils {

    private JsonUtils() {
    }

    /**
     * The gift list as JSON text.
     */
    public static String formatGiftPrice(List<?> gifts) {
        return toJson(gifts);
    }

    /**
     * The list as JSON text.
     */
    public static String listToString(List<?> list) {
        return toJson(list);
    }
}
