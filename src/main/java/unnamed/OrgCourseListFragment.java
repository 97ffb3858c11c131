/*
 * Shows the organisation's course list with paging, optional filters and an action menu on each
 * row. loadCourses fetches pages from the course service using the filter fields (status, type,
 * group ids, course ids), which come from the arguments or the public setters; page 1 replaces the
 * data and later pages append. The row menu edits, shelves, unshelves, shares, shows a QR code or
 * deletes a course. Status changes and deletions update this list locally and post an event
 * carrying this fragment, so other instances that receive it reload. Events are registered in
 * initArguments and unregistered in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXEAddEditCourseActivity;
import com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity.TXECourseQrCodeActivity;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表
 */
public class OrgCourseListFragment extends BaseListFragment3<TXEOrgCourseModel> implements CourseItemHolder.OnCourseClickListener, BackPressListener {

    private static final String TAG = OrgCourseListFragment.class.getSimpleName();
    private CourseService courseRepository = ServiceFactory.getInstance().getCourseService();
    /**
     * The list request in flight; it is cancelled before each new load and in onDestroy.
     */
    private RequestHandle request;
    private PopupMenuManager popupMenu;
    /**
     * Next page to fetch; refresh sets it to 1, and each successful load sets it one past the page
     * that answered.
     */
    private int pageIndex = 1;
    /**
     * QR link and org name from the latest successful list response; orgName feeds the share text.
     */
    private String qrCodeUrl;
    private String orgName;

    private Integer courseStatus;//	课程上下架状态 0上架 1下架	可选
    private Integer filterType;
    private Long[] groupIds;//课程分组id	可选
    private Long[] courseIds;
    /**
     * Set from the arguments; when true, every row uses view type 0 whatever the status filter.
     */
    private boolean categoryCourseList;

    @Override
    protected void initArguments() {
        // A missing status leaves courseStatus null, so no status filter is sent; a group_id of 0
        // or a missing one leaves groupIds null.
        courseStatus = (Integer) getArguments().get("course_status");
        long groupId = getArguments().getLong("group_id", 0);
        if (groupId > 0)
            groupIds = new Long[]{groupId};
        categoryCourseList = getArguments().getBoolean("is_category_course_list", false);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
        // fire between the two.
        EventUtils.registerEvent(this);
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgCourseModel item) {
        // Rows use cell type 1 only when a status filter is set on a list that is not a category
        // list; otherwise they use 0.
        return categoryCourseList ? 0 : (courseStatus != null ? 1 : 0);
    }

    @Override
    public void onItemClick(TXEOrgCourseModel data, View item) {
        TXWebViewFragment.launch(getActivity(), data.courseUrl);
    }

    @Override
    public void onLoadMore(TXEOrgCourseModel lastData) {
        // The next page comes from pageIndex, so lastData is not used.
        loadCourses();
    }

    @Override
    public void onRefresh() {
        // Paging restarts first, so the response comes back tagged 1 and replaces the list.
        pageIndex = 1;
        loadCourses();
    }

    @Override
    public Cell<TXEOrgCourseModel> onCreateCell(int viewType) {
        // Type 0 and any unknown type get the same cell; type 1 differs only in the last
        // constructor argument, 0 instead of 1.
        if (viewType == 0)
            return new CourseItemHolder(getContext(), this, null, 0, 1);
        else if (viewType == 1) {
            return new CourseItemHolder(getContext(), this, null, 0, 0);
        } else {
            return new CourseItemHolder(getContext(), this, null, 0, 1);
        }
    }

