/*
 * Parses one comment record: the teacher who wrote it, the student it is about, score, text,
 * images, an audio clip, a share poster, and the class and lesson it belongs to. The constructor
 * fills every object field with an empty instance, and modelWithJson replaces teacher and student
 * only when their nested JSON is valid. Two private codes, sourceType and editStatus, are exposed
 * only through isFromTeacher and isEditable.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXECommentModel extends TXDataModel {
    public static final String TAG = "TXECommentModel";
    public long commentId;
    public TXETeacherModel teacher;  //点评老师
    public TXEStudentModel student;//被点评学生
    public int score;
    public String content;
    public List<TXMediaModel> images;
    public TXMediaModel audio;
    public String sharePosterUrl;
    public DateValue updateTime;
    public long classId;
    public String className;
    public long lessonId;
    public int lessonIndex;

    private int sourceType;
    private int editStatus;
    // sourceType: 0 老师  editStatus: 1 可修改

    public boolean isFromTeacher() {
        // sourceType 0 means the teacher wrote it; a missing key is read as -1, so absent data
        // reports false.
        return sourceType == 0;
    }

    /**
     * Only editStatus 1 counts as editable; a missing key reads as 0, giving false.
     */
    public boolean isEditable() { return editStatus == 1; }

    public TXECommentModel() {
        updateTime = new DateValue(0L);
        teacher = new TXETeacherModel();
        student = new TXEStudentModel();
        images = new ArrayList<>();
        audio = new TXMediaModel();
    }

    public static TXECommentModel modelWithJson(JsonElement json) {
        TXECommentModel model = new TXECommentModel();

        // Invalid input returns the empty defaults set by the constructor.
        if (!TXDataModel.isValidJson(json)) return model;
        JsonObject jsonObject = json.getAsJsonObject();

        model.commentId = JsonUtils.getLong(jsonObject, "commentId", 0L);
        model.sourceType = JsonUtils.getInt(jsonObject, "sourceType", -1);

        JsonObject teacher = JsonUtils.getJsonObject(jsonObject, "teacher");
        // Skipped when invalid, which leaves the empty teacher created in the constructor.
        if (TXDataModel.isValidJson(teacher)) {
            model.teacher = TXETeacherModel.modelWithJson(teacher);
        }

        JsonObject student = JsonUtils.getJsonObject(jsonObject, "student");
        if (TXDataModel.isValidJson(student)) {
            model.student = TXEStudentModel.modelWithJson(student);
        }

        model.score = JsonUtils.getInt(jsonObject, "score", 0);
        model.content = JsonUtils.getString(jsonObject, "content", "");

        JsonArray array = JsonUtils.getJsonArray(jsonObject, "images");
        if (array != null) {
            int size = array.size();
            // Each image entry is read as an object: its storageId becomes the media id and its
            // url the media URL, appended in array order.
            for (int i = 0; i < size; i++) {
                JsonObject image = JsonUtils.getJsonObjectAt(array, i);
                TXMediaModel media = new TXMediaModel();
                media.setId(JsonUtils.getLong(image, "storageId", 0L));
                media.setUrl(JsonUtils.getString(image, "url", ""));
                model.images.add(media);
            }
        }

        JsonObject audio = JsonUtils.getJsonObject(jsonObject, "audio");
        // The audio values are written into the TXMediaModel made in the constructor rather than
        // into a new one.
        model.audio.setId(JsonUtils.getLong(audio, "storageId", 0L));
        model.audio.setUrl(JsonUtils.getString(audio, "url", ""));
        model.audio.setLength(JsonUtils.getInt(audio, "length", 0));

        model.sharePosterUrl = JsonUtils.getString(jsonObject, "sharePosterUrl", "");
        // updateTime wraps the raw long, 0 when missing.
        model.updateTime = new DateValue(JsonUtils.getLong(jsonObject, "updateTime", 0L));

        model.classId = JsonUtils.getLong(jsonObject, "classId", 0L);
        model.className = JsonUtils.getString(jsonObject, "className", "");
        model.lessonId = JsonUtils.getLong(jsonObject, "lessonId", 0L);
        model.lessonIndex = JsonUtils.getInt(jsonObject, "lessonIndex", 0);

        model.editStatus = JsonUtils.getInt(jsonObject, "editStatus", 0);
        return model;
    }
}
