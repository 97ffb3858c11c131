package unnamed;

/**
 * The JSON helpers of com.baijiahulian.common.utils.JsonUtils under the name these callers use.
 */
public class JsonUtils extends com.baijiahulian.common.utils.JsonUtils {

    private JsonUtils() {
    }
}
