/*
 * Audio message body holding a duration, a local recording path and a remote url. It converts to
 * and from JSON with the shared Gson from JsonProvider, which maps the three fields by name in
 * both directions.
 */
package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

public class IMAudioMessageBody implements IMMessageBody {

    //录音长度
    private int length;

    //本地录音文件路径
    private String file;

    private String url;

    public IMAudioMessageBody() {
    }

    /**
     * 初始化本地录音消息体
     *
     * @param file   本地录音路径
     * @param length 音频长度
     */
    public IMAudioMessageBody(String file, int length) {
        // url stays null here and is set only through setUrl or initWithJsonString.
        this.file = file;
        this.length = length;
    }

    @Override
    public String toJsonString() {
        return JsonProvider.getInstance().getGson().toJson(this);
    }

    @Override
    public void initWithJsonString(String jsonString) {
        // When Gson returns null, the method returns and this body keeps its current values.
        // Otherwise all three fields are overwritten, even with null.
        IMAudioMessageBody body = JsonProvider.getInstance().getGson().fromJson(jsonString, IMAudioMessageBody.class);
        if (body == null) {
            return;
        }
        this.url = body.url;
        this.file = body.file;
        this.length = body.length;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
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

}
