/*
 * Models a live lesson parsed from JSON, with identifiers, texts, urls, a start time, counts and
 * several coded flags. Parsing sets startTime to the current time first, then replaces it from the
 * "startTime" key once input passes isValidJson. The type is not read from JSON but derived from
 * the password, and isPublicLive reports type 0. isHide reads the "hidden" code, while status and
 * ownerType are opaque codes exposed through getters and setters.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXWLLessonModel extends TXDataModel {

    @SerializedName("roomId")
    public long roomId;

    @SerializedName("id")
    public long id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("teacherName")
    public String teacherName;

    @SerializedName("detailUrl")
    public String detailUrl;

    @SerializedName("liveUrl")
    public String liveUrl;

    @SerializedName("startTime")
    public DateValue startTime;

    @SerializedName("studentCount")
    public int studentCount;

    @SerializedName("avatar")
    public String logoUrl;

    /**
     * modelWithJson never fills this, so a parsed lesson carries 0 here.
     */
    public long logoStorageId;

    @SerializedName("status")
    private int status;

    /**
     * Holds the "hidden" code; only 1 makes isHide true, and any other value counts as visible.
     */
    @SerializedName("hidden")
    private int lessonStatus;

    @SerializedName("password")
    public String password;

    @SerializedName("ownType")
    private int ownerType;

    /**
     * 0 for a lesson parsed with an empty password, 1 otherwise; it stays 0 when input is invalid,
     * so such a lesson also counts as public.
     */
    public int type;

    public boolean isHide(){
        return lessonStatus==1;
    }

    /**
     * isTitle, isFirst and inviteCardInfo are not touched by modelWithJson and start as false,
     * false and null.
     */
    public boolean isTitle;

    public boolean isFirst;

    public TXWLInviteCardModel inviteCardInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setLessonStatus(int lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public boolean isPublicLive(){
        return type==0;
    }

    public TXWLLessonModel() {
    }

    public static TXWLLessonModel modelWithJson(JsonElement json) {
        TXWLLessonModel model = new TXWLLessonModel();
        // Gives the lesson a start time even when the JSON is invalid, so startTime is never null
        // after parsing.
        model.startTime = new DateValue(new Date());

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.roomId = JsonUtils.getLong(jsonObject, "roomId", 0);
            model.id = JsonUtils.getLong(jsonObject, "id", 0);
            model.name = JsonUtils.getString(jsonObject, "name", "");
            model.description = JsonUtils.getString(jsonObject, "description", "");
            model.teacherName = JsonUtils.getString(jsonObject, "teacherName", "");
            model.detailUrl = JsonUtils.getString(jsonObject, "detailUrl", "");
            model.liveUrl = JsonUtils.getString(jsonObject, "liveUrl", "");
            // The fallback here is 0, not the current time set above, so valid input without a
            // usable "startTime" gets a DateValue built from 0.
            model.startTime = new DateValue(JsonUtils.getLong(jsonObject, "startTime", 0));
            model.studentCount = JsonUtils.getInt(jsonObject, "studentCount", 0);
            model.logoUrl = JsonUtils.getString(jsonObject, "avatar", "");
            model.status = JsonUtils.getInt(jsonObject, "status", 0);
            model.lessonStatus = JsonUtils.getInt(jsonObject, "hidden", 0);
            model.password = JsonUtils.getString(jsonObject, "password", "");
            // a lesson without a password is a public live
            if (TextUtils.isEmpty(model.password)) {
                model.type = 0;
            } else {
                model.type = 1;
            }
            model.ownerType = JsonUtils.getInt(jsonObject, "ownType", 0);
        }

        return model;
    }
}
