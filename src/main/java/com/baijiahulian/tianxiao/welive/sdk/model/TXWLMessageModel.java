/*
 * Represents one chat message in a lesson, parsed from JSON, linked to neighbouring messages and
 * acting as the callback for its own audio playback. modelWithJson fills the common fields, sets
 * status 2 and builds a body by msgType: text from the whole object, image or audio from the
 * nested "file" object. onStatusChanged keeps some playback codes in playStatus, maps others onto
 * status, forwards every code to the attached cell, and on code 5 starts the next audio message.
 * Equality depends on msgKey and createTime.
 */
package com.baijiahulian.tianxiao.welive.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import unnamed.MessageCellFactory;
import unnamed.AudioPlayCallback;
import unnamed.AudioPlayClickListener;
import unnamed.DateValue;
import unnamed.JsonUtils;
import unnamed.TXWLService;

public class TXWLMessageModel extends TXDataModel implements AudioPlayCallback {

    /**
     * The numeric "id" key lands in index, while the "uniqueId" string becomes id.
     */
    @SerializedName("id")
    public long index;

    @SerializedName("uniqueId")
    public String id;

    /**
     * Copied from id during parsing; equals and hashCode use it, so changing it while the message
     * sits in a hash-based collection breaks lookups there.
     */
    public String msgKey;

    public long lessonId;

    @SerializedName("msgType")
    private int type;

    @SerializedName("status")
    private int status;

    private int areaType;

    public boolean isOnWall;

    @SerializedName("nickname")
    public String senderName;

    @SerializedName("avatar")
    public String senderAvatarUrl;

    /**
     * Part of equality; parsing assigns it before validation, so it is non-null after
     * modelWithJson.
     */
    @SerializedName("createTime")
    public DateValue createTime;
    public TXWLMessageModel preMessage;

    public TXWLMessageBodyModel messageBody;

    public boolean showTime = true;

    public MessageCellFactory cell;

    /**
     * When set, its messageBody must be a TXWLAudioMessageBodyModel, because onStatusChanged casts
     * it on code 5.
     */
    public TXWLMessageModel nextAudioMessage;

    public AudioPlayClickListener playClickListener;

    @SerializedName("openId")
    public String openId;

    /**
     * isStopSpeak treats 1 as true; other values, including the parse fallback 0, as false.
     */
    @SerializedName("studentStatus")
    private int studentStatus;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAreaType() {
        return areaType;
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
    }

    /**
     * A non-empty openId marks the sender as a student; null or an empty string does not.
     */
    public boolean isStudent(){
        return !TextUtils.isEmpty(openId);
    }

    public boolean isStopSpeak(){
        return studentStatus == 1;
    }

    public void setStudentStatus(int studentStatus) {
        this.studentStatus = studentStatus;
    }

    public static TXWLMessageModel modelWithJson(JsonElement json) {
        TXWLMessageModel model = new TXWLMessageModel();
        // Ensures createTime is non-null even for invalid input, which keeps equals and hashCode
        // consistent.
        model.createTime = new DateValue(new Date());

        if (isValidJson(json)) {
            JsonObject jsonObject = json.getAsJsonObject();

            model.index = JsonUtils.getLong(jsonObject, "id", 0);
            model.id = JsonUtils.getString(jsonObject, "uniqueId", "");
            // msgKey starts equal to the unique id string, so two parses of the same message
            // compare equal when their createTime also matches.
            model.msgKey = model.id;
            model.lessonId = JsonUtils.getLong(jsonObject, "lessonId", 0);
            model.type = JsonUtils.getInt(jsonObject, "msgType", 0);
            model.areaType = JsonUtils.getInt(jsonObject, "areaType", 0);
            model.senderName = JsonUtils.getString(jsonObject, "nickname", "");
            model.senderAvatarUrl = JsonUtils.getString(jsonObject, "avatar", "");
            model.createTime = new DateValue(JsonUtils.getLong(jsonObject, "createTime", 0));
            model.openId = JsonUtils.getString(jsonObject, "openId", "");
            model.studentStatus = JsonUtils.getInt(jsonObject, "studentStatus", 0);
            // Every parsed message gets status 2 whatever the JSON holds; no "status" key is read
            // here.
            model.status = 2;

            // 0: text, 1: image, 2: audio
            switch (model.getType()) {
                case 0:
                    // Text bodies are read from the whole message object, not from a nested "file"
                    // object.
                    model.messageBody = TXWLTextMessageBodyModel.modelWithJson(jsonObject);
                    break;
                case 1:
                    model.messageBody = TXWLImageMessageBodyModel.modelWithJson(JsonUtils.getJsonObject(jsonObject, "file"));
                    break;
                case 2:
                    model.messageBody = TXWLAudioMessageBodyModel.modelWithJson(JsonUtils.getJsonObject(jsonObject, "file"));
                    break;
                // Any other msgType leaves messageBody null.
                default:
            }
        }

        return model;
    }

    public TXWLMessageModel() {
    }

    /**
     * Only valid for type 0 messages: an image or audio body makes the cast throw
     * ClassCastException, and a null body makes the field access throw NullPointerException.
     */
    public String getTextContent() {
        return ((TXWLTextMessageBodyModel) messageBody).content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXWLMessageModel that = (TXWLMessageModel) o;

        // Two messages match only when both msgKey and createTime match, with null counting as
        // equal to null.
        if (msgKey != null ? !msgKey.equals(that.msgKey) : that.msgKey != null) return false;
        return createTime != null ? createTime.equals(that.createTime) : that.createTime == null;

    }

    @Override
    public int hashCode() {
        int result = msgKey != null ? msgKey.hashCode() : 0;
        // Combines the same two fields equals compares, with the usual multiplier of 31, so equal
        // messages hash alike.
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }

    /**
     * Codes 0, 1 and 5 are stored in playStatus, while 2, 3 and 4 are shifted by two into status
     * as 4, 5 and 6; any other code changes neither field.
     */
    @Override
    public void onStatusChanged(int status) {
        if (status == 1) {
            playStatus = 1;

        } else if (status == 0) {
            playStatus = 0;
        } else if (status == 2) {
            setStatus(4);
        } else if (status == 3) {
            setStatus(5);
        } else if (status == 4) {
            setStatus(6);
        }else if (status == 5 ){

            playStatus = 5;

            // play the following audio message automatically
            if (nextAudioMessage!=null){

                // Builds a new listener for the next message from its body's url and filePath,
                // replacing any earlier one, then clicks it with a null view to start that
                // message's playback.
                TXWLAudioMessageBodyModel messageBodyModel = (TXWLAudioMessageBodyModel) nextAudioMessage.messageBody;
                    nextAudioMessage.playClickListener = new AudioPlayClickListener(
                            TXWLService.getInstance().getContext(),
                            nextAudioMessage,
                            messageBodyModel.url,
                            messageBodyModel.filePath,
                            nextAudioMessage);

                nextAudioMessage.playClickListener.onClick(null);
            }
        }

        if (cell != null) {
            cell.updatePlayState(status);
        }
    }

    /**
     * Last of the codes 0, 1 and 5 passed to onStatusChanged; starts at 0.
     */
    public int playStatus;

    /**
     * Time and progress updates are ignored by the model; only status changes reach the cell.
     */
    @Override
    public void onShowTime(int ms) {

    }

    @Override
    public void onProgress(int ms, int secondaryprogress) {

    }
}
