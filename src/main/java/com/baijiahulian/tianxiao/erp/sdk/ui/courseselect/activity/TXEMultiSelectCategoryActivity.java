/*
 * Lets the user pick several course categories from a paged list that can also be searched, and
 * returns the picks as an id-to-name map. launch turns a starting id-to-name map into category
 * items for the screen. Requests go through CourseService, with the page number sent as the
 * callback tag. Page 1 replaces the shown results, and any later page appends to them. Separate
 * next-page counters are kept for browsing and for searching, and the callback updates whichever
 * mode is active when it returns.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.Cell;
import unnamed.CourseCategoryItemHolder;
import unnamed.CourseService;
import unnamed.HttpCall;
import unnamed.MultiSelectActivity;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
public class TXEMultiSelectCategoryActivity extends MultiSelectActivity {
    public static final String TAG = TXEMultiSelectCategoryActivity.class.getSimpleName();

    /**
     * Each map entry becomes a Data item with groupId and groupName set; a null or empty map sends
     * an empty list under "intent.in.str.data".
     */
    public static void launch(Activity context, HashMap<Long, String> map, int requestCode) {
        List<TXEOrgCategoryCourseNumListModel.Data> requestList = new ArrayList<>();
        if (map != null && map.size() > 0) {
            for (Long key : map.keySet()) {
                TXEOrgCategoryCourseNumListModel.Data data = new TXEOrgCategoryCourseNumListModel.Data();
                data.groupId = key;
                data.groupName = map.get(key);

                requestList.add(data);
            }
        }

        Intent intent = new Intent(context, TXEMultiSelectCategoryActivity.class);
        intent.putExtra("intent.in.str.data", (Serializable) requestList);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Next page to request in each mode; both start at 1, and a successful response for page n
     * sets the active mode's counter to n + 1.
     */
    private int searchPage = 1;
    private int browsePage = 1;


    private CourseService categoryLoader = ServiceLocator.getInstance().getCourseService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationBar();

        setPageTitle(getString(R.string.txe_course_select_category));
    }

    @Override
    protected boolean isMultiSelect() {
        return true;
    }

    /**
     * 选中
     */
    @Override
    public void confirmSelection() {
        // An empty selection shows a toast and keeps the screen open, so no result is ever
        // returned for zero picks.
        if (selectedItems == null || selectedItems.isEmpty()) {
            ToastHelper.showText(TXEMultiSelectCategoryActivity.this, getString(R.string.tx_select_none));
            return;
        }

        Intent intent = new Intent();
        HashMap<Long, String> map = new HashMap<>();
        if (selectedItems != null && selectedItems.size() > 0) {
            // Items are keyed by groupId, so two selected items with the same id collapse to one
            // entry holding the later name.
            for (TXEOrgCategoryCourseNumListModel.Data data : (List<TXEOrgCategoryCourseNumListModel.Data>) selectedItems) {
                map.put(data.groupId, data.groupName);
            }
        }

        intent.putExtra("intent.out.hash.map.category", map);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public String getItemLabel(Object data) {
        TXEOrgCategoryCourseNumListModel.Data item = (TXEOrgCategoryCourseNumListModel.Data) data;
        return getCategoryName(item);
    }

    public String getCategoryName(TXEOrgCategoryCourseNumListModel.Data item) {
        return item.groupName;
    }


    @Override
    public RequestHandle createSearchRequest(String keyword) {
        // A new search always starts at page 1, and its success resets searchPage to 2.
        return loadCategories(keyword, 1);
    }

    @Override
    public RequestHandle createLoadRequest(Object data) {
        return loadCategoryPage((TXEOrgCategoryCourseNumListModel.Data) data);
    }

    public RequestHandle loadCategoryPage(TXEOrgCategoryCourseNumListModel.Data item) {
        // Load-more uses the counter for the current mode; for example, after search pages 1 and 2
        // have loaded, searchPage is 3 and the next request is for page 3.
        if (isSearching()) {
            return loadCategories(getKeyword(), searchPage);
        } else {
            return loadCategories(null, browsePage);
        }
    }

    private RequestHandle loadCategories(String keyword, int pageNum) {
        return categoryLoader.getCategorySearchList(this, keyword, pageNum, new ServiceCallback<TXEOrgCategoryCourseNumListModel>() {
            @Override
            public void onSuccess(ApiResult response, TXEOrgCategoryCourseNumListModel result, Object tag) {
                // The page comes back from the tag passed as the last argument of the request, not
                // from the response.
                int page = (Integer) tag;
                if (page == 1) {
                    updateResults(result.list);
                } else {
                    appendResults(result.list);
                }

                if (isSearching()) {
                    searchPage = (page + 1);
                } else {
                    browsePage = (page + 1);
                }
            }

            @Override
            public void onFailure(ApiError error, Object tag) {
                // Failures on page 1 go through postItemEvent and failures on later pages through
                // notifyItemEvent, both with the error's code and message.
                if ((Integer) tag == 1) {
                    postItemEvent(error.code, error.msg);
                } else {
                    notifyItemEvent(error.code, error.msg);
                }
            }
        }, pageNum);
    }

    @Override
    public Cell<TXEOrgCategoryCourseNumListModel.Data> onCreateCell(int viewType) {
        CourseCategoryItemHolder holder;
        // View types 0, 1 and 2 each pass their own value to the holder, and any other type falls
        // back to 0.
        switch (viewType) {

            case 0:
                holder = new CourseCategoryItemHolder(1, 0, this);
                break;

            case 1:
                holder = new CourseCategoryItemHolder(1, 1, this);
                break;

            case 2:
                holder = new CourseCategoryItemHolder(1, 2, this);
                break;

            default:
                holder = new CourseCategoryItemHolder(1, 0, this);
                break;
        }

        return holder;
    }

    @Override
    public String getText() {
        return getResultKeyword();
    }

    @Override
    public int getItemViewType(@Nullable Object o) {
        return getItemType((TXEOrgCategoryCourseNumListModel.Data) o);
    }

    public int getItemType(@Nullable TXEOrgCategoryCourseNumListModel.Data item) {
        // Excluded is tested before selected, so an item in both sets gets type 2; an item in
        // neither gets 0.
        if (excludedItems.contains(item)) {
            return 2;
        }
        if (selectedItems.contains(item)) {
            return 1;
        }
        return 0;
    }
}
