/*
 * Represents one follow-up comment with its voice, image, call and notification details, parsed
 * from JSON by modelWithJson. The parser first sets non-null defaults for the date, enums, creator
 * and photo list. It then overwrites them field by field when the JSON is accepted, so callers get
 * those references non-null either way. The nested creator is parsed by the creator model's own
 * modelWithJson. Equality and hashing use only commentId, so two instances with the same id match
 * in sets and maps whatever their content.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import unnamed.DateValue;
import unnamed.JsonUtils;

public class TXCCommentModel extends TXDataModel {
    public long commentId;/**<  id*/
    public DateValue createTime;/**<  时间*/
    public int seconds;/**<  语音跟进秒数*/
    public long soundId;/**<  语音跟进id*/
    public String soundUrl;/**<  语音跟进url*/
    public String urls;/**<  图片url s*/
    public String storageIds;/**<  图片id s*/
    /**
     * modelWithJson only creates this list empty; the image data read from JSON stays in the urls
     * and storageIds strings.
     */
    public ArrayList<TXCImageModel> photoModels;/**<  图片模型列表*/
    public String content;/**<  内容*/
    public TXModelConst.MobileType isMobile;/**<  是否来自于移动端*/
    public int downLoadStatus;/**<  下载状态*/
    public TXCrmModelConst.CallStatus callStatus;/**<  呼叫状态*/
    public TXModelConst.BoolType isSystem;/**<  是否是系统自动*/
    public TXCCommentCreatorModel creator;/**<  跟进人*/
    public int growthComments;/**<  是否是成长评语*/
    public String origin;
    public String sharePosterUrl; /**<  分享海报地址*/
    public TXCrmModelConst.CommunicationType commentType; /**<  沟通方式*/
    public String commentTypeStr; /**<  沟通方式描述*/
    /**
     * modelWithJson never reads this field, so parsed comments keep the None set here.
     */
    public TXCrmModelConst.RecordStats recordStats = TXCrmModelConst.RecordStats.None; /**<  电话录音是否回传*/
    public int notifyParents; /**<  是否通知家长*/
    public String notifyColleague; /**<  通知同事*/

    /**
     * 填充数据
     */
    public static TXCCommentModel modelWithJson(JsonElement jsonElement) {
        TXCCommentModel model = new TXCCommentModel();
        model.createTime = new DateValue(0L);
        model.isMobile = TXModelConst.MobileType.OTHER;
        model.callStatus = TXCrmModelConst.CallStatus.NULL;
        model.isSystem = TXModelConst.BoolType.FALSE;
        model.creator = new TXCCommentCreatorModel();
        model.commentType = TXCrmModelConst.CommunicationType.NULL;
        model.photoModels = new ArrayList<>();
        if (!isValidJson(jsonElement)) {
            return model;
        }
        JsonObject object = jsonElement.getAsJsonObject();
        if (!isValidJson(object)) {
            return model;
        }

        // An absent commentId becomes -1, and since equals compares only this id, all comments
        // parsed without one are equal to each other.
        model.commentId = JsonUtils.getLong(object, "commentId", -1L);
        model.createTime = new DateValue(JsonUtils.getLong(object, "createTime", 0L));
        model.seconds = JsonUtils.getInt(object, "seconds", 0);
        model.soundId = JsonUtils.getLong(object, "soundId", -1L);
        model.soundUrl = JsonUtils.getString(object, "soundUrl", "");
        model.urls = JsonUtils.getString(object, "urls", "");
        model.storageIds = JsonUtils.getString(object, "storageIds", "");
        model.content = JsonUtils.getString(object, "content", "");
        model.isMobile = TXModelConst.MobileType.valueOf(JsonUtils.getInt(object, "isMobile", 0));
        model.downLoadStatus = JsonUtils.getInt(object, "downLoadStatus", 0);
        model.callStatus = TXCrmModelConst.CallStatus.valueOf(JsonUtils.getInt(object, "callStatus", 0));
        model.isSystem = TXModelConst.BoolType.valueOf(JsonUtils.getInt(object, "isSystem", 0));
        model.creator = TXCCommentCreatorModel.modelWithJson(JsonUtils.getJsonElement(object, "creator"));
        model.growthComments = JsonUtils.getInt(object, "growthComments", 0);
        model.sharePosterUrl = JsonUtils.getString(object, "sharePosterUrl", "");
        model.commentType = TXCrmModelConst.CommunicationType.valueOf(JsonUtils.getInt(object, "commentType", -1));
        model.commentTypeStr = JsonUtils.getString(object, "commentTypeStr", "");
        model.notifyParents = JsonUtils.getInt(object, "notifyParents", 0);
        model.notifyColleague = JsonUtils.getString(object, "notifyColleague", "");
        model.origin = JsonUtils.getString(object, "origin", "");
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares runtime classes rather than using instanceof, so a subclass instance never
        // equals a plain comment.
        if (o == null || getClass() != o.getClass()) return false;

        TXCCommentModel model = (TXCCommentModel) o;

        if (commentId != model.commentId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves; for example id 0x100000001 gives
        // 0x100000000, which casts to 0.
        return (int) (commentId ^ (commentId >>> 32));
    }
}
