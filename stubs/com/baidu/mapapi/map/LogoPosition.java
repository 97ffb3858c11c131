// Stand-in for the Baidu map SDK: LogoPosition, where MapView places the map logo.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionRightBottom
}
