/*
 * Response whose payload is card info nested as data.info. getResult returns the Result wrapper,
 * not the Info.
 */
package com.dralania.common.api.model;

public class CardInfoModel extends BaseResultModel {

    public Result data;

    @Override
    public Object getResult() {
        return data;
    }

    public static class Result {

        public Info info;
    }

    public static class Info {

        public int type;
        public String number;
        public String title;
        public String url;
        public String content;
        public String thumb;

    }

}
