/*
 * Holds one vote option (name, introduction, picture URL and id) parsed from JSON, with equality
 * over all four fields and a shallow clone. TXMVoteDetailModel builds its voteOptions list by
 * calling modelWithJson on each array element.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.JsonUtils;

public class TXMVoteConfigModel extends TXMDataModel implements Cloneable {

    public String name;
    public String introduction;
    public String picUrl;
    public int id;

    public static TXMVoteConfigModel modelWithJson(JsonElement object) {
        TXMVoteConfigModel result = new TXMVoteConfigModel();
        // When the check fails, the model keeps null strings and id 0.
        if (isValidJson(object)) {
            JsonObject obj = object.getAsJsonObject();
            result.name = JsonUtils.getString(obj, "name", "");
            result.introduction = JsonUtils.getString(obj, "introduction", "");
            result.picUrl = JsonUtils.getString(obj, "picUrl", "");
            result.id = JsonUtils.getInt(obj, "id", 0);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TXMVoteConfigModel content = (TXMVoteConfigModel) o;

        // The double negation on introduction is a null-safe equals: it is true when both are null
        // or the strings match, like the clauses above it.
        return id == content.id &&
                (name != null ? name.equals(content.name) : content.name == null) &&
                (picUrl != null ? picUrl.equals(content.picUrl) : content.picUrl == null) &&
                !(introduction != null ? !introduction.equals(content.introduction) : content.introduction != null);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (picUrl != null ? picUrl.hashCode() : 0);
        result = 31 * result + (introduction != null ? introduction.hashCode() : 0);
        result = 31 * result + id;
        return result;
    }

    /**
     * Shallow copy through Object.clone; the fields declared here are strings and an int, so the
     * copy can be edited without changing the original.
     */
    @Override
    public TXMVoteConfigModel clone() {
        TXMVoteConfigModel result = null;
        try {
            result = (TXMVoteConfigModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
