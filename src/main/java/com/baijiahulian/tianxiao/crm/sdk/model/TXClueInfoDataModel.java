/*
 * Holds a clue's details as a list of custom fields and flattens them into a TXConsultInfoModel.
 * changeToMode first copies the fixed properties: id, chat, open id, remaining days, clue type and
 * pull permission. It then walks fields and matches each key case-insensitively against a fixed
 * set of names. For each match it reads the field's value as the matching TXCustomFieldMode value
 * class and copies its content, id or value into the target. Comments and sections are held here
 * but are not copied.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;
import java.util.Iterator;

public class TXClueInfoDataModel extends TXDataModel {
    public long consulterId;
    public TXCrmModelConst.ClueType consulterType;
    public int remainingDayNum;
    public String weixinOpenId;
    public TXCrmModelConst.ConsultChat chat;
    public TXCrmModelConst.GetClue allowToPull;
    public TXCCommentModel[] comments;
    /**
     * Custom fields that changeToMode translates; when this is null, the conversion copies nothing
     * at all.
     */
    public ArrayList<TXCustomFieldMode.Field> fields;
    /**
     * Sections are kept alongside fields but changeToMode does not read them.
     */
    public ArrayList<TXCustomFieldMode.Section> sections;

    /**
     * Returns a new TXConsultInfoModel even when fields is null. In that case every property,
     * consulterId included, is left unset, so consulterId stays a null Long.
     */
    public TXConsultInfoModel changeToMode(){
        TXConsultInfoModel model=new TXConsultInfoModel();
        if(fields!=null) {
            model.consulterId = consulterId;
            model.chat = chat;
            model.weixinOpenId = weixinOpenId;
            model.remainingDayNum = remainingDayNum;
            model.consulterType = consulterType;
            model.allowToPull = allowToPull;
            // Keys outside the chain below are skipped. When two fields share a key, the later one
            // overwrites what the earlier one set: fields keyed NAME and then name both map to
            // studentName, and the second content wins.
            for (Iterator it = fields.iterator(); it.hasNext(); ) {
                TXCustomFieldMode.Field field = (TXCustomFieldMode.Field) it.next();
                // Composite keys like this one are matched as one whole string, commas included;
                // only the image's url is copied.
                if (field.key.equalsIgnoreCase("avatarUrl,storageId")) {
                    TXCustomFieldMode.ImgValue avatar = field.getFieldValue(TXCustomFieldMode.ImgValue.class);
                    if (avatar != null) {
                        model.avatarUrl = avatar.url;
                    }
                } else if (field.key.equalsIgnoreCase("name")) {
                    // Each branch leaves the target untouched when getFieldValue returns null, so
                    // a missing value keeps the prior or default content.
                    TXCustomFieldMode.TextValue name = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (name != null) {
                        model.studentName = name.content;
                    }
                } else if (field.key.equalsIgnoreCase("mobile")) {
                    TXCustomFieldMode.TextValue mobile = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (mobile != null) {
                        model.mobile = mobile.content;
                    }
                } else if (field.key.equalsIgnoreCase("sex")) {
                    // Radio fields copy both the option id and its display value into paired
                    // properties, here sexId and sexValue.
                    TXCustomFieldMode.RadioValue radio = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                    if (radio != null) {
                        model.sexId = radio.id;
                        model.sexValue = radio.value;
                    }
                } else if (field.key.equalsIgnoreCase("consultStatus")) {
                    TXCustomFieldMode.RadioValue radio = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                    if (radio != null) {
                        model.consultStatusId = radio.id;
                        model.consultStatusValue = radio.value;
                    }
                } else if (field.key.equalsIgnoreCase("consultSource")) {
                    TXCustomFieldMode.RadioValue radio = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                    if (radio != null) {
                        model.consultSourceId = radio.id;
                        model.consultSourceValue = radio.value;
                    }
                } else if (field.key.equalsIgnoreCase("intensionLevel")) {
                    TXCustomFieldMode.RadioValue radio = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                    if (radio != null) {
                        model.intensionLevelId = radio.id;
                        model.intensionLevelValue = radio.value;
                    }
                } else if (field.key.equalsIgnoreCase("cascadeId")) {
                    // cascadeId is read as a radio choice, so its id and display value go to
                    // cascadeId and cascadeValue.
                    TXCustomFieldMode.RadioValue radio = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                    if (radio != null) {
                        model.cascadeId = radio.id;
                        model.cascadeValue = radio.value;
                    }
                } else if (field.key.equalsIgnoreCase("tagsResp")) {
                    // The target shares the same tags list object as the field value, so a change
                    // to one shows in the other.
                    TXCustomFieldMode.TagValue tag = field.getFieldValue(TXCustomFieldMode.TagValue.class);
                    if (tag != null) {
                        model.tags = tag.tags;
                    }
                } else if (field.key.equalsIgnoreCase("nextRemindTime")) {
                    // nextRemindTime reads a DateTimeValue, unlike birthday below, which reads a
                    // DateValue.
                    TXCustomFieldMode.DateTimeValue next = field.getFieldValue(TXCustomFieldMode.DateTimeValue.class);
                    if (next != null) {
                        model.nextRemindTime = next.content;
                    }
                } else if (field.key.equalsIgnoreCase("relationship")) {
                    TXCustomFieldMode.RadioValue relationship = field.getFieldValue(TXCustomFieldMode.RadioValue.class);
                    if (relationship != null) {
                        model.relationshipId = relationship.id;
                        model.relationshipValue = relationship.value;
                    }
                } else if (field.key.equalsIgnoreCase("parentName")) {
                    TXCustomFieldMode.TextValue parentName = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (parentName != null) {
                        model.parentName = parentName.content;
                    }
                } else if (field.key.equalsIgnoreCase("parentMobile")) {
                    TXCustomFieldMode.TextValue parentMobile = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (parentMobile != null) {
                        // parentMobile is passed through String.valueOf before it is stored,
                        // unlike the other text fields.
                        model.parentMobile = String.valueOf(parentMobile.content);
                    }
                } else if (field.key.equalsIgnoreCase("birthday")) {
                    TXCustomFieldMode.DateValue dateTime = field.getFieldValue(TXCustomFieldMode.DateValue.class);
                    if (dateTime != null) {
                        model.birthday = dateTime.content;
                    }
                } else if (field.key.equalsIgnoreCase("school")) {
                    TXCustomFieldMode.TextValue school = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (school != null) {
                        model.school = school.content;
                    }
                } else if (field.key.equalsIgnoreCase("degreeClass")) {
                    TXCustomFieldMode.TextValue degreeClass = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (degreeClass != null) {
                        model.degreeClass = degreeClass.content;
                    }
                } else if (field.key.equalsIgnoreCase("longitude,latitude,address,addressDetail")) {
                    // The address is copied only when it is non-empty, so an empty or null address
                    // keeps whatever the model already held; nothing else from the location is
                    // copied.
                    TXCustomFieldMode.LocationValue location = field.getFieldValue(TXCustomFieldMode.LocationValue.class);
                    if (location != null && !TextUtils.isEmpty(location.address)) {
                        model.address = location.address;
                    }
                } else if (field.key.equalsIgnoreCase("qq")) {
                    // qq and mail, like the other plain text fields, copy the TextValue content
                    // unchanged.
                    TXCustomFieldMode.TextValue qq = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (qq != null) {
                        model.qq = qq.content;
                    }
                } else if (field.key.equalsIgnoreCase("mail")) {
                    TXCustomFieldMode.TextValue mail = field.getFieldValue(TXCustomFieldMode.TextValue.class);
                    if (mail != null) {
                        model.mail = mail.content;
                    }
                }
            }
        }
        return  model;
    }
}
