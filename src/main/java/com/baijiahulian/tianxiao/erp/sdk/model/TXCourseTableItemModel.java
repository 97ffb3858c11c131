package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.uikit.weekview.WeekViewEvent;

import java.util.Calendar;

/**
 * A lesson shown in the course table week view. The block shows the course name, then the teacher
 * and the room.
 */
public class TXCourseTableItemModel extends WeekViewEvent {
    private long lessonId;
    private long index;
    private long teacherId;
    private String teacherName;
    private long roomId;
    private String roomName;
    private long courseId;
    private String courseName;
    private String lessonName;
    private Calendar createTime;
    private Calendar updateTime;
    private TXErpModelConst.OrgCourseType courseType;
    private long userNumber;

    @Override
    public String getName() {
        return courseName;
    }

    @Override
    public String getTeacherNameLesson() {
        return teacherName == null ? "" : teacherName;
    }

    @Override
    public String getRoomNameLesson() {
        return roomName == null ? "" : roomName;
    }

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setCreateTime(Calendar createTime) {
        this.createTime = createTime;
    }

    public Calendar getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Calendar updateTime) {
        this.updateTime = updateTime;
    }

    public TXErpModelConst.OrgCourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(TXErpModelConst.OrgCourseType courseType) {
        this.courseType = courseType;
    }

    public void setUserNumber(long userNumber) {
        this.userNumber = userNumber;
    }
}
