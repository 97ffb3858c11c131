/*
 * Appends Aliyun image-resize parameters to an image URL when the options enable it and carry a
 * size; otherwise it returns the URL unchanged.
 */
package com.baijiahulian.common.image.utils;

import android.text.TextUtils;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;

/**
 * 百家云阿里云图片Url处理
 */

public class BJAliyunImageUrlProcessor implements ImageLoader.IUrlProcessor {
    @Override
    public String filter(CommonImageView commonImageView, String url, ImageOptions imageOptions) {
        // A URL that already contains "@" is left alone, so a suffix is never added twice. For
        // example, height 200 and width 100 turn url into url + "@200h_100w_0e_1l".
        if (imageOptions != null && imageOptions.isEnableAliyunImage() && imageOptions.getImageSize() != null
                && !TextUtils.isEmpty(url) && !url.contains("@")) {
            ImageOptions.ImageSize size = imageOptions.getImageSize();
            StringBuffer sb = new StringBuffer(url);
            sb.append("@");
            sb.append(size.getHeight()).append("h");
            sb.append("_");
            sb.append(size.getWidth()).append("w");
            sb.append("_").append("0e");
            sb.append("_").append("1l");
            url = sb.toString();
        }
        return url;
    }
}
