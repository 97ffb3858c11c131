/*
 * Holds one help-center entry read from a JSON object, plus tree state for showing its nested
 * entries. modelWithJson copies the JSON fields with fallback values and sets hasSub from the
 * "type" key. isSubShown, isLast and subList are never set in this class. equals and hashCode use
 * the id alone, so an entry matches any other entry with the same id.
 */
package com.baijiahulian.tianxiao.person.sdk.model;

import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import unnamed.JsonUtils;

public class TXPHelpCenterModel extends TXBaseDataModel {
    /**
     * LEVEL_* and TYPE_* carry source-only annotations that just tag int values; nothing checks
     * them at run time.
     */
    @LEVEL
    public static final int LEVEL_ONE = 1;
    @LEVEL
    public static final int LEVEL_TWO = 2;
    @LEVEL
    public static final int LEVEL_THREE = 3;
    @TYPE
    public static final int TYPE_PRINCIPAL = 1;
    @TYPE
    public static final int TYPE_MARKET = 2;
    @TYPE
    public static final int TYPE_TEACHER = 3;
    @TYPE
    public static final int TYPE_FINANCE = 4;

    @SerializedName("id")
    public long id;
    @SerializedName("pId")
    public long pId;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("link")
    public String url;

    /**
     * Filled from the JSON key "innerIndex", not "type"; the "type" key feeds hasSub instead.
     */
    @SerializedName("innerIndex")
    private
    @TYPE
    int type;

    public boolean hasSub;
    public boolean isSubShown;
    public boolean isLast;

    public List<TXPHelpCenterModel> subList;

    private
    @LEVEL
    int level;

    /**
     * A model is returned even for invalid input, but then the fields keep Java defaults (null
     * strings, level 0) rather than the fallbacks below ("" and level 1).
     */
    public static TXPHelpCenterModel modelWithJson(JsonElement data) {
        TXPHelpCenterModel model = new TXPHelpCenterModel();
        if (isValidJson(data)) {
            JsonObject mainObj = data.getAsJsonObject();
            model.id = JsonUtils.getLong(mainObj, "id", 0L);
            model.pId = JsonUtils.getLong(mainObj, "pId", 0L);
            model.name = JsonUtils.getString(mainObj, "name", "");
            model.description = JsonUtils.getString(mainObj, "description", "");
            model.iconUrl = JsonUtils.getString(mainObj, "icon", "");
            model.type = JsonUtils.getInt(mainObj, "innerIndex", 0);
            model.url = JsonUtils.getString(mainObj, "link", "");
            // hasSub is true when "type" reads as 0, which includes the 0 fallback passed to
            // getInt; a value such as 1 gives false.
            boolean is_leaf_node = JsonUtils.getInt(mainObj, "type", 0) == 0;
            model.hasSub = is_leaf_node;
            model.level = JsonUtils.getInt(mainObj, "level", 1);
        }
        return model;
    }

    public void setLevel(@LEVEL int level) {
        this.level = level;
    }

    @LEVEL
    public int getLevel() {
        return level;
    }

    public void setType(@TYPE int type) {
        this.type = type;
    }

    @TYPE
    public int getType() {
        return type;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LEVEL {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    /**
     * Only id is compared, so two entries with the same id but different names or levels are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXPHelpCenterModel model = (TXPHelpCenterModel) o;

        return id == model.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does; for example, id 5 gives
        // 5.
        return (int) (id ^ (id >>> 32));
    }
}
