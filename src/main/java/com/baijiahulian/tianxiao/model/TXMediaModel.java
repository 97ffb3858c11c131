package com.baijiahulian.tianxiao.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.baijiahulian.tianxiao.base.R;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.JsonUtils;

/**
 * 多媒体数据模型
 */
public class TXMediaModel extends TXDataModel implements Parcelable {
    /**
     * Tag placed inside the transition name, so it is part of every value getTransitionName
     * returns.
     */
    private static final String TAG = "TXMediaModel";

    // 上传状态
    public static final int UPLOAD_ING = 1;
    public static final int UPLOAD_COMPLETED = 2;
    public static final int UPLOAD_FAILURE = 3;

    /**
     * Kept only in source; it checks nothing at runtime, and setUploadStatus accepts any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPLOAD_STATUS {
    }

    private long id;    // storage id
    private String url; // 多媒体路径
    private int type;   // 多媒体类型：0.图片 1.语音 ...
    private int uploadStatus;   // 上传状态：1.上传中 2.上传完成 3.上传失败
    private int height;
    private int width;
    private String filePath;    // 本地路径
    private int length; // 播放时长

    /**
     * 构造方法
     *
     * @param id  storage id
     * @param url 多媒体路径
     */
    public TXMediaModel(long id, String url) {
        // The type defaults to 0, which the field comment lists as an image.
        this(id, url, 0);
    }

    /**
     * 构造方法
     *
     * @param id   storage id
     * @param url  多媒体路径
     * @param type 多媒体类型
     */
    public TXMediaModel(long id, String url, int type) {
        this.id = id;
        this.url = url;
        this.type = type;
    }

    /**
     * 构造方法
     *
     * @param id     storage id
     * @param url    多媒体路径
     * @param type   多媒体类型
     * @param length 播放时长
     */
    public TXMediaModel(long id, String url, int type, int length) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.length = length;
    }

    /**
     * 获取id(storage id)
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * 获取多媒体路径
     *
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取多媒体类型
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 获取图片高度
     *
     * @return height
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取图片宽度
     *
     * @return width
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取文件储存路径
     *
     * @return filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 获取上传状态
     *
     * @return uploadStatus
     */
    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * 获取语音时长
     *
     * @return length
     */
    public int getLength() {
        return length;
    }

    /**
     * 获取Transition Name
     *
     * @param context {@linkplain Context}
     * @return Transition Name
     */
    public String getTransitionName(Context context) {
        // The name includes hashCode(), which depends on id, url and type. Equal models share a
        // name, and changing any of those fields changes it.
        return context.getString(R.string.tx_transition_name_format, TAG, hashCode());
    }

    /**
     * 获取上传Json
     */
    public JsonObject getUploadJson() {
        // storageId and url are always sent. length is sent only for type 1, which the field
        // comment lists as voice.
        JsonObject medias = new JsonObject();
        JsonUtils.put(medias, "storageId", id);
        JsonUtils.put(medias, "url", url);
        if (type == 1) {
            JsonUtils.put(medias, "length", length);
        }
        return medias;
    }

    /**
     * 设置id(storage id)
     *
     * @param id storage id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 设置多媒体路径
     *
     * @param url 多媒体路径
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置多媒体类型
     *
     * @param type 多媒体类型
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 设置图片高度
     *
     * @param height 图片高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置图片宽度
     *
     * @param width 图片宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置文件储存路径
     *
     * @param filePath 文件储存路径
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 设置上传状态
     *
     * @param uploadStatus 1.上传中 2.上传完成 3.上传失败
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    /**
     * 设置语音时长
     *
     * @param length 语音时长
     */
    public void setLength(int length) {
        this.length = length;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        TXMediaModel that = (TXMediaModel) obj;

        // Equality uses only id, type and url. Size, file path, length and upload status are
        // ignored, and hashCode uses the same three fields.
        if (id != that.id) {
            return false;
        } else if (type != that.type) {
            return false;
        }
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Folds the long into an int by XORing its high and low halves. For example, id = (1L <<
        // 32) | 5 gives 1 ^ 5 = 4.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, or every
        // field after a mismatch is read wrongly.
        dest.writeLong(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.filePath);
        dest.writeInt(this.length);
    }

    /**
     * Fields keep Java defaults here: id 0, url null, type 0.
     */
    public TXMediaModel() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected TXMediaModel(Parcel in) {
        this.id = in.readLong();
        this.url = in.readString();
        this.type = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.filePath = in.readString();
        this.length = in.readInt();
    }

    /**
     * Android requires this static CREATOR to rebuild the model from a Parcel.
     */
    public static final Creator<TXMediaModel> CREATOR = new Creator<TXMediaModel>() {
        @Override
        public TXMediaModel createFromParcel(Parcel source) {
            return new TXMediaModel(source);
        }

        @Override
        public TXMediaModel[] newArray(int size) {
            return new TXMediaModel[size];
        }
    };
}
