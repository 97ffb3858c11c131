/*
 * Flat record of a consulter's details that TXClueInfoDataModel.changeToMode fills from custom
 * fields. It keeps an id and a display value for each choice field, such as sex, status, source,
 * intension level, relationship and cascade.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;

public class TXConsultInfoModel extends TXDataModel {
    public long consultSourceId;
    public String consultSourceValue;
    public int consultStatusId;
    public String consultStatusValue;
    public int intensionLevelId;
    public String intensionLevelValue;
    public String address;
    /**
     * consulterId and birthday are boxed, so they stay null until set, unlike the primitive ids,
     * which start at 0.
     */
    public Long consulterId;
    public TXCrmModelConst.ClueType consulterType;
    public TXCrmModelConst.GetClue allowToPull;
    public String avatarUrl;
    public String mobile;
    public String studentName;
    public int sexId;
    public String sexValue;
    public Long birthday;
    public String school;
    public String degreeClass;
    public String parentName;
    public String parentMobile;
    public String qq;
    public String mail;
    public int relationshipId;
    public String relationshipValue;
    public long nextRemindTime;
    public ArrayList<String> tags;
    public String weixinOpenId;
    public TXCrmModelConst.ConsultChat chat;
    public TXCrmModelConst.SaveStudent saveStudent;
    public int remainingDayNum;
    /**
     * cascadeId holds the radio id of the cascadeId field, and cascadeValue holds its label.
     */
    public int cascadeId;
    public String cascadeValue;
    /** 0 asks the server to check for duplicates first. */
    public int confirm;
    /** Comments to add with a new consulter. */
    public TXCCommentModel[] comments = new TXCCommentModel[0];

}
