package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

/**
 * Body of an image message: the local file while it is sent, the url once it is uploaded, and the
 * picture's size. Gson serializes every field, so the field names are the JSON keys.
 */
public class IMImgMessageBody implements IMMessageBody {

    //本地图片路径
    private String file;

    private String url;

    private int width;

    private int height;

    public IMImgMessageBody() {
    }

    /**
     * 初始化本地图片消息体
     */
    public IMImgMessageBody(String file, int width, int height) {
        this.file = file;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toJsonString() {
        return JsonProvider.getInstance().getGson().toJson(this);
    }

    @Override
    public void initWithJsonString(String jsonString) {
        IMImgMessageBody body = JsonProvider.getInstance().getGson().fromJson(jsonString, IMImgMessageBody.class);
        if (body == null) {
            return;
        }
        this.file = body.file;
        this.url = body.url;
        this.width = body.width;
        this.height = body.height;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
