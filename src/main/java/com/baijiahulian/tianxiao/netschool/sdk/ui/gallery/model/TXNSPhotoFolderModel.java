/*
 * Describes one photo folder with an id, a name, a cover photo and the list of photos it contains.
 */
package com.baijiahulian.tianxiao.netschool.sdk.ui.gallery.model;

import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSDataModel;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSPhotoModel;

import java.util.List;

// 图片文件夹
public class TXNSPhotoFolderModel extends TXNSDataModel {
    public int id;
    public String name;
    public TXNSPhotoModel coverPhoto;
    public List<TXNSPhotoModel> photoList;
}
