package unnamed;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dralania.org.sdk.activity.SystemMessageV3Activity;
import com.dralania.org.sdk.api.model.MsgHistoryListModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows a page of system messages (newest first from the server) above those already listed and
 * keeps the cursor of the next older page.
 */
public class SystemMessageV3Callback implements ApiClient.Callback<MsgHistoryListModel> {

    private final SystemMessageV3Activity activity;

    public SystemMessageV3Callback(SystemMessageV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MsgHistoryListModel model) {
        if (activity.isFinishing()) {
            return;
        }
        SystemMessageV3Activity.setLoading(activity, false);
        SystemMessageV3Activity.getLoadingView(activity).setVisibility(View.GONE);
        MsgHistoryListModel.Data[] page = model != null && model.data != null && model.data.list != null
                ? model.data.list : new MsgHistoryListModel.Data[0];
        String eid = model != null && model.data != null ? model.data.eid : null;
        SystemMessageV3Activity.setNextCursor(activity, eid);
        SystemMessageV3Activity.setHasMore(activity, page.length > 0 && !TextUtils.isEmpty(eid));
        List<MsgHistoryListModel.Data> list = new ArrayList<>(Arrays.asList(page));
        Collections.reverse(list);
        SystemMessageV3Activity.getAdapter(activity).prependItems(list);
        if (!list.isEmpty()) {
            SystemMessageV3Activity.getListView(activity).setSelection(list.size() - 1);
        }
        boolean empty = SystemMessageV3Activity.getAdapter(activity).getCount() == 0;
        SystemMessageV3Activity.getEmptyView(activity).setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFailure(int code, String msg) {
        Log.e(activity.getLogTag(), "load system message error, code:" + code + " msg:" + msg);
        SystemMessageV3Activity.setLoading(activity, false);
        SystemMessageV3Activity.getLoadingView(activity).setVisibility(View.GONE);
        if (SystemMessageV3Activity.getAdapter(activity).getCount() == 0) {
            SystemMessageV3Activity.getEmptyView(activity).setVisibility(View.VISIBLE);
        }
    }
}
