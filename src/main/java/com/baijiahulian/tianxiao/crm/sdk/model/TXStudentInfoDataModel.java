/*
 * Holds a student record as a generic form: a list of sections and a list of fields whose values
 * are still raw. changeToMode flattens it into a TXRosterInfoDataModel. It copies the identity and
 * chat fields, then walks the fields once, matching each key against the TXCustomFieldMode KEY_
 * constants. For each match it decodes the value with getFieldValue into the fitting value class
 * and copies the parts the roster model has slots for.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;

public class TXStudentInfoDataModel extends TXDataModel {

    public TXCrmModelConst.ConsultChat chat;
    public String weixin;
    public long studentId;
    public long consultUserId;
    public TXCCommentModel[] commentsResp;

    /**
     * sections is not read by changeToMode; only fields feeds the conversion.
     */
    public ArrayList<TXCustomFieldMode.Section> sections;
    public ArrayList<TXCustomFieldMode.Field> fields;

    /**
     * Returns a new model on each call. commentsResp is assigned by reference, so both models
     * share the same array.
     */
    public TXRosterInfoDataModel changeToMode() {
        TXRosterInfoDataModel model = new TXRosterInfoDataModel();

        // With no fields list, the returned model is fully blank, including chat, weixin,
        // studentId and consultUserId, because those copies happen only after this check.
        if (fields == null) {
            return model;
        }
        model.chat = chat;
        model.weixin = weixin;
        model.studentId = studentId;
        model.consultUserId = consultUserId;
        model.commentsResp = commentsResp;

        // Each field's key is dereferenced, so every field must carry a non-null key. Matching
        // ignores case, and when two fields share a key the later one wins, since each branch
        // simply overwrites. Keys outside these branches are skipped.
        for (TXCustomFieldMode.Field field : fields) {
            // 头像
            if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_AVATAR)) {
                // Each branch asks getFieldValue for the class that fits its key. When decoding
                // fails and null comes back, the field is skipped and the roster field keeps its
                // default.
                TXCustomFieldMode.ImgValue value = field.getFieldValue(TXCustomFieldMode.ImgValue.class);
                if (value != null) {
                    // The image width and height are dropped.
                    model.storageId = value.storageId;
                    model.avatarUrl = value.url;
                }
            }
            // 学生姓名
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_NAME)) {
                TXCustomFieldMode.TextValue textValue = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (textValue != null) {
                    model.name = textValue.content;
                }
            }
            //  手机号
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_MOBILE)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.mobile = String.valueOf(value.content);
                }
            }
            // 性别
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_SEX)) {
                // A radio value fills two roster fields: its id goes into sexId and its label text
                // into sexValue.
                TXCustomFieldMode.RadioValue value = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                if (value != null) {
                    model.sexId = value.id;
                    model.sexValue = value.value;
                }
            }
            // 标签
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_TAG)) {
                TXCustomFieldMode.TagValue value = field.getFieldValue(TXCustomFieldMode.TagValue.class);
                if (value != null) {
                    // The decoded list itself is stored, not a copy.
                    model.tags = value.tags;
                }
            }
            // 下次联系时间
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_NEXT_REMINDTIME)) {
                // The remind time decodes as DateTimeValue, while birthday further down decodes as
                // DateValue; both carry a long content that is copied unchanged.
                TXCustomFieldMode.DateTimeValue value = field.getFieldValue(TXCustomFieldMode.DateTimeValue.class);
                if (value != null) {
                    model.nextRemindTime = value.content;
                }
            }
            // 家长关系
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_RELATIONSHIP)) {
                TXCustomFieldMode.RadioValue value = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                if (value != null) {
                    model.relationshipId = value.id;
                    model.relationshipValue = value.value;
                }
            }
            // 父母姓名
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_PARENTNAME)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.parentName = value.content;
                }
            }
            // 父母联系方式
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_PARENT_MOBILE)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.parentMobile = String.valueOf(value.content);
                }
            }
            // 学员生日
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_BIRTHDAY)) {
                TXCustomFieldMode.DateValue value = field.getFieldValue(TXCustomFieldMode.DateValue.class);
                if (value != null) {
                    // The long is autoboxed into the Long birthday field, so after this branch
                    // birthday is non-null, even for a content of 0.
                    model.birthday = value.content;
                }
            }
            // 学员毕业学校
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_SCHOOL)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.school = value.content;
                }
            }
            // 毕业学校的班级
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_DEGREECLASS)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.degreeClass = value.content;
                }
            }
            // 地址 address
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_ADDRESS)) {
                TXCustomFieldMode.LocationValue value = field.getFieldValue(TXCustomFieldMode.LocationValue.class);
                // Unlike the text branches, an empty or null address is not copied, so an earlier
                // non-empty address from a duplicate key survives. Longitude, latitude and
                // addressDetail are never copied.
                if (value != null && !TextUtils.isEmpty(value.address)) {
                    model.address = value.address;
                }
            }
            // qq
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_QQ)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.qq = value.content;
                }
            }
            // 邮箱
            else if (field.key.equalsIgnoreCase(TXCustomFieldMode.KEY_MAIL)) {
                TXCustomFieldMode.TextValue value = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                if (value != null) {
                    model.mail = value.content;
                }
            }
        }
        return model;
    }
}
