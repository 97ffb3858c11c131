package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.activity.SystemMessageV2Activity;
import com.dralania.org.sdk.api.model.SystemMsgListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows a page of system messages (newest first from the server) above those already listed.
 * The first page (cacheKey set) replaces the list and is cached for the next start.
 */
public class SystemMessageV2Callback implements ApiClient.Callback<SystemMsgListModel> {

    private final SystemMessageV2Activity activity;
    private final String cacheKey;

    public SystemMessageV2Callback(SystemMessageV2Activity activity, String cacheKey, AbsListView.OnScrollListener scrollListener) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onSuccess(SystemMsgListModel model) {
        if (activity.isFinishing()) {
            return;
        }
        SystemMessageV2Activity.setLoading(activity, false);
        SystemMessageV2Activity.getLoadingView(activity).setVisibility(View.GONE);
        SystemMessageV2Activity.getHeaderView(activity).setVisibility(View.GONE);
        SystemMsgListModel.Data[] page = model != null && model.data != null && model.data.list != null
                ? model.data.list : new SystemMsgListModel.Data[0];
        SystemMessageV2Activity.setHasMore(activity, page.length > 0);
        if (page.length == 0) {
            return;
        }
        SystemMessageV2Activity.setLastMsgId(activity, page[page.length - 1].msg_id);
        boolean first = !TextUtils.isEmpty(cacheKey);
        if (first) {
            DiskCache.put(cacheKey, JsonUtils.toString(model));
            SystemMessageV2Activity.getAdapter(activity).clear();
        }
        List<SystemMsgListModel.Data> list = new ArrayList<>(Arrays.asList(page));
        Collections.reverse(list);
        SystemMessageV2Activity.getAdapter(activity).prependItems(list);
        // header view is list position 0, so the newest old row sits at list.size().
        SystemMessageV2Activity.getListView(activity).setSelection(first ? list.size() : list.size() + 1);
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e(activity.getLogTag(), "load system message error, code:" + code + " msg:" + msg);
        SystemMessageV2Activity.setLoading(activity, false);
        SystemMessageV2Activity.getLoadingView(activity).setVisibility(View.GONE);
        SystemMessageV2Activity.getHeaderView(activity).setVisibility(View.GONE);
    }
}
