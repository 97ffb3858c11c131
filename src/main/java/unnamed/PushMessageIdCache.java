/*
 * Remembers recently seen push message ids so that a message delivered twice is reported as a
 * duplicate. The set is loaded lazily from a JSON list in PushPreferences on first use, kept in
 * memory, and rewritten in full after each new id. Entries older than three days before the newest
 * recorded message are pruned at that point.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.push.model.TXPushMessageIdModel;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushMessageIdCache {
    @SuppressWarnings("all")
    private static final String TAG = PushMessageIdCache.class.getName();

    /**
     * In-memory copy of the stored set. It is null until loadMessageIds first runs, and is then
     * replaced by each saveMessageIds.
     */
    private Set<TXPushMessageIdModel> messageIds;

    private PushMessageIdCache() {
    }

    public static PushMessageIdCache getInstance() {
        return PushMessageIdCacheHolder.INSTANCE;
    }

    private Set<TXPushMessageIdModel> loadMessageIds() {
        // Preferences are read only once per instance. Later calls return the cached set,
        // including its in-place additions.
        if (messageIds == null) {
            messageIds = new HashSet<>();
            String json = PushPreferences.getInstance().getString("push.message.ids", "");
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeToken subclass carries the generic List element type to the
                // JSON parser, which a plain List.class could not.
                List<TXPushMessageIdModel> modelList = JsonUtils.fromJson(json, new TypeToken<List<TXPushMessageIdModel>>() {
                }.getType());
                for (TXPushMessageIdModel item : modelList) {
                    messageIds.add(item);
                }
            }
        }

        return messageIds;
    }

    private void saveMessageIds(Set<TXPushMessageIdModel> cache) {
        // The pruned set becomes the cache as well as the stored JSON, so memory and preferences
        // stay the same.
        messageIds = cache;
        PushPreferences.getInstance().putString("push.message.ids", JsonUtils.toJson(messageIds));
    }

    private Set<TXPushMessageIdModel> filterNewerThan(Set<TXPushMessageIdModel> modelSet, long filterTime) {
        Set<TXPushMessageIdModel> newSet = new HashSet<>();
        for (TXPushMessageIdModel item : modelSet) {
            // Strictly newer: an entry whose time equals the cutoff exactly is dropped.
            if (item.time > filterTime) {
                newSet.add(item);
            }
        }

        return newSet;
    }

    /**
     * 判断是否是重复的消息, 不是则记录下来
     */
    public boolean isDuplicateAndRecord(TXPushMessageIdModel pushMessageID) {
        // A null message or empty id is never recorded and is always reported as new.
        if (pushMessageID == null || TextUtils.isEmpty(pushMessageID.id)) {
            return false;
        }
        Set<TXPushMessageIdModel> models = loadMessageIds();

        // Matching uses TXPushMessageIdModel's equals and hashCode, since the set is a HashSet.
        if (models.contains(pushMessageID)) {
            return true;
        }
        models.add(pushMessageID);

        // 只保留最近3天内的消息id
        Set<TXPushMessageIdModel> newModels = filterNewerThan(models, (pushMessageID.time - 259200000L));
        saveMessageIds(newModels);
        return false;
    }

    static class PushMessageIdCacheHolder {
        public static final PushMessageIdCache INSTANCE = new PushMessageIdCache();
    }
}
