/*
 * Text message body with an extra action string. It keeps the parent's content and content type
 * but replaces the JSON conversion with its own model, so action is written and read alongside
 * them.
 */
package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

public class IMNotificationMessageBody extends IMTxtMessageBody {

    //消息Action
    private String action;

    public IMNotificationMessageBody() {

    }

    public IMNotificationMessageBody(String content) {
        super(content);
    }

    public IMNotificationMessageBody(TxtMessageContentType type, String content) {
        super(type, content);
    }

    @Override
    public String toJsonString() {
        NotificationMessageBodyModel model = new NotificationMessageBodyModel();
        model.action = this.action;
        model.content = this.getContent();
        // The content type is written as its integer code, e.g. RICHTXT as 1.
        model.type = this.getContentType().value();
        return JsonProvider.getInstance().getGson().toJson(model);
    }


    @Override
    public void initWithJsonString(String jsonString) {
        NotificationMessageBodyModel model = JsonProvider.getInstance().getGson().fromJson(jsonString, NotificationMessageBodyModel.class);
        if (model == null) {
            return;
        }
        this.action = model.action;
        this.setContent(model.content);
        // Goes through setContentType(int), so an unknown code becomes NORMAL, and so does a
        // missing one, which reads as 0.
        this.setContentType(model.type);
    }

    /**
     * Adds action to the same content and type fields the parent's model uses.
     */
    static class NotificationMessageBodyModel {
        String action;

        String content;
        int type;
    }
}
