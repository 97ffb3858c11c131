/*
 * Holds a teacher's editable profile parsed from JSON and supports copying and comparing it.
 * modelWithJson sets gender, birthday and status defaults before the validity check, then
 * overwrites the fields from the object. equals and hashCode use the same eight fields (id, name,
 * gender, mobile, birthday, remark, avatarId, avatarUrl), so userId, status and markType do not
 * affect equality.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.model.TXBaseDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DateValue;
import unnamed.JsonUtils;

/**
 * 添加老师 用的 model
 */
public class TXEAddTeacherInfoModel extends TXBaseDataModel implements Cloneable {
    public long id;
    public String name;
    public TXModelConst.Gender gender;
    public String mobile;
    public DateValue birthday;
    public String remark;
    public long avatarId;
    public String avatarUrl;
    public TXErpModelConst.TeacherStatus status;
    public TXErpModelConst.TeacherMarkType markType;

    public long userId;

    public static TXEAddTeacherInfoModel modelWithJson(JsonElement jsonElement) {
        TXEAddTeacherInfoModel model = new TXEAddTeacherInfoModel();
        model.gender = TXModelConst.Gender.UNKNOWN;
        model.birthday = new DateValue(0l);
        model.status = TXErpModelConst.TeacherStatus.NULL;

        // On invalid input the model returns with gender UNKNOWN, a zero birthday and status NULL;
        // markType and the remaining fields keep their Java defaults.
        if (!isValidJson(jsonElement)) return model;

        JsonObject object = jsonElement.getAsJsonObject();
        // A missing id becomes -1, while avatar and userId fall back to 0.
        model.id = JsonUtils.getLong(object, "id", -1L);
        model.name = JsonUtils.getString(object, "name", "");
        // Gender arrives as an int code; when the key is absent, 2 is passed to Gender.valueOf.
        model.gender = TXModelConst.Gender.valueOf(JsonUtils.getInt(object, "gender", 2));
        model.mobile = JsonUtils.getString(object, "mobile", "");
        model.remark = JsonUtils.getString(object, "remark", "");
        // The avatar storage id comes from the "avatar" key and the URL from "avatarUrl".
        model.avatarId = JsonUtils.getLong(object, "avatar", 0L);
        model.avatarUrl = JsonUtils.getString(object, "avatarUrl", "");
        // birthday wraps the raw long in a DateValue, using 0 when the key is missing.
        model.birthday = new DateValue(JsonUtils.getLong(object, "birthday", 0L));
        model.userId = JsonUtils.getLong(object, "userId", 0L);
        model.status = TXErpModelConst.TeacherStatus.valueOf(JsonUtils.getInt(object, "status", -1));
        model.markType = TXErpModelConst.TeacherMarkType.valueOf(JsonUtils.getInt(object, "markType", -1));

        return model;
    }

    /**
     * Delegates to super.clone, which the Cloneable marker permits; if CloneNotSupportedException
     * is still thrown, the trace is printed and null is returned.
     */
    @Override
    public TXEAddTeacherInfoModel clone() {
        TXEAddTeacherInfoModel o = null;
        try {
            o = (TXEAddTeacherInfoModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXEAddTeacherInfoModel model = (TXEAddTeacherInfoModel) o;

        if (id != model.id) return false;
        if (gender != model.gender) return false;
        if (avatarId != model.avatarId) return false;
        // Strings and birthday are compared null-safely: two nulls match, and null against
        // non-null does not.
        if (name != null ? (!name.equals(model.name)) : model.name != null) return false;
        if (mobile != null ? (!mobile.equals(model.mobile)) : model.mobile != null) return false;
        if (birthday != null ? (!birthday.equals(model.birthday)) : model.birthday != null)
            return false;
        if (remark != null ? (!remark.equals(model.remark)) : model.remark != null) return false;
        return avatarUrl != null ? avatarUrl.equals(model.avatarUrl) : model.avatarUrl == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves, then mixes in each
        // field with multiplier 31. For example, id 5 starts the result at 5. gender contributes
        // its int value, so it must be non-null here.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + gender.getValue();
        result = 31 * result + (mobile != null ? mobile.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (remark != null ? remark.hashCode() : 0);
        result = 31 * result + (int) (avatarId ^ (avatarId >>> 32));
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        return result;
    }
}
