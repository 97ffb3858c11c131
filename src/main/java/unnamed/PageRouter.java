package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.ui.weixin.TXWeixinHelperActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a page of another part by its route name, so that a part need not import the other's
 * screens. Each route maps to an activity; params become intent extras and the extra string
 * travels as "intent.in.str.url".
 */
public class PageRouter {

    private static final PageRouter INSTANCE = new PageRouter();

    private final Map<String, Class<? extends Activity>> routes = new HashMap<>();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    private PageRouter() {
        routes.put("crm_weixin_helper", TXWeixinHelperActivity.class);
    }

    public void register(String route, Class<? extends Activity> target) {
        routes.put(route, target);
    }

    /**
     * Returns false when no page is registered under the route.
     */
    public boolean open(Context context, String route, String extra, Map<String, Object> params) {
        Class<? extends Activity> target = routes.get(route);
        if (target == null || context == null) {
            return false;
        }
        Intent intent = new Intent(context, target);
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("intent.in.str.url", extra);
        }
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    intent.putExtra(entry.getKey(), (String) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(entry.getKey(), (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(entry.getKey(), (Long) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(entry.getKey(), (Boolean) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(entry.getKey(), (Serializable) value);
                }
            }
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
