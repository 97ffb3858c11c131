/*
 * Callback interface that receives a progress update as a current value and its maximum.
 */
package com.baijiahulian.common.views.numberProgressbar;

/**
 * 自定义progress通知接口
 * <p/>
 */
public interface TXOnProgressBarListener {

    void onProgressChange(int current, int max);

}
