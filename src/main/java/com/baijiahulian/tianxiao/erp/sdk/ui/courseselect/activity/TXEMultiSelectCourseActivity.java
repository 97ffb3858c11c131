/*
 * Lets the user pick several courses of one course group and returns them to the caller. The group
 * id arrives through start and is read back in initData, and every request is filtered by it.
 * loadCourses fetches one page and hands that page number along as the callback's extra object.
 * Page 1 replaces the list, later pages are appended, and the next page is stored in one of two
 * counters, depending on whether a search is active. The confirmed selection goes back through
 * setResult under "intent.out.list.category".
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseModel;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ApiError;
import unnamed.Cell;
import unnamed.CourseItemHolder;
import unnamed.CourseService;
import unnamed.MultiSelectActivity;
import unnamed.RequestHandle;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.ToastHelper;

public class TXEMultiSelectCourseActivity extends MultiSelectActivity<TXEOrgCourseModel> {
    private CourseService courseService = ServiceFactory.getInstance().getCourseService();
    /**
     * Next page of the unfiltered list; it starts at 1 so the first load asks for page 1.
     */
    private int normalPage = 1;
    /**
     * Next page of the search results; it stays 0 until a search response arrives and sets it.
     */
    private int selectedPage;
    private long groupId = 0;

    @Override
    protected void initData() {
        super.initData();
        if (getIntent().getExtras() != null) {
            // Falls back to 0 when the extra is absent.
            groupId = getIntent().getExtras().getLong("intent.in.long.ex.group.id", 0);
        }
    }

    public static void start(Activity activity, long groupId, int requestCode) {
        Intent intent = new Intent(activity, TXEMultiSelectCourseActivity.class);
        // Starts the selection from an empty list, so nothing is preselected.
        intent.putExtra("intent.in.str.data", new ArrayList<TXEOrgCourseModel>());
        intent.putExtra("intent.in.long.ex.group.id", groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        setTitle(getString(R.string.txe_course_select_course));
    }

    @Override
    public void confirmSelection() {
        // Only a non-empty selection is returned; with nothing picked the screen stays open and
        // shows a toast.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            Intent originData = new Intent();
            originData.putExtra("intent.out.list.category", (Serializable) selectedItems);
            setResult(RESULT_OK, originData);
            finish();
        } else {
            ToastHelper.showText(this, getString(R.string.tx_select_none));
        }
    }

    @Override
    public String getItemTitle(TXEOrgCourseModel item) {
        return getCourseName(item);
    }

    public String getCourseName(TXEOrgCourseModel item) {
        return item.courseName;
    }

    @Override
    public RequestHandle createSearchRequest(String key) {
        // Each new search always begins at page 1, so its response replaces the list instead of
        // appending to it.
        return loadCourses(key, 1);
    }

    @Override
    public RequestHandle createCourseDataHolder(TXEOrgCourseModel item) {
        return loadPageFor(item);
    }

    public RequestHandle loadPageFor(TXEOrgCourseModel t) {
        // Picks the counter that matches the current mode, so a search never continues from the
        // normal list's page and the reverse.
        return isSearching() ? loadCourses(getKeyword(), selectedPage) : loadCourses(null, normalPage);
    }

    public int viewTypeOf(@Nullable TXEOrgCourseModel m) {
        // The excluded check comes first, so an item that is both excluded and selected gets type
        // 2.
        return excludedItems.contains(m) ? 2 : selectedItems.contains(m) ? 1 : 0;
    }

    @Override
    public Cell<TXEOrgCourseModel> onCreateCell(int viewType) {
        Cell<TXEOrgCourseModel> cell;
        // The view type is passed straight through as the fourth constructor argument; an unknown
        // type falls back to the type-0 cell.
        switch (viewType) {
            case 0:
                cell = new CourseItemHolder(this, null, this, 0, 2);
                break;
            case 1:
                cell = new CourseItemHolder(this, null, this, 1, 2);
                break;
            case 2:
                cell = new CourseItemHolder(this, null, this, 2, 2);
                break;
            default:
                cell = new CourseItemHolder(this, null, this, 0, 2);
                break;
        }
        return cell;
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgCourseModel course) {
        return viewTypeOf(course);
    }

    @Override
    public String getText() {
        return getResultKeyword();
    }

    protected RequestHandle loadCourses(String keyword, int page) {
        return courseService.getOrgCourseList(this, keyword, null, null, null, new Long[]{groupId}, null,
                null, null, page, new ServiceDataHelper.ModelCallback<TXEOrgCourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEOrgCourseListModel model, Object obj) {
                        if (error.code == 0) {
                            // The extra object is the page sent as the last argument of
                            // getOrgCourseList, so the callback knows which page this response
                            // belongs to.
                            Integer i = (Integer) obj;
                            if (i == 1) {
                                updateResults(model.list);
                            } else {
                                appendResults(model.list);
                            }
                            // The next page is tracked separately for search and normal lists
                            if (isSearching()) {
                                // For example, a response for search page 3 is appended and makes
                                // the next search request ask for page 4.
                                selectedPage = i + 1;
                            } else {
                                normalPage = i + 1;
                            }
                        } else {
                            // A failure on page 1 is reported through postItemEvent, while a
                            // failure on a later page goes through notifyItemEvent.
                            if (((Integer) obj) == 1) {
                                postItemEvent(error.code, error.msg);
                            } else {
                                notifyItemEvent(error.code, error.msg);
                            }
                        }

                    }
                }, page);
    }
}
