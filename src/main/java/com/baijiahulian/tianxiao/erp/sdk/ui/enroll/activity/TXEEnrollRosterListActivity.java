/*
 * Roster picker that lets the user choose one student from a paged roster list, built on a
 * single-select base keyed by a Long id. getParentId supplies the default selection, and rows
 * whose studentId equals the base's input data get view type 1, so their cell is built with true.
 * One page counter is reset to 1 on each search and advanced after each successful load; load-more
 * reuses it.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListModel;

import unnamed.ApiCallbacks.ApiCallback;
import unnamed.ApiResult;
import unnamed.Cell;
import unnamed.EnrollRosterCell;
import unnamed.RequestHandle;
import unnamed.ServiceLocator;
import unnamed.SingleSelectActivity;
import unnamed.StudentRosterRepository2;
import unnamed.ToastHelper;

/**
 * 花名册列表页面
 */
public class TXEEnrollRosterListActivity extends SingleSelectActivity<Long, TXEEnrollRosterModel> {

    private static final String logTag = TXEEnrollRosterListActivity.class.getSimpleName();

    /**
     * Starts the screen for a result, storing parentId under the extra key "intent.in.str.data".
     */
    public static void launch(Activity activity, long parentId, int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollRosterListActivity.class);
        intent.putExtra("intent.in.str.data", parentId);
        activity.startActivityForResult(intent, requestCode);
    }

    public Long getParentId() {
        // Returns a fixed zero, which getDefaultData passes to the base as the default selection.
        return Long.valueOf(0);
    }

    private StudentRosterRepository2 rosterService = ServiceLocator.getInstance().rosterRepository();

    // next page to load
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txe_activity_roster_list_title));
    }

    @Override
    public Long getDefaultData() {
        return getParentId();
    }

    @Override
    public String getSearchHint() {
        return getString(R.string.txe_enroll_choose_student_search_hint);
    }

    @Override
    public RequestHandle loadMore(TXEEnrollRosterModel oldData) {
        return loadRosterPage();
    }

    @Override
    public RequestHandle createSearchCall(String keyword) {
        // Resetting to page 1 makes the search result replace the list rather than append to it.
        resetPage();
        return loadRosterPage();
    }

    @Override
    public int getItemViewType(TXEEnrollRosterModel data) {
        // Returns 1 for the selected row and 0 for others; null data gives 0. For example, with
        // inputData 42, a row with studentId 42 gets type 1.
        return (data != null && inputData.equals(Long.valueOf(data.studentId)))
                ? 1
                : 0;
    }

    @Override
    public Cell<TXEEnrollRosterModel> onCreateCell(int viewType) {
        if (1 == viewType) {
            return new EnrollRosterCell(this, true, this);
        } else {
            return new EnrollRosterCell(this, false, this);
        }
    }

    private void resetPage() {
        page = 1;
    }

    private RequestHandle loadRosterPage() {
        // Sends the keyword, the current page and 0L; the page is also passed as the trailing tag
        // that the callback reads back.
        return rosterService.getEnrollRosterList(this, getSearchKeyword(), page, 0L, new ApiCallback<TXERosterListModel>() {
            @Override
            public void onResult(ApiResult result, TXERosterListModel model, Object tag) {
                if (0L == result.code) {
                    int p = (int) tag;
                    if (p == 1) {
                        showResults(model.list);
                    } else {
                        appendResults(model.list);
                    }
                    // Advances only on success, so after a failure the next load-more retries the
                    // same page.
                    page = p + 1;
                } else {
                    // Failures show a toast and also mark the list with a refresh or load-more
                    // error, depending on the page.
                    ToastHelper.showText(TXEEnrollRosterListActivity.this, result.msg);
                    if (((int) tag) == 1) {
                        listView.showRefreshError(TXEEnrollRosterListActivity.this, result.code, result.msg);
                    } else {
                        listView.showLoadMoreError(TXEEnrollRosterListActivity.this, result.code, result.msg);
                    }
                }
            }
        }, page);
    }

}