    @Override
    public void onCourseMoreClick(View v, TXEOrgCourseModel course) {
        showCourseMenu(v, course);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that comes back with RESULT_OK refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            listView.refresh();
        }
    }

    private void loadCourses() {
        // Cancelling the previous call keeps only the newest list request held in the field.
        if (request != null) {
            request.cancel();
            request = null;
        }
        // pageIndex goes both as the page and as the trailing tag returned in obj. Example: after
        // page 1 succeeds pageIndex is 2; a load-more requests 2, appends the result and sets
        // pageIndex to 3.
        request = courseRepository.getOrgCourseList(getActivity(), null, courseIds, "", groupIds
                , null, courseStatus, filterType, "", pageIndex,
                new ServiceDataHelper.ModelCallback<TXEOrgCourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEOrgCourseListModel model, Object obj) {
                        if (error.code == 0) {
                            int aim = (int) obj;
                            if (aim == 1) {//刷新
                                listView.setAllData(model.list);
                                QrCodeEvent event = new QrCodeEvent();
                                event.url = model.courseQRs;
                                EventUtils.postEvent(event);
                            } else {//加载更多
                                listView.appendData(model.list);
                                // On later pages the QR event is posted only while no QR link is
                                // stored yet; this check runs before qrCodeUrl is overwritten
                                // below.
                                if (TextUtils.isEmpty(qrCodeUrl)) {
                                    QrCodeEvent event = new QrCodeEvent();
                                    event.url = model.courseQRs;
                                    EventUtils.postEvent(event);
                                }
                            }
                            qrCodeUrl = model.courseQRs;
                            orgName = model.orgName;
                            pageIndex = aim + 1;
                        } else {
                            // An error on the first page is shown as a refresh error, and on later
                            // pages as a load-more error.
                            if ((int) obj == 1) {//刷新
                                listView.showRefreshError(getContext(), error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(getContext(), error.code, error.msg);
                            }
                        }
                    }
                }, pageIndex);
    }

    /**
     * 根据课程上下架状态筛选和搜索
     *
     * @param courseStatus 课程上下架状态 小于0不限 0上架 1下架
     */
    public void setCourseStatus(int courseStatus) {
        // A negative value clears the filter. Like the other setters, this only affects the next
        // loadCourses call and does not reload by itself.
        if (courseStatus < 0)
            this.courseStatus = null;
        else
            this.courseStatus = courseStatus;
    }

    /**
     * 筛选分类课程
     *
     * @param filterType 1  1对多   2 1对1
     */
    public void setFilterType(int filterType) {
        if (filterType < 0)
            this.filterType = null;
        else
            this.filterType = filterType;
    }

    public void setGroupIds(Long[] groupIds) {
        this.groupIds = groupIds;
    }

    public void setCourseIds(Long[] courseIds) {
        this.courseIds = courseIds;
    }

    private void showCourseMenu(View v, final TXEOrgCourseModel course) {
        // A single menu is reused; a menu still open from an earlier row is dismissed first.
        if (popupMenu == null) {
            popupMenu = new PopupMenuManager(getContext());
        } else {
            popupMenu.dismiss();
        }
        // actions, drawables and events are parallel arrays read with the same index i, so the
        // three resources must share one order; the events array sets the length.
        String[] actions = getContext().getResources().getStringArray(R.array.txe_set_up_course_popup_actions);
        TypedArray drawables = getContext().getResources().obtainTypedArray(R.array.txe_set_up_course_popup_actions_drawable);
        int[] events = getContext().getResources().getIntArray(R.array.txe_set_up_course_popup_actions_event);
        List<TXPopupMenuModel> menus = new ArrayList<>();
        for (int i = 0, length = events.length; i < length; i++) {
            int event = events[i];
            // Visibility by status: an UP course shows events 0 to 3, except 0 and 1 when the
            // account lacks permission 116; a DOWN course shows only 4 and 5. Example: an UP
            // course seen by an account without that permission offers only 2 and 3.
            if (event == 0 && course.status == TXErpModelConst.CourseUpDownStatus.UP && !AccountManager.getInstance().hasPermission(116L))
                continue;
            if (event == 0 && course.status == TXErpModelConst.CourseUpDownStatus.DOWN)
                continue;
            if (event == 1 && course.status == TXErpModelConst.CourseUpDownStatus.UP && !AccountManager.getInstance().hasPermission(116L))
                continue;
            if (event == 1 && course.status == TXErpModelConst.CourseUpDownStatus.DOWN)
                continue;
            if (event == 2 && course.status == TXErpModelConst.CourseUpDownStatus.DOWN)
                continue;
            if (event == 3 && course.status == TXErpModelConst.CourseUpDownStatus.DOWN)
                continue;
            if (event == 4 && course.status == TXErpModelConst.CourseUpDownStatus.UP)
                continue;
            if (event == 5 && course.status == TXErpModelConst.CourseUpDownStatus.UP)
                continue;
            menus.add(new TXPopupMenuModel(event, drawables.getResourceId(i, 0), actions[i]));
        }
        // The typed array is recycled once all resource ids have been read, before the menu is
        // filled.
        drawables.recycle();
        popupMenu.setItems(menus, new PopupMenuManager.PopupMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TXPopupMenuModel model) {
                popupMenu.dismiss();
                // The switch uses model.event, the value from the events array, not the row
                // position.
                switch (model.event) {
                    case 0: {//edit
                        TXEAddEditCourseActivity.startEditCourse(getContext(), course.orgCourseId);
                        break;
                    }
                    case 1: {//down
                        LoadingDialog.show(getContext(), getString(R.string.txe_layout_course_recruit_student_action_downing));
                        courseRepository.batchUpdateStatus(getContext(), new long[]{course.orgCourseId}, TXErpModelConst.CourseUpDownStatus.DOWN, new ServiceCallback<TXBooleanDataModel>() {
                            @Override
                            public void onSuccess(ApiError error, TXBooleanDataModel model, Object obj) {
                                // After the fragment is no longer active, all UI work is skipped,
                                // including dismissing the loading dialog.
                                if (!isActive())
                                    return;
                                LoadingDialog.dismiss();
                                ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_down_success));
                                // How the row follows the new status depends on the list filter:
                                // an unfiltered list updates the row in place, the on-shelf list
                                // drops it, and the off-shelf list or any other status reloads.
                                if (courseStatus == null) {
                                    course.status = TXErpModelConst.CourseUpDownStatus.DOWN;
                                    listView.updateData(course, course);
                                } else if (courseStatus == 0) {//上架中的
                                    listView.removeData(course);
                                } else if (courseStatus == 1) {//已下架的
                                    reloadData();//刷新
                                } else {
                                    reloadData();//刷新
                                }
                                // The event carries this fragment, so its own handler skips a
                                // reload it has already done locally, while other instances
                                // reload.
                                ObjectHolder wrapper = new ObjectHolder();
                                wrapper.payload = OrgCourseListFragment.this;
                                EventUtils.postEvent(wrapper);
                            }

                            @Override
                            public void onError(ApiError2 error, Object obj) {
                                if (!isActive())
                                    return;
                                LoadingDialog.dismiss();
                                ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_down_failed));
                            }
                        }, null);
                        break;
                    }
                    case 2: {//qr code
                        TXECourseQrCodeActivity.start(getActivity(), course.courseUrl, course.courseName, course.coverUrl);
                        break;
                    }
                    case 3: {//share
                        shareCourse(course);
                        break;
                    }
                    case 4: {//up
                        // A finished course is shelved only after the user confirms the dialog;
                        // other courses are shelved at once.
                        if (course.isFinish()) {
                            DialogBuilder.createDialog(getContext(), null, getString(R.string.txe_course_is_finished_on_the_shelves_tip), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder d) {
                                    d.dismiss();
                                }
                            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder d) {
                                    d.dismiss();
                                    shelveCourse(course);
                                }
                            });
                        } else
                            shelveCourse(course);
                        break;
                    }
                    case 5: {//delete
                        // Deletion runs only after the user confirms the dialog.
                        DialogBuilder.createDialog(getContext(), null, getString(R.string.txe_course_delete_course_confirm), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder d) {
                                d.dismiss();
                            }
                        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder d) {
                                d.dismiss();
                                LoadingDialog.show(getContext(), getString(R.string.txe_min_course_delete_ing));
                                courseRepository.deleteCourses(getContext(), new long[]{course.orgCourseId}, new ServiceCallback<TXBooleanDataModel>() {
                                    @Override
                                    public void onSuccess(ApiError error, TXBooleanDataModel model, Object obj) {
                                        if (!isActive())
                                            return;
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(getContext(), getString(R.string.txe_min_course_delete_course_sucess));
                                        listView.removeData(course);
                                        // ValueHolder carries this fragment so that only other
                                        // instances reload, as with ObjectHolder.
                                        ValueHolder wrapper = new ValueHolder();
                                        wrapper.value = OrgCourseListFragment.this;
                                        EventUtils.postEvent(wrapper);
                                    }

                                    @Override
                                    public void onError(ApiError2 error, Object obj) {
                                        if (!isActive())
                                            return;
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(getContext(), error.message);
                                    }
                                }, null);
                            }
                        });
                        break;
                    }
                }
            }
        });
        popupMenu.showLeftRight(v);
    }

    private void shelveCourse(final TXEOrgCourseModel course) {
        LoadingDialog.show(getContext(), getString(R.string.txe_layout_course_recruit_student_action_uping));
        courseRepository.batchUpdateStatus(getContext(), new long[]{course.orgCourseId}, TXErpModelConst.CourseUpDownStatus.UP, new ServiceCallback<TXBooleanDataModel>() {
            @Override
            public void onSuccess(ApiError error, TXBooleanDataModel model, Object obj) {
                if (!isActive())
                    return;
                LoadingDialog.dismiss();
                ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_up_success));
                course.setFinishStatus(0);
                // This mirrors the unshelve handling: an unfiltered list updates the row in place,
                // the on-shelf list reloads, and the off-shelf list drops the row.
                if (courseStatus == null) {
                    course.status = TXErpModelConst.CourseUpDownStatus.UP;
                    listView.updateData(course, course);
                } else if (courseStatus == 0) {//上架中的
                    reloadData();//刷新
                } else if (courseStatus == 1) {//已下架的
                    listView.removeData(course);
                } else {
                    reloadData();//刷新
                }
                ObjectHolder wrapper = new ObjectHolder();
                wrapper.payload = OrgCourseListFragment.this;
                EventUtils.postEvent(wrapper);
            }

            @Override
            public void onError(ApiError2 error, Object obj) {
                if (!isActive())
                    return;
                LoadingDialog.dismiss();
                ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_up_failed));
            }
        }, null);
    }

    private void shareCourse(TXEOrgCourseModel model) {
        ShareContent content = new ShareContent();
        // orgName comes from the latest list response, so it is null until a load has succeeded.
        content.text = String.format(getString(R.string.txe_layout_course_recruit_student_action_share_content),
                orgName, model.courseName);
        content.imageUrl = model.coverUrl;
        content.title = model.courseName;
        content.url = model.courseUrl;
        try {
            ShareDialogHelper.showShareDialog(getActivity(), content, new ShareCallback() {
                @Override
                public void onShareResult(TXSharePlatform shareItem, ApiError2 error) {
                    // Code 0 is success, with a separate toast for copying the link. One specific
                    // code gets the cancel toast. Any other code shows the server message, or the
                    // generic failure text when that message is empty.
                    if (error.code == 0) {
                        if (shareItem == TXSharePlatform.COPY) {
                            ToastHelper.showText(getContext(), getContext().getString(R.string.tx_error_wv_copy_success));
                        } else {
                            ToastHelper.showText(getContext(), getContext().getString(R.string.tx_error_wv_share_success));
                        }
                    } else if (error.code == 1012020009L) {
                        ToastHelper.showText(getContext(), getContext().getString(R.string.tx_error_wv_share_cancel));
                    } else {
                        String msg = error.message;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getContext().getString(R.string.tx_error_wv_share_failed);
                        }
                        ToastHelper.showText(getContext(), msg);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while opening the share dialog is logged and not rethrown.
            ChunkedLogger.error(TAG, "do share e:" + e.getLocalizedMessage());
        }
    }

    /**
     * Reloads only when the event came from another instance; the sender has already updated its
     * own rows.
     */
    public void onEventMainThread(ObjectHolder wrapper) {
        if (wrapper.payload != this) {
            reloadData();
        }
    }

    public void onEventMainThread(ValueHolder wrapper) {
        if (wrapper.value != this) {
            reloadData();
        }
    }

    /**
     * Count events always trigger a reload, whatever their source.
     */
    public void onEventMainThread(CountItem wrapper) {
        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtils.unRegisterEvent(this);
        // Cancels any pending list request and drops the reference.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
