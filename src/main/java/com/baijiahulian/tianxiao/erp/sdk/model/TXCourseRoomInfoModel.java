/*
 * Data model for one room linked to a course, with its capacity and an int isDefault flag.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCourseRoomInfoModel extends TXDataModel {

    public final static String CACHE_KEY = "erp_cs_course_room_info";

    public long courseId;
    public long roomId;
    public String roomName;
    public int roomSize;
    public int isDefault;

}
