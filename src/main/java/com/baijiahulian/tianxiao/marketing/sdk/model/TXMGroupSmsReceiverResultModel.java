/*
 * Groups the students and courses that can receive a group SMS, with their totals, under the Gson
 * keys shown.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TXMGroupSmsReceiverResultModel extends TXListDataModel {

    @SerializedName("students")
    public List<TXMGroupSmsReceiverModel> studentList = new ArrayList<>();
    @SerializedName("courses")
    public List<TXMGroupSmsReceiverModel> classList = new ArrayList<>();
    @SerializedName("totalStuCount")
    public int totalStuCount;
    @SerializedName("totalCourseCount")
    public int totalCourseCount;

    /**
     * Empties both lists in place rather than replacing them, so any code holding these list
     * references sees them empty. Both totals go back to 0.
     */
    public void clear() {
        studentList.clear();
        classList.clear();
        totalStuCount = 0;
        totalCourseCount = 0;
    }

}
