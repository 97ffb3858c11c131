package com.dralania.org.sdk.api.model;

import com.dralania.common.api.model.BaseResultModel;

import java.io.Serializable;

/**
 * 机构给学员的语音留言：id、时长（秒，字符串）、地址和更新时间（毫秒）；没有留言时 data 为空
 */
public class AudioModel extends BaseResultModel {

    public Data data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Data implements Serializable {
        public String audioId;
        public String audioLength;
        public String audioUrl;
        public long updateTime;
    }
}
