/*
 * Adapts a course shelf-status option to the drop-down filter model: getTitle shows text, getId
 * widens type to long, and getType returns 0 whatever the type holds.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

/**
 * Description : 课程上下架model
 */

public class TXECourseStatusModel extends TXFilterDataModel {
    public int type;
    public String text;

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public long getId() {
        return type;
    }

    @Override
    public int getType() {
        return 0;
    }


}
