package com.baijiahulian.common.image;

import android.graphics.drawable.Drawable;

/**
 * 图片加载参数：占位图、失败图、空地址图、缩放方式、解码尺寸和后处理。
 */
public class ImageOptions {

    public enum ScaleType {
        FIT_CENTER,
        CENTER_INSIDE
    }

    public static class ImageSize {
        private int width;
        private int height;

        public ImageSize() {
        }

        public ImageSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    private int imageResOnLoading;
    private Drawable imageOnLoading;
    private int imageResOnFail;
    private int imageResForEmptyUri;
    private ScaleType scaleTypeOnImage;
    private ScaleType scaleTypeOnLoading;
    private ScaleType scaleTypeOnFail;
    private ImageSize imageSize;
    private boolean enableAliyunImage = true;
    private ImageProcessor processor;

    private ImageOptions() {
    }

    public int getImageResOnLoading() {
        return imageResOnLoading;
    }

    public Drawable getImageOnLoading() {
        return imageOnLoading;
    }

    public int getImageResOnFail() {
        return imageResOnFail;
    }

    public int getImageResForEmptyUri() {
        return imageResForEmptyUri;
    }

    public ScaleType getScaleTypeOnImage() {
        return scaleTypeOnImage;
    }

    public ScaleType getScaleTypeOnLoading() {
        return scaleTypeOnLoading;
    }

    public ScaleType getScaleTypeOnFail() {
        return scaleTypeOnFail;
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public void setImageSize(ImageSize imageSize) {
        this.imageSize = imageSize;
    }

    public boolean isEnableAliyunImage() {
        return enableAliyunImage;
    }

    public ImageProcessor getProcessor() {
        return processor;
    }

    public void setProcessor(ImageProcessor processor) {
        this.processor = processor;
    }

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setImageOnLoading(int resId) {
            options.imageResOnLoading = resId;
            options.imageOnLoading = null;
            return this;
        }

        public Builder setImageOnLoading(Drawable drawable) {
            options.imageOnLoading = drawable;
            options.imageResOnLoading = 0;
            return this;
        }

        public Builder setImageOnFail(int resId) {
            options.imageResOnFail = resId;
            return this;
        }

        public Builder setImageOnEmpty(int resId) {
            options.imageResForEmptyUri = resId;
            return this;
        }

        public Builder setScaleTypeOnImage(ScaleType scaleType) {
            options.scaleTypeOnImage = scaleType;
            return this;
        }

        public Builder setScaleTypeOnLoading(ScaleType scaleType) {
            options.scaleTypeOnLoading = scaleType;
            return this;
        }

        public Builder setScaleTypeOnFail(ScaleType scaleType) {
            options.scaleTypeOnFail = scaleType;
            return this;
        }

        public Builder setImageSize(ImageSize imageSize) {
            options.imageSize = imageSize;
            return this;
        }

        public Builder setEnableAliyunImage(boolean enable) {
            options.enableAliyunImage = enable;
            return this;
        }

        /**
         * Each call returns a new copy, so the builder can keep being changed afterwards.
         */
        public ImageOptions build() {
            ImageOptions result = new ImageOptions();
            result.imageResOnLoading = options.imageResOnLoading;
            result.imageOnLoading = options.imageOnLoading;
            result.imageResOnFail = options.imageResOnFail;
            result.imageResForEmptyUri = options.imageResForEmptyUri;
            result.scaleTypeOnImage = options.scaleTypeOnImage;
            result.scaleTypeOnLoading = options.scaleTypeOnLoading;
            result.scaleTypeOnFail = options.scaleTypeOnFail;
            result.imageSize = options.imageSize;
            result.enableAliyunImage = options.enableAliyunImage;
            result.processor = options.processor;
            return result;
        }
    }
}
