/*
 * Provides a course search screen. The activity gives the base search activity a cache key, a hint
 * and a CourseSearchFragment. That fragment runs the keyword query against the course service and
 * shows paged results, with pageIndex and orgName updated from every successful response. A cell's
 * more button opens a popup menu whose entries are filtered by the course's up/down status and an
 * account permission; the entries can edit, take down, show a QR code, share, put on shelf or
 * delete the course. After a status change or deletion the fragment updates its own list in place
 * and posts an event, so other registered fragments refresh while it ignores its own event.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXPopupMenuModel;
import com.baijiahulian.tianxiao.ui.share.TXSharePlatform;
import com.baijiahulian.tianxiao.ui.webview.TXWebViewFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.DialogBuilder;
import unnamed.Cell;
import unnamed.AccountManager;
import unnamed.CountItem;
import unnamed.CourseItemHolder;
import unnamed.CourseService;
import unnamed.HttpCall;
import unnamed.LessonLiveView;
import unnamed.ShareContent;
import unnamed.LiveActionDispatcher;
import unnamed.LoadingDialog;
import unnamed.ChunkedLogger;
import unnamed.ObjectHolder;
import unnamed.PopupMenuManager;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;
import unnamed.ValueHolder;

import unnamed.RequestHandle;
/**
 * Course search screen whose query, paging and menu logic all live in the nested
 * CourseSearchFragment returned by createResultFragment.
 */
public class TXECourseSearchActivity extends BaseSearchActivity2 {
    /**
     * Starts the screen with a plain intent carrying no extras; from a non-activity context
     * Android requires a new-task flag, which this intent does not set.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TXECourseSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getCacheKey() {
        return "txe.cache.course.search.history.key.list.v2";
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.txe_course_search_course_name);
    }

    /**
     * Returns a fresh CourseSearchFragment, which carries its own paging state starting at page 1.
     */
    @Override
    protected BaseSearchFragment createResultFragment() {
        return new CourseSearchFragment();
    }

    /**
     * Result list for the search screen, and the listener for a cell's more button; it also owns
     * the popup menu and the up/down/delete actions for a single course.
     */
    public static class CourseSearchFragment extends BaseSearchFragment<TXEOrgCourseModel> implements CourseItemHolder.OnCourseClickListener {
        private static final String LOG_TAG = CourseSearchFragment.class.getSimpleName();

        /**
         * Obtained once per fragment instance from the service locator; list fetches, status
         * changes and deletion all go through it.
         */
        private CourseService service = ServiceLocator.getInstance().getCourseService();
        /**
         * Created lazily on the first menu tap and reused afterwards; showMenu dismisses any open
         * instance before refilling its items.
         */
        private PopupMenuManager popupMenu;
        /**
         * Organisation name from the most recent successful list response; it is null until one
         * arrives, and shareCourse formats it into the share text.
         */
        private String orgName;
        /**
         * Page the next fetch asks for; a keyword search resets it to 1, and each successful
         * response advances it to that response's page + 1.
         */
        private int pageIndex = 1;

        @Override
        protected void initSubViews() {
            super.initSubViews();
            // Registers for the event bus so the onEventMainThread handlers receive refresh
            // events; onDestroy unregisters to match.
            EventUtils.registerEvent(this);
        }

        @Override
        public RequestHandle fetch(String keyword) {
            // A new keyword always starts from the first page, so the callback replaces the list
            // instead of appending to it.
            pageIndex = 1;
            return buildListRequest();
        }

        @Override
        public RequestHandle fetch(TXEOrgCourseModel model) {
            // Load-more path: it keeps the current pageIndex, so the response is appended; the
            // model argument is not used.
            return buildListRequest();
        }

        @Override
        public void onItemClick(TXEOrgCourseModel courseModel, View v) {
            super.onItemClick(courseModel, v);
            // Opens the course's web page after the base class has handled the click.
            TXWebViewFragment.launch(getActivity(), courseModel.courseUrl);
        }

        @Override
        public void onCourseMoreClick(View v, TXEOrgCourseModel courseModel) {
            showMenu(v, courseModel);
        }

        @Override
        public Cell<TXEOrgCourseModel> onCreateCell(int viewType) {
            // The fragment implements the holder's course-click listener and is passed in, so taps
            // on a cell's more button reach onCourseMoreClick.
            return new CourseItemHolder(getContext(), this, this, 0, 4);
        }

