package unnamed;

import android.text.TextUtils;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.api.model.GroupInfoModel;
import com.dralania.org.sdk.activity.GroupDetailActivity;

/**
 * 群资料页先显示缓存的群信息，直到网络结果到来；网络结果已到时不再用缓存覆盖
 */
public class GroupInfoLoader implements Runnable {

    private final GroupDetailActivity activity;
    private final String cacheKey;

    public GroupInfoLoader(GroupDetailActivity activity, String cacheKey) {
        this.activity = activity;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || GroupDetailActivity.getGroupInfo(activity) != null) {
            return;
        }
        String cache = DiskCache.getString(cacheKey);
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        try {
            GroupInfoModel model = JsonUtils.parseString(cache, GroupInfoModel.class);
            GroupDetailActivity.refreshGroupInfo(activity, model);
        } catch (Exception e) {
            DiskCache.delete(cacheKey);
        }
    }
}
