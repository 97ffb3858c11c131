/*
 * Lists the push channels, each with a name and a numeric code, and maps codes back to constants.
 * The SerializedName values make Gson read and write each constant as its code string.
 */
package com.baijiahulian.tianxiao.push.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推送渠道, 依次为:<br>
 * 华为, 小米, 个推<br>
 */
public enum  TXPushChannel {
  @SerializedName("2")
  HUAWEI("HUAWEI", 2),
  @SerializedName("3")
  XIAOMI("XIAOMI", 3),
  @SerializedName("5")
  GETUI("GETUI", 5),
  @SerializedName("0")
  NULL("NULL", 0);

  private String name;
  private int value;

  TXPushChannel(String name, int index) {
    this.name = name;
    this.value = index;
  }

  public String getName() {
    return name;
  }

  public int getValue() {
    return value;
  }

  /**
   * Codes that are not listed, for example 4, fall through to NULL, just as 0 does.
   */
  public static TXPushChannel valueOf(int value) {
    switch (value) {
      case 2:
        return TXPushChannel.HUAWEI;
      case 3:
        return TXPushChannel.XIAOMI;
      case 5:
        return TXPushChannel.GETUI;
      case 0:
      default:
        break;
    }
    return TXPushChannel.NULL;
  }
}
