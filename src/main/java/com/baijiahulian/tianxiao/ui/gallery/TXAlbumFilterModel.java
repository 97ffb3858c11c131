/*
 * Describes one album for the picker's drop-down filter, giving the bucket id as a numeric id and
 * the title with its image count.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import com.baijiahulian.tianxiao.views.DropDownMenu.TXFilterDataModel;

import java.util.Locale;

/**
 * 相册筛选条件
 */

public class TXAlbumFilterModel extends TXFilterDataModel {

    public String bucketId;
    public String path;
    public String title;
    public int count = -1;

    @Override
    public long getId() {
        // Falls back to 0 when bucketId is null or not a number.
        long mid = 0;
        try {
            mid = Long.parseLong(bucketId);
        } catch (NumberFormatException ignored) {
        }
        return mid;
    }

    @Override
    public int getType() {
        return android.R.attr.id;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public String getTitle() {
        // For example title "Camera" and count 12 give "Camera(12)"; a count never set shows as
        // -1.
        return String.format(Locale.CHINESE, "%s(%d)", title, count);
    }
}