        @Override
        public String getText() {
            // Search text comes straight from the base fragment's input field.
            return getInputText();
        }

        /**
         * Requests one page of courses, filtered only by keyword, with every other filter passed
         * as null. The page number is passed twice: once as the page to fetch and once as the
         * extra handed back to the callback. The callback therefore works with the page this
         * request asked for, even if pageIndex changed in the meantime.
         */
        private RequestHandle buildListRequest() {
            return service.getOrgCourseList(this.getActivity(), getKeyword(), null, null,
                    null, null, null, null, null, pageIndex,
                    new ApiCallbacks.ApiCallback<TXEOrgCourseListModel>() {
                        @Override
                        public void onModelResult(ApiResult apiResult, TXEOrgCourseListModel data, Object extra) {
                            // Example: a new search sends page 1, shows its list and sets
                            // pageIndex to 2; the next load-more sends page 2, appends that list
                            // and sets pageIndex to 3.
                            if (apiResult.code == 0L) {
                                int page = (Integer) extra;
                                if (page == 1) {
                                    showResults(data.list);
                                } else {
                                    appendResults(data.list);
                                }
                                pageIndex = page + 1;
                                orgName = data.orgName;
                            } else {
                                // A failed first page goes through showError, while a failed later
                                // page goes through showErrorNow.
                                Integer page = (Integer) extra;
                                if (page == 1) {
                                    showError(apiResult.code, apiResult.msg);
                                } else {
                                    showErrorNow(apiResult.code, apiResult.msg);
                                }
                            }
                        }
                    }, pageIndex);
        }

