package com.baijiahulian.tianxiao.base.gallery.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选图参数。type：0 相册单选（可裁剪），1 相册多选（最多 maxCount 张），2 拍照（可裁剪）。
 */
public class TXImagePickerConfig implements Parcelable {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTI = 1;
    public static final int TYPE_CAMERA = 2;

    private final int type;
    private int maxCount = 1;
    private TXImagePickerCropperConfig cropperConfig;

    public TXImagePickerConfig(int type) {
        this.type = type;
    }

    protected TXImagePickerConfig(Parcel in) {
        type = in.readInt();
        maxCount = in.readInt();
        cropperConfig = in.readParcelable(TXImagePickerCropperConfig.class.getClassLoader());
    }

    public static final Creator<TXImagePickerConfig> CREATOR = new Creator<TXImagePickerConfig>() {
        @Override
        public TXImagePickerConfig createFromParcel(Parcel in) {
            return new TXImagePickerConfig(in);
        }

        @Override
        public TXImagePickerConfig[] newArray(int size) {
            return new TXImagePickerConfig[size];
        }
    };

    public boolean isFromCamera() {
        return type == TYPE_CAMERA;
    }

    public boolean isFromAlbum() {
        return type != TYPE_CAMERA;
    }

    public boolean isMultiPick() {
        return type == TYPE_MULTI;
    }

    public boolean isMultiSelect() {
        return type == TYPE_MULTI;
    }

    /**
     * 预览时能否勾选：仅多选
     */
    public boolean isSelectable() {
        return type == TYPE_MULTI;
    }

    /**
     * 单选与拍照固定为 1
     */
    public int getMaxCount() {
        return type == TYPE_MULTI ? maxCount : 1;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public TXImagePickerCropperConfig getCropperConfig() {
        return cropperConfig;
    }

    public void setCropperConfig(TXImagePickerCropperConfig cropperConfig) {
        this.cropperConfig = cropperConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(maxCount);
        dest.writeParcelable(cropperConfig, flags);
    }
}
