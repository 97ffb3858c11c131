/*
 * Text message body holding a content string and a NORMAL or RICHTXT content type. JSON goes
 * through the nested TxtMessageBodyModel, which stores the type as its integer code.
 * initWithJsonString maps that code back through TxtMessageContentType.valueOf(int).
 * IMNotificationMessageBody extends this class and reuses its content and type accessors.
 */
package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

public class IMTxtMessageBody implements IMMessageBody {

    public enum TxtMessageContentType {
        NORMAL(0),
        RICHTXT(1);

        private int value = 0;

        TxtMessageContentType(int value) {
            this.value = value;
        }

        /**
         * Any code other than 0 or 1 maps to NORMAL instead of throwing.
         */
        public static TxtMessageContentType valueOf(int value) {
            switch (value) {
                case 0:
                    return NORMAL;
                case 1:
                    return RICHTXT;
                default:
                    return NORMAL;
            }
        }

        public int value() {
            return this.value;
        }

    }


    //消息内容
    private String content;

    //消息类型
    private TxtMessageContentType type;

    /**
     * Leaves type null until setContentType or initWithJsonString sets it. The String constructor
     * sets NORMAL instead.
     */
    public IMTxtMessageBody() {
    }

    public IMTxtMessageBody(String content) {
        this(TxtMessageContentType.NORMAL, content);
    }

    public IMTxtMessageBody(TxtMessageContentType type, String content) {
        this.type = type;
        this.content = content;
    }

    /**
     * Accepts stored integer codes, so an unknown code becomes NORMAL.
     */
    public void setContentType(int type) {
        setContentType(TxtMessageContentType.valueOf(type));
    }

    public void setContentType(TxtMessageContentType type) {
        this.type = type;
    }

    public TxtMessageContentType getContentType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toJsonString() {
        TxtMessageBodyModel model = new TxtMessageBodyModel();
        model.content = this.content;
        // A null type, as left by the no-argument constructor, throws NullPointerException here.
        model.type = this.type.value();
        return JsonProvider.getInstance().getGson().toJson(model);
    }

    @Override
    public void initWithJsonString(String jsonString) {
        TxtMessageBodyModel model = JsonProvider.getInstance().getGson().fromJson(jsonString, TxtMessageBodyModel.class);
        // Null from Gson leaves content and type unchanged.
        if (model == null) {
            return;
        }
        this.content = model.content;
        // A missing type key reads as 0 and so becomes NORMAL.
        this.type = TxtMessageContentType.valueOf(model.type);
    }

    static final class TxtMessageBodyModel {
        String content;
        int type;
    }
}
