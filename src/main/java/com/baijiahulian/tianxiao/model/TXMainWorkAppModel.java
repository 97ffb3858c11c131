/*
 * Describes one workbench app entry parsed from JSON, plus the group constants that
 * TXMainAllAppModel uses to route entries. Equality rests on groupId and event alone. The
 * new-badge state combines the in-memory isShowNewDot and isShowNewDotCache flags with a boolean
 * kept in ModelCacheManager under a key built from event: setNotNewDot writes that key, and
 * isNewDot consults it through putCachedBoolean.
 */
package com.baijiahulian.tianxiao.model;

import android.content.Context;

import com.baijiahulian.tianxiao.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import unnamed.AdqManager;
import unnamed.JsonUtils;
import unnamed.ModelCacheManager;

public class TXMainWorkAppModel extends TXMainWorkBaseModel {

    /**
     * These are values of groupId. GROUP_ALL marks only the synthetic entry from getAllItem, while
     * modelWithJson leaves 0 when the key is missing.
     */
    public static final int GROUP_CRM = 1;
    public static final int GROUP_ERP = 2;
    public static final int GROUP_MARKETING = 3;
    public static final int GROUP_ALL = 4;

    public static final String KEY_CACHE = "tx.main.cache.my.apps.v1";

    private static final String KEY_CACHE_NEW_APP = "tx.main.cache.work.new.app";
    private static final String KEY_CACHE_NEW_DOT = "tx.main.cache.work.new.dot";

    private static final int TYPE_OLD = 0;
    private static final int TYPE_NEW = 1;

    @SerializedName("groupId")
    public int groupId;
    @SerializedName("event")
    public String event;
    @SerializedName("action")
    public String action;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("title")
    public String name;
    @SerializedName("permissionCode")
    public long permissionCode;
    /**
     * 是否选中
     */
    public boolean isSelected;
    /**
     * 显示new角标
     */
    public boolean isShowNewDot;
    /**
     * 从缓存中获取
     */
    public boolean isShowNewDotCache;

    public static TXMainWorkAppModel getAllItem(Context context) {
        TXMainWorkAppModel model = new TXMainWorkAppModel();
        model.groupId = TXMainWorkAppModel.GROUP_ALL;
        model.name = context.getString(R.string.tx_main_work_all);
        // The badge follows whether the manager returned by AdqManager reports itself enabled.
        model.isShowNewDot = AdqManager.getInstance().getManager().isEnabled();
        return model;
    }

    /**
     * 是否显示new角标
     */
    public boolean isNewDot() {
        // Once isShowNewDot is true it stays true here. Otherwise, with isShowNewDotCache set, the
        // result is the opposite of what putCachedBoolean returns for this event's key with false
        // as the value; without that flag the badge is off.
        if (!isShowNewDot) {
            if (isShowNewDotCache) {
                isShowNewDot = ModelCacheManager.getInstance().putCachedBoolean(KEY_CACHE_NEW_DOT + "_" + event, false) ? false : true;
            } else {
                isShowNewDot = false;
            }
        }
        return isShowNewDot;
    }

    public void setNotNewDot() {
        isShowNewDotCache = false;
        isShowNewDot = false;
        // Stores true under the same per-event key that isNewDot uses, e.g. event "x" gives
        // KEY_CACHE_NEW_DOT followed by "_x".
        ModelCacheManager.getInstance().putBoolean(KEY_CACHE_NEW_DOT + "_" + event, true);
    }


    /**
     * A null or JSON-null element gives a model with groupId 0 and null strings; missing keys
     * become 0 or empty strings.
     */
    public static TXMainWorkAppModel modelWithJson(JsonElement json) {
        TXMainWorkAppModel model = new TXMainWorkAppModel();
        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();
            model.groupId = JsonUtils.getInt(jsonObject, "groupId", 0);
            model.event = JsonUtils.getString(jsonObject, "event", "");
            model.iconUrl = JsonUtils.getString(jsonObject, "icon", "");
            model.name = JsonUtils.getString(jsonObject, "title", "");
            model.action = JsonUtils.getString(jsonObject, "action", "");
            model.permissionCode = JsonUtils.getLong(jsonObject, "permissionCode", 0);
        }
        return model;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        TXMainWorkAppModel that = (TXMainWorkAppModel) object;

        // Entries with the same group and event are equal even if title, icon or flags differ,
        // which governs list equals, contains and remove.
        if (groupId != that.groupId) return false;
        return event != null ? event.equals(that.event) : that.event == null;

    }

    @Override
    public int hashCode() {
        // Example: groupId 1 with a null event gives 31.
        int result = groupId;
        result = 31 * result + (event != null ? event.hashCode() : 0);
        return result;
    }
}
