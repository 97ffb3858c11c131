/*
 * Emoji message body with a content type, a content string and a name. JSON goes through the
 * nested EmojiMessageBodyModel, so the type travels as its integer code rather than the enum name.
 * Reading maps the code back through EmojiMessageContentType.valueOf(int).
 */
package com.baijiahulian.hermes.models;

import unnamed.JsonProvider;

/**
 * 表情消息体类
 */
public class IMEmojiMessageBody implements IMMessageBody {

    public enum EmojiMessageContentType {
        IMG(0),
        GIF(1);

        private int value = 0;

        EmojiMessageContentType(int value) {
            this.value = value;
        }

        /**
         * This overloads the built-in valueOf(String). Any code other than 0 or 1 falls back to
         * IMG instead of throwing.
         */
        public static EmojiMessageContentType valueOf(int value) {
            switch (value) {
                case 0:
                    return IMG;
                case 1:
                    return GIF;
                default:
                    return IMG;
            }
        }

        public int value() {
            return this.value;
        }

    }

    /**
     * Defaults to IMG, so a body built with the no-argument constructor has a type to serialize.
     */
    private EmojiMessageContentType type = EmojiMessageContentType.IMG;
    private String content;

    //表情名字
    private String name;


    public IMEmojiMessageBody() {
    }

    public IMEmojiMessageBody(EmojiMessageContentType type, String content, String name) {
        this.type = type;
        this.content = content;
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(EmojiMessageContentType type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public EmojiMessageContentType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toJsonString() {
        EmojiMessageBodyModel model = new EmojiMessageBodyModel();
        model.content = this.content;
        model.name = this.name;
        // The enum is written as value(), e.g. GIF becomes 1.
        model.type = this.type.value();
        return JsonProvider.getInstance().getGson().toJson(model);
    }

    @Override
    public void initWithJsonString(String jsonString) {
        EmojiMessageBodyModel model = JsonProvider.getInstance().getGson().fromJson(jsonString, EmojiMessageBodyModel.class);
        // Null from Gson leaves the fields unchanged. A missing type key reads as 0 and so maps to
        // IMG.
        if (model == null) {
            return;
        }
        this.content = model.content;
        this.type = EmojiMessageContentType.valueOf(model.type);
        this.name = model.name;
    }

    /**
     * This is the wire shape of the body. type is an int matching the enum's value().
     */
    static final class EmojiMessageBodyModel {
        String content;
        int type;
        String name;
    }
}
