/*
 * Describes one block of mixed content, text or an image with width and height. A string tag
 * records the kind; equality covers the tag, content and both sizes.
 */
package com.baijiahulian.tianxiao.marketing.sdk.model;

public class TXMImageTextModel extends TXMDataModel {

    private static final String TYPE_TEXT = "text";
    private static final String TYPE_IMAGE = "image";

    public String type;
    public String content;
    public int width;
    public int height;

    /**
     * Calls equals on the constant, so a null type gives false. Any type other than "image", text
     * included, counts as not an image.
     */
    public boolean isTypeImage() {
        return TYPE_IMAGE.equals(type);
    }

    /**
     * Sets the kind tag only; content, width and height are left as they are.
     */
    public void setTypeImage() {
        type = TYPE_IMAGE;
    }

    public void setTypeText() {
        type = TYPE_TEXT;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXMImageTextModel that = (TXMImageTextModel) o;

        if (width != that.width) return false;
        if (height != that.height) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return content != null ? content.equals(that.content) : that.content == null;

    }

    @Override
    public int hashCode() {
        // Matches equals field for field, so equal blocks hash alike.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (content != null ? content.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        return result;
    }

}