        private void showMenu(View v, final TXEOrgCourseModel course) {
            if (popupMenu == null) {
                popupMenu = new PopupMenuManager(this.getContext());
            } else {
                popupMenu.dismiss();
            }
            // The three arrays are read as parallel lists indexed by i, so event code, icon and
            // label must line up; the loop length comes from the event array.
            String[] actionList = getContext().getResources().getStringArray(R.array.txe_set_up_course_popup_actions);
            TypedArray iconList = getContext().getResources().obtainTypedArray(R.array.txe_set_up_course_popup_actions_drawable);
            int[] eventList = getContext().getResources().getIntArray(R.array.txe_set_up_course_popup_actions_event);
            List<TXPopupMenuModel> popupMenuModelList = new ArrayList();
            int len = eventList.length;
            // hide actions that don't fit the course's shelf status or the user's permissions
            for (int i = 0; i < len; i++) {
                // Events 0 (edit) and 1 (take down) are dropped for a course that is down; for a
                // course that is up they are shown only with permission 116L; any other status
                // keeps them.
                if (eventList[i] == 0) {
                    if (course.status == TXErpModelConst.CourseUpDownStatus.UP) {
                        boolean permission = AccountManager.getInstance().hasPermission(116L);
                        if (!permission) {
                            continue;
                        }
                    } else if (course.status == TXErpModelConst.CourseUpDownStatus.DOWN) {
                        continue;
                    }
                }

                if (eventList[i] == 1) {
                    if (course.status == TXErpModelConst.CourseUpDownStatus.UP) {
                        boolean permission = AccountManager.getInstance().hasPermission(116L);
                        if (!permission) {
                            continue;
                        }
                    } else if (course.status == TXErpModelConst.CourseUpDownStatus.DOWN) {
                        continue;
                    }
                }
                // Events 3 (share) and 2 (QR code) are dropped only when the course is down.
                if (eventList[i] == 3) {
                    if (course.status == TXErpModelConst.CourseUpDownStatus.DOWN) {
                        continue;
                    }
                }
                if (eventList[i] == 2) {
                    if (course.status == TXErpModelConst.CourseUpDownStatus.DOWN) {
                        continue;
                    }
                }
                // Events 5 (delete) and 4 (put on shelf) are dropped only when the course is up,
                // so a course in another status gets every action.
                if (eventList[i] == 5) {
                    if (course.status == TXErpModelConst.CourseUpDownStatus.UP) {
                        continue;
                    }
                }
                if (eventList[i] == 4) {
                    if (course.status == TXErpModelConst.CourseUpDownStatus.UP) {
                        continue;
                    }
                }
                popupMenuModelList.add(new TXPopupMenuModel(eventList[i], iconList.getResourceId(i, 0), actionList[i]));
            }

            // Recycles the TypedArray once all icon ids are read; getResourceId falls back to 0
            // when an entry has no resource.
            iconList.recycle();
            popupMenu.setItems(popupMenuModelList, new PopupMenuManager.PopupMenuAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TXPopupMenuModel model) {
                    // Each choice first dismisses the menu, then dispatches on the event code that
                    // the filter above let through.
                    popupMenu.dismiss();
                    switch (model.event) {
                        case 0:
                            TXEAddEditCourseActivity.startEditCourse(getContext(), course.orgCourseId);
                            break;
                        case 1:
                            LoadingDialog.show(getContext(), getString(R.string.txe_layout_course_recruit_student_action_downing));
                            // Takes this single course down through the batch endpoint, using a
                            // one-element id array.
                            service.batchUpdateStatus(getContext(), new long[]{course.orgCourseId}, TXErpModelConst.CourseUpDownStatus.DOWN, new ServiceCallback<TXBooleanDataModel>() {
                                @Override
                                public void onSuccess(ApiResult apiResult, TXBooleanDataModel data, Object extra) {
                                    // Skips all UI work if the fragment is no longer active when
                                    // the response arrives.
                                    if (!isActive()) {
                                        return;
                                    }
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_down_success));
                                    // Updates the model locally and rebinds its row instead of
                                    // reloading. It then posts an ObjectHolder carrying this
                                    // fragment, so other listening fragments refresh while this
                                    // one's handler skips its own event.
                                    course.status = TXErpModelConst.CourseUpDownStatus.DOWN;
                                    listView.replaceItem(course, course);
                                    ObjectHolder holder = new ObjectHolder();
                                    holder.payload = CourseSearchFragment.this;
                                    EventUtils.postEvent(holder);
                                }

                                @Override
                                public void onError(ApiError apiError, Object extra) {
                                    if (!isActive()) {
                                        return;
                                    }
                                    LoadingDialog.dismiss();
                                    ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_down_failed));
                                }
                            }, null);
                            break;
                        case 2:
                            TXECourseQrCodeActivity.start(getActivity(), course.courseUrl, course.courseName, course.coverUrl);
                            break;
                        case 3:
                            shareCourse(course);
                            break;
                        case 4:
                            // An unfinished course goes straight back up; a finished one asks for
                            // confirmation first and calls putOnShelf only when confirmed.
                            if (!course.isFinish()) {
                                putOnShelf(course);
                            } else {
                                DialogBuilder.showConfirmDialog(getContext(), null, getString(R.string.txe_course_is_finished_on_the_shelves_tip), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                    }
                                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        putOnShelf(course);
                                    }
                                });
                            }
                            break;
                        case 5:
                            // Deletion runs only after the confirm button; cancel just closes the
                            // dialog.
                            DialogBuilder.showConfirmDialog(getContext(), null, getString(R.string.txe_course_delete_course_confirm), getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder dialog) {
                                    dialog.dismiss();
                                }
                            }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogBuilder dialog) {
                                    dialog.dismiss();
                                    LoadingDialog.show(getContext(), getString(R.string.txe_min_course_delete_ing));
                                    service.deleteCourses(getContext(), new long[]{course.orgCourseId}, new ServiceCallback<TXBooleanDataModel>() {
                                        @Override
                                        public void onSuccess(ApiResult apiResult, TXBooleanDataModel data, Object extra) {
                                            if (!isActive()) {
                                                return;
                                            }
                                            LoadingDialog.dismiss();
                                            ToastHelper.showText(getContext(), getString(R.string.txe_min_course_delete_course_sucess));
                                            // Removes the row locally and posts a ValueHolder
                                            // carrying this fragment so that other fragments
                                            // refresh.
                                            listView.removeItem(course);
                                            ValueHolder holder = new ValueHolder();
                                            holder.value = CourseSearchFragment.this;
                                            EventUtils.postEvent(holder);
                                        }

                                        @Override
                                        public void onError(ApiError apiError, Object extra) {
                                            if (!isActive()) {
                                                return;
                                            }
                                            LoadingDialog.dismiss();
                                            // Unlike the status actions, the delete failure toast
                                            // shows the server's message as given.
                                            ToastHelper.showText(getContext(), apiError.msg);
                                        }
                                    }, null);
                                }
                            });
                            break;
                    }
                }
            });
            popupMenu.showLeftRight(v);
        }

        /**
         * Puts one course up through the same batch endpoint used for taking it down; menu event 4
         * calls it both directly and after confirmation.
         */
        private void putOnShelf(final TXEOrgCourseModel course) {
            LoadingDialog.show(getContext(), getString(R.string.txe_layout_course_recruit_student_action_uping));
            service.batchUpdateStatus(getContext(), new long[]{course.orgCourseId}, TXErpModelConst.CourseUpDownStatus.UP, new ServiceCallback<TXBooleanDataModel>() {
                @Override
                public void onSuccess(ApiResult apiResult, TXBooleanDataModel data, Object extra) {
                    if (!isActive()) {
                        return;
                    }
                    LoadingDialog.dismiss();
                    ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_up_success));
                    course.status = TXErpModelConst.CourseUpDownStatus.UP;
                    // Besides marking the course up, resets its finish status to 0 in the local
                    // model before the row is rebound.
                    course.setFinishStatus(0);
                    listView.replaceItem(course, course);
                    ObjectHolder holder = new ObjectHolder();
                    holder.payload = CourseSearchFragment.this;
                    EventUtils.postEvent(holder);
                }

                @Override
                public void onError(ApiError apiError, Object extra) {
                    if (!isActive()) {
                        return;
                    }
                    LoadingDialog.dismiss();
                    ToastHelper.showText(getContext(), getString(R.string.txe_layout_course_recruit_student_action_up_failed));
                }
            }, null);
        }

        private void shareCourse(TXEOrgCourseModel course) {
            ShareContent action = new ShareContent();
            // Fills the format with orgName from the latest list response, then the course name;
            // if no response has succeeded yet, orgName is null and String.format prints it as
            // "null".
            action.text = String.format(getString(R.string.txe_layout_course_recruit_student_action_share_content), orgName, course.courseName);
            action.imageUrl = course.coverUrl;
            action.title = course.courseName;
            action.url = course.courseUrl;

            // Any exception thrown while opening the share dialog is logged and otherwise
            // swallowed, so the user sees no message.
            try {
                LiveActionDispatcher.showShareDialog(getActivity(), action, new LessonLiveView() {
                    @Override
                    public void onShareResult(TXSharePlatform mTXSharePlatform, ApiError error) {
                        // Code 0 is success, with a separate toast for the copy platform;
                        // 1012020009L is shown as a cancelled share; any other code shows the
                        // error message, or a generic failure text when that message is empty.
                        if (error.code == 0L) {
                            if (mTXSharePlatform == TXSharePlatform.COPY) {
                                ToastHelper.showText(getContext(), getContext().getString(R.string.tx_error_wv_copy_success));
                            } else {
                                ToastHelper.showText(getContext(), getContext().getString(R.string.tx_error_wv_share_success));
                            }
                        } else if (error.code == 1012020009L) {
                            ToastHelper.showText(getContext(), getContext().getString(R.string.tx_error_wv_share_cancel));
                        } else {
                            String message = error.msg;
                            if (TextUtils.isEmpty(message)) {
                                message = getContext().getString(R.string.tx_error_wv_share_failed);
                            }
                            ToastHelper.showText(getContext(), message);
                        }
                    }
                });

            } catch (Exception e) {
                ChunkedLogger.error(LOG_TAG, "do share e:" + e.getLocalizedMessage());
            }
        }

        /**
         * Refreshes on status-change events from other fragments; the poster has already updated
         * its own list, so it ignores its own event by identity comparison.
         */
        public void onEventMainThread(ObjectHolder holder) {
            if (holder.payload != this) {
                onRefresh();
            }
        }

        /**
         * Same identity check for deletion events, which carry the sender in value rather than
         * payload.
         */
        public void onEventMainThread(ValueHolder holder) {
            if (holder.value != this) {
                onRefresh();
            }
        }

        /**
         * CountItem events refresh the list with no sender check.
         */
        public void onEventMainThread(CountItem countItem) {
            onRefresh();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregisters after the base teardown, pairing with the registration in initSubViews.
            EventUtils.unRegisterEvent(this);
        }
    }
}
