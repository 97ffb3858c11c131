/*
 * Maps a course-list response: code, message and a Result whose subject_list of Data nodes forms a
 * tree through each node's child array and parent_id.
 */
package com.dralania.common.api.model;

import com.dralania.common.network.HttpResponseResult;

public class CourseListModel extends HttpResponseResult {

    public static final int SUCCESS = 1;
    public static final String CACHE_KEY = "course_list";

    /**
     * Defaults to -1, so a response without a code never equals SUCCESS.
     */
    public int code = -1;
    public String message;
    public Result result;

    public Result getResult() {
        return result;
    }

    public static class Data extends BaseListResultDataModel {

        public String name;
        public long id;
        public String remark_name;
        public Data[] child;
        public long parent_id;
        public int level;
    }

    public static class Result extends BaseListResultModel {
        public Data[] subject_list;

        @Override
        public Data[] getList() {
            return subject_list;
        }


    }

}
