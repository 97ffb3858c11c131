package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

/**
 * 卡片消息体类：标题、描述、缩略图和点击打开的链接
 */
public class IMCardMessageBody implements IMMessageBody {

    private String title;
    private String content;
    private String thumb;
    private String url;

    public IMCardMessageBody() {
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJsonString() {
        CardMessageBodyModel model = new CardMessageBodyModel();
        model.title = this.title;
        model.content = this.content;
        model.thumb = this.thumb;
        model.url = this.url;
        return JsonProvider.getInstance().getGson().toJson(model);
    }

    @Override
    public void initWithJsonString(String jsonString) {
        CardMessageBodyModel model = JsonProvider.getInstance().getGson().fromJson(jsonString, CardMessageBodyModel.class);
        if (model == null) {
            return;
        }
        this.title = model.title;
        this.content = model.content;
        this.thumb = model.thumb;
        this.url = model.url;
    }

    /**
     * Wire form of a card message.
     */
    static final class CardMessageBodyModel {
        String title;
        String content;
        String thumb;
        String url;
    }
}
