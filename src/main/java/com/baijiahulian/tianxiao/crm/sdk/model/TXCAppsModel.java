package com.baijiahulian.tianxiao.crm.sdk.model;

/**
 * type holds one of the constants below, from 0 to 5. icon is an int, not a URL.
 */
public class TXCAppsModel {
    public static final int ALBUM = 0;/**<  相册*/
    public static final int CAMERA = 1;/**<  相机*/
    public static final int COURSE = 2;/**<  课程*/
    public static final int COUPON = 3;/**<  优惠券*/
    public static final int ACTIVITY = 4;/**<  营销活动*/
    public static final int REPLY = 5;/**<  快捷回复*/

    public String name;/**<  标题*/
    public int icon;/**<  图标*/
    public int type;/**<  模块类型*/
}
