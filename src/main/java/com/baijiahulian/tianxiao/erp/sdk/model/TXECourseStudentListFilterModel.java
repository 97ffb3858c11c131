/*
 * Filter option for the sign-in student list drop-down, where id serves as both the id and the
 * type.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.Locale;

/**
 * Description : 签到学员列表状态筛选
 */

public class TXECourseStudentListFilterModel extends TXFilterDataModel {
    public int id;
    public String title;
    public int count = -1;// 可选，如果count有值，title后面有个括弧，来显示count的值

    @Override
    public String getTitle() {
        // A negative count shows the bare title; otherwise the count is appended, e.g. "Absent"
        // with count 3 gives "Absent(3)".
        if (count < 0)
            return title;
        return String.format(Locale.US, "%s(%d)", title, count);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getType() {
        return id;
    }

    @Override
    public String getTabTitle() {
        // The tab title leaves the count out.
        return title;
    }
}
