/*
 * Caller summary with student name, mobile, call count, last call time, recording url, duration
 * and attached comments.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCallUserInfoModel extends TXDataModel{
	public String studentName;
	public String mobile;
	public int callCount;
	public long lastCallTime;
	public String callSoundUrl;
	public int duration;
	public TXCCommentModel[] comments;
}
