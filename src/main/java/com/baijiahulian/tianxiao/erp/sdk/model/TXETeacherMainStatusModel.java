/*
 * Adapts a status option, a numeric type plus its display text, to the drop-down filter menu,
 * using the type as the item id and the text as the title.
 */
package com.baijiahulian.tianxiao.erp.sdk.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

public class TXETeacherMainStatusModel extends TXFilterDataModel {

    public int type;
    public String text;

    @Override
    public String getTitle() {
        return text;
    }

    @Override
    public long getId() {
        return type;
    }

    @Override
    public int getType() {
        return 0;
    }

    private static final String word = "按";

    @Override
    public String getTabTitle() {
        // Null or empty titles are returned unchanged, so indexOf and substring below never run on
        // null.
        if (TextUtils.isEmpty(getTitle())) {
            return getTitle();
        }
        // Only a title whose first character is 按 is trimmed, e.g. "按A" becomes "A" for the tab,
        // while "A按" is returned as is.
        if (getTitle().indexOf(word) != 0){
            return getTitle();
        }
        return getTitle().substring(1);
    }
}
