package com.baijiahulian.tianxiao.base.gallery.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪参数：输出位置与宽高比
 */
public class TXImagePickerCropperConfig implements Parcelable {

    private final Uri outputUri;
    private float aspectRatioX = 1f;
    private float aspectRatioY = 1f;

    public TXImagePickerCropperConfig(Uri outputUri) {
        this.outputUri = outputUri;
    }

    protected TXImagePickerCropperConfig(Parcel in) {
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        aspectRatioX = in.readFloat();
        aspectRatioY = in.readFloat();
    }

    public static final Creator<TXImagePickerCropperConfig> CREATOR = new Creator<TXImagePickerCropperConfig>() {
        @Override
        public TXImagePickerCropperConfig createFromParcel(Parcel in) {
            return new TXImagePickerCropperConfig(in);
        }

        @Override
        public TXImagePickerCropperConfig[] newArray(int size) {
            return new TXImagePickerCropperConfig[size];
        }
    };

    public TXImagePickerCropperConfig setAspectRatio(float x, float y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        return this;
    }

    public float getAspectRatioX() {
        return aspectRatioX;
    }

    public float getAspectRatioY() {
        return aspectRatioY;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(outputUri, flags);
        dest.writeFloat(aspectRatioX);
        dest.writeFloat(aspectRatioY);
    }
}
