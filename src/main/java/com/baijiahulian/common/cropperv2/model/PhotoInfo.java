package com.baijiahulian.common.cropperv2.model;

public class PhotoInfo {
}
