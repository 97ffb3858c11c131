/*
 * Equality and hashing use only the id. Two records with the same id but different times are
 * therefore equal, and a set or map keyed by them keeps one entry per id.
 */
package com.baijiahulian.tianxiao.push.model;

import java.io.Serializable;

/**
 * 推送 MessageId 和时间；用于检测重复
 */
public class TXPushMessageIdModel implements Serializable {
  public String id;
  public long time;

  public TXPushMessageIdModel(String id, long time) {
    this.id = id;
    this.time = time;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    TXPushMessageIdModel that = (TXPushMessageIdModel) o;
    return this.id.equals(that.id);

  }

  @Override
  public int hashCode() {
    return id != null ? id.hashCode() : super.hashCode();
  }

  @Override
  public String toString() {
    return "TXPushMessageIdModel{" +
        "id='" + id + '\'' +
        ", time=" + time +
        '}';
  }
}
