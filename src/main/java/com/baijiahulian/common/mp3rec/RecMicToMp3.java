package com.baijiahulian.common.mp3rec;

public class RecMicToMp3 {
}
