/*
 * Flat student record with typed fields, filled one field at a time by
 * TXStudentInfoDataModel.changeToMode from the decoded form values.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;

public class TXRosterInfoDataModel extends TXDataModel{

    /**
     * Resolves to the simple class name, TXRosterInfoDataModel.
     */
    public static final String CACHE_KEY = TXRosterInfoDataModel.class.getSimpleName();

    public TXCrmModelConst.ConsultChat chat;
    public String weixin;
    public long studentId;
    public long consultUserId;
    public TXCCommentModel[] commentsResp;
    public long storageId;
    public String avatarUrl;
    public String name;
    public String mobile;
    public int sexId;
    public String sexValue;
    /**
     * changeToMode fills these strings from the field keyed tagsResp, leaving the tagsResp array
     * below untouched.
     */
    public ArrayList<String> tags;
    public long nextRemindTime;
    public int relationshipId;
    public String relationshipValue;
    public String parentName;
    public String parentMobile;
    /**
     * Boxed Long, so it stays null unless a birthday field is found during changeToMode.
     */
    public Long birthday;
    public String school;
    public String degreeClass;
    public String qq;
    public String mail;
    public String address;
    /** 0 asks the server to check for duplicates first. */
    public int confirm;
    /** Ids of the course consultants, comma separated. */
    public String consultUserIds;
    public TXTagListDataModel.Tag[] tagsResp;
}
