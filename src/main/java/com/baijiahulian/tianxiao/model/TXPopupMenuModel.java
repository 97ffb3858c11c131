package com.baijiahulian.tianxiao.model;

import android.support.annotation.DrawableRes;

/**
 * Popup Menu数据模型
 */
public class TXPopupMenuModel {

    /**
     * Equality and hashing use only event. Two items with the same event but different text or
     * icons count as equal, for example in a Set.
     */
    public int event;       // 邀请事件 Event.EVENT_XXX
    public String text;     // 显示文字
    public int iconResId;   // 图标id
    public String iconUrl;  // 图标url
    public Object param;    // 携带数据, 扩展字段

    /**
     * 构造方法
     *
     * @param event      邀请事件 Event.EVENT_XXX
     * @param text       显示文字
     */
    public TXPopupMenuModel(int event, String text) {
        this.event = event;
        this.text = text;
    }

    /**
     * 构造方法
     *
     * @param event      邀请事件 Event.EVENT_XXX
     * @param iconResId  图标id
     * @param text       显示文字
     */
    public TXPopupMenuModel(int event, @DrawableRes int iconResId, String text) {
        // Each constructor sets at most one icon source. The other stays 0 or null.
        this.event = event;
        this.iconResId = iconResId;
        this.text = text;
    }

    /**
     * 构造方法
     *
     * @param event      邀请事件 Event.EVENT_XXX
     * @param iconUrl    图标url
     * @param text       显示文字
     */
    public TXPopupMenuModel(int event, String iconUrl, String text) {
        this.event = event;
        this.iconUrl = iconUrl;
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TXPopupMenuModel that = (TXPopupMenuModel) obj;

        return event == that.event;
    }

    @Override
    public int hashCode() {
        return event;
    }
}
