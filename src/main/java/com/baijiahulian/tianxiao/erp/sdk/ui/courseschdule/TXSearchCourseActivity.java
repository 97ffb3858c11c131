/*
 * Course search screen: the activity sets the search hint and cache key and supplies a result
 * fragment that does the loading. The fragment requests course lists page by page for the current
 * keyword, showing page 1 and appending later pages, and stores the next page number in pageIndex.
 * A new keyword resets paging to 1, while item-based fetches continue from pageIndex. Tapping a
 * course opens its schedule detail for a result, and an OK result resets the list.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseModel;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.CourseListCell;
import unnamed.HttpCall;
import unnamed.CourseRegistered;
import unnamed.ServiceLocator;

import unnamed.RequestHandle;
/**
 * 课程搜索页
 */
public class TXSearchCourseActivity extends BaseSearchActivity2 {

    private final static String TAG4 = TXSearchCourseActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXSearchCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchHint(getString(R.string.course_schedule_course_search_hint));
    }

    @Override
    protected String getCacheKey() {
        // Fixed key returned to the base search activity.
        return "txe.cache.search.course.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new SearchCourseFragment();
    }

    public static class SearchCourseFragment extends BaseSearchFragment {

        /**
         * Next page to request: 0 until the first keyword fetch resets it to 1, then the loaded
         * page plus one.
         */
        private int pageIndex;

        private CourseRegistered courseService = ServiceLocator.getInstance().getLessonRepository();


        /**
         * Next-page load: the item is ignored, and the current keyword with pageIndex is used.
         */
        @Override
        public RequestHandle fetch(Object item) {
            return createCourseLoader((TXECourseModel) item);
        }

        @Override
        public void onItemClick(Object item, View view) {
            onCourseClick((TXECourseModel) item, view);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.tx_fragment_cs_course_search_list, container, false);
        }

        @Override
        protected int getListId() {
            return R.id.fragment_cs_course_search_list_lv;
        }

        public RequestHandle createCourseLoader(TXECourseModel course) {
            return loadCourses(getKeyword());
        }

        @Override
        public Cell<TXECourseModel> onCreateCell(int i) {
            // Every row uses the same cell, whatever the view type.
            return new CourseListCell(getContext(), this, 2);
        }

        public void onCourseClick(TXECourseModel model, View v) {
            // The base click handling runs first, then the detail screen opens for a result with
            // request code 1001.
            super.onItemClick(model, v);
            TXCourseScheduleDetailActivity.startForResult(SearchCourseFragment.this, model.orgCourseId, 1001);
        }

        private void resetPage() {
            pageIndex = 1;
        }

        private RequestHandle loadCourses(String filter) {
            // Only the keyword and pageIndex vary; pageIndex is also passed as the extra that the
            // callback reads back as the page.
            return courseService.loadCourseList(this, false, filter, -1, -1, 0, 0L, 0L, null,null,-1,null,null, pageIndex, new ApiCallbacks.ApiCallback<TXECourseListModel>() {
                @Override
                public void onModelResult(ApiResult apiResult, TXECourseListModel model, Object extra) {
                    if (apiResult.code == 0) {
                        int page = (int) extra;
                        // Example: a successful page 1 replaces the results and sets pageIndex to
                        // 2, so the next item fetch asks for page 2.
                        if (page == 1) {
                            showResults(model.list);
                        } else {
                            appendResults(model.list);
                        }

                        pageIndex = page + 1;
                    } else {
                        // A failed first page shows an error in the list; a failed later page only
                        // shows a toast.
                        if ((int) extra == 1) {
                            listView.showError(getContext(), apiResult.code, apiResult.msg);
                        } else {
                            listView.showToast(getContext(), apiResult.code, apiResult.msg);
                        }
                    }
                }
            }, pageIndex);
        }

        @Override
        public RequestHandle fetch(String keyword) {
            // The keyword is stored and paging restarts at page 1 before loading.
            this.keyword = keyword;
            resetPage();
            return loadCourses(keyword);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 1001 matches the request started in onCourseClick; an OK result resets the list
            // view.
            if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
                listView.reset();
            }
        }
    }
}
