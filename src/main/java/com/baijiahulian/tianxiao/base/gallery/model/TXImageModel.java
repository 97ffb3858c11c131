package com.baijiahulian.tianxiao.base.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.DateValue;

/**
 * 本地图片：路径、尺寸、压缩后的路径，以及在选图界面中的选中状态和选中序号（从 1 开始）。
 */
public class TXImageModel implements Parcelable {

    private String id;
    private String filePath;
    private String compressedPath;
    private int width;
    private int height;
    private boolean selected;
    private int index;

    public TXImageModel() {
    }

    public TXImageModel(File file) {
        this.filePath = file == null ? null : file.getAbsolutePath();
        this.id = filePath;
    }

    public TXImageModel(String id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    protected TXImageModel(Parcel in) {
        id = in.readString();
        filePath = in.readString();
        compressedPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        selected = in.readByte() != 0;
        index = in.readInt();
    }

    public static final Creator<TXImageModel> CREATOR = new Creator<TXImageModel>() {
        @Override
        public TXImageModel createFromParcel(Parcel in) {
            return new TXImageModel(in);
        }

        @Override
        public TXImageModel[] newArray(int size) {
            return new TXImageModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPath() {
        return filePath;
    }

    public String getImagePath() {
        return filePath;
    }

    public String getCompressedFilePath() {
        return compressedPath;
    }

    public void setCompressedPath(String compressedPath) {
        this.compressedPath = compressedPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        this.selected = checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSelectIndex() {
        return index;
    }

    public int getCheckIndex() {
        return index;
    }

    public boolean isPng() {
        return filePath != null && filePath.toLowerCase().endsWith(".png");
    }

    /**
     * 图片文件的修改时间，用于相册按日期分组
     */
    public DateValue getDateValue() {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        return file.exists() ? new DateValue(file.lastModified()) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(filePath);
        dest.writeString(compressedPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(index);
    }
}
