/*
 * Holds a group-message recipient selection: maps keyed by id for students, courses and
 * weixinfans, a click type and a combined display name. The setters store the given maps by
 * reference, so later changes by the caller show through the getters. The key getters copy each
 * map's keys into a new list in the map's own iteration order. They return null when that map was
 * never set.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TXCGroupMessageChoiceResult extends TXDataModel {
    private Map<Long, Map<String, Object>> studentMap;//学生选项
    private Map<Long, Map<String, Object>> courseMap;//课程选项
    private Map<Long, Map<String, Object>> weixinfansMap;//微信粉丝
    /**
     * Boxed, so it stays null until a type has been set.
     */
    private Integer type;//点击类型
    private String choiceNameResult;//选择的学生，课程汇总姓名, 用于展示

    public Map<Long, Map<String, Object>> getStudentMap() {
        return studentMap;
    }

    public void setStudentMap(Map<Long, Map<String, Object>> studentMap) {
        this.studentMap = studentMap;
    }

    public Map<Long, Map<String, Object>> getCourseMap() {
        return courseMap;
    }

    public void setCourseMap(Map<Long, Map<String, Object>> courseMap) {
        this.courseMap = courseMap;
    }

    public Map<Long, Map<String, Object>> getWeixinfansMap() {
        return weixinfansMap;
    }

    public void setWeixinfansMap(Map<Long, Map<String, Object>> weixinfansMap) {
        this.weixinfansMap = weixinfansMap;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getChoiceNameResult() {
        return choiceNameResult;
    }

    public void setChoiceNameResult(String choiceNameResult) {
        this.choiceNameResult = choiceNameResult;
    }

    public List<Long> getStudentKeys() {
        // The returned list is a copy, so removing entries from it does not change the map.
        return studentMap != null ? new ArrayList<Long>(studentMap.keySet()) : null;
    }

    public List<Long> getCourseKeys() {
        return courseMap != null ? new ArrayList<Long>(courseMap.keySet()) : null;
    }

    public List<Long> getWeixinFansKeys() {
        return weixinfansMap != null ? new ArrayList<Long>(weixinfansMap.keySet()) : null;
    }
}
