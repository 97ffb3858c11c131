package com.baijiahulian.common.image;

import android.graphics.Bitmap;

/**
 * 图片后处理：把 source 加工后画到 dest 上（dest 与 source 同尺寸、可写），显示的是 dest。
 */
public interface ImageProcessor {

    Bitmap process(Bitmap source, Bitmap dest);
}
