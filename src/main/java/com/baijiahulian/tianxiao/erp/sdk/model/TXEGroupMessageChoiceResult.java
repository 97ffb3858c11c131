/*
 * Holds a group-message recipient choice: three maps keyed by Long id, each holding a loose
 * String-to-Object record, for students, courses and fans, plus a type code and a display string.
 * The key getters build a fresh ArrayList from a map's key set each time they are called, or
 * return null when that map was never set, so callers must null-check; changing the returned list
 * does not change the map.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TXEGroupMessageChoiceResult extends TXDataModel {

    private Map<Long, Map<String, Object>> studentMap;
    private Map<Long, Map<String, Object>> courseMap;
    private Map<Long, Map<String, Object>> weixinfansMap;
    private Integer type;
    private String choiceNameResult;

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

    /**
     * The order of the returned ids follows the key-set iteration order of whatever Map was passed
     * to the setter.
     */
    public List<Long> getStudentKeys() {
        return null != studentMap ? new ArrayList<>(studentMap.keySet()) : null;
    }

    public List<Long> getCourseKeys() {
        return null != courseMap ? new ArrayList<>(courseMap.keySet()) : null;
    }

    public List<Long> getWeixinFansKeys() {
        return null != weixinfansMap ? new ArrayList<>(weixinfansMap.keySet()) : null;
    }
}
