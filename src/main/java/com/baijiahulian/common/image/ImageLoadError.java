package com.baijiahulian.common.image;

/**
 * 图片加载失败的原因
 */
public class ImageLoadError {

    private final Throwable cause;

    public ImageLoadError(Throwable cause) {
        this.cause = cause;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getMessage() {
        return cause == null ? null : cause.getMessage();
    }

    @Override
    public String toString() {
        return "ImageLoadError{" + cause + "}";
    }
}
