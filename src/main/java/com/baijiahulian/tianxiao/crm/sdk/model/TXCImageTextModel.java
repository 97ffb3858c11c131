/*
 * Describes one content piece of text, image or voice type, with a content string, a size and a
 * voice duration. The private type constants match the values in ContentType, and the setters
 * write them into the public type field.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCImageTextModel extends TXDataModel {
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VOICE = 2;

    public String content;
    public int width;
    public int height;
    public int type;
    public int duration; /**<  语音时长*/

    public boolean isTypeImage() {
        return TYPE_IMAGE == type;
    }

    public boolean isTypeAudio() {
        return TYPE_VOICE == type;
    }

    public void setTypeImage() {
        this.type = TYPE_IMAGE;
    }

    public void setTypeText() {
        this.type = TYPE_TEXT;
    }

    public void setTypeVoice() {
        this.type = TYPE_VOICE;
    }

    /**
     * Two pieces are equal when width, height, type and content all match; duration is ignored by
     * both equals and hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXCImageTextModel model = (TXCImageTextModel) o;

        if (width != model.width) return false;
        if (height != model.height) return false;
        if (type != model.type) return false;
        return !(content != null ? !content.equals(model.content) : model.content != null);

    }

    @Override
    public int hashCode() {
        // For type 1, null content, width 2 and height 3, the steps give 1, 31, 963 and finally
        // 29856.
        int result = type;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

    public enum ContentType {
        TEXT(0),
        IMAGE(1),
        VOICE(2);
        private int type;

        public int getValue() {
            return type;
        }

        ContentType(int type) {
            this.type = type;
        }
    }
}
