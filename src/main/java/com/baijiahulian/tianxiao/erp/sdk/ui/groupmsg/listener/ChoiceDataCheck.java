/*
 * Declares the four kinds of recipient a choice can refer to.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.groupmsg.listener;

public interface ChoiceDataCheck {

    enum ChoiceType {
        STUDENT,//学生
        COURSE,//班级
        WEIXIN_ONE,//微信好友
        WEIXIN_GROUP//微信群组
    }
}
