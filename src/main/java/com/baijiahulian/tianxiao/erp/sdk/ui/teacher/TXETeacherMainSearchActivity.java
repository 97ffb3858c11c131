/*
 * Shows a searchable list of teachers, pages through the results for a keyword, and lets the user
 * delete, purge or restore a teacher from the list. The activity only provides the hint, cache key
 * and result fragment; the nested fragment does the loading and handles the actions. Each search
 * or load-more goes through loadTeachers, whose callback uses the echoed page index to replace or
 * append rows. Delete, clean and reuse each keep one request handle, cancel the earlier call
 * before starting a new one, and edit rows in place. Events posted by other screens update or
 * remove matching rows while the fragment's view exists.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainModel;

import java.util.List;

import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.RequestHandle;
import unnamed.ServiceFactory;
import unnamed.DataCallbacks;
import unnamed.TXDataService;
import unnamed.TeacherCleanedEvent;
import unnamed.TeacherMainCell;
import unnamed.TeacherRequestManager;
import unnamed.TeacherStatusChangedEvent;
import unnamed.TeacherUpdatedEvent;
import unnamed.ToastHelper;
import unnamed.ApiError;

public class TXETeacherMainSearchActivity extends BaseSearchActivity2 {

    /**
     * Callers get RESULT_OK back when the fragment has deleted or restored a teacher, or applied a
     * status-change event to one of its rows.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, TXETeacherMainSearchActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchHint(getString(R.string.tx_search));
    }

    @Override
    protected String getCacheKey() {
        return "txe.cache.teacher.main.search.history.key.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new TeacherSearchFragment();
    }

    /**
     * Serves as both the result list and the action listener for every cell, so cell buttons come
     * back to onDeleteClick and onReuseClick.
     */
    public static class TeacherSearchFragment extends BaseSearchFragment implements TeacherMainCell.TeacherActionListener {

        private TeacherRequestManager teacherService = ServiceFactory.getInstance().getTeacherRequestManager();
        /**
         * Next page to request, starting at 1; the load callback sets it and a new keyword resets
         * it.
         */
        private int pageIndex = 1;

        /**
         * One handle per action so a repeated tap cancels the call still in flight, and
         * onDestroyView can cancel all three.
         */
        private RequestHandle deleteRequest, reuseRequest, cleanRequest;

        @Override
        public RequestHandle fetch(Object o) {
            // Load-more path: the last row passed in is ignored and the next page comes from
            // pageIndex.
            return loadRequestFor((TXETeacherMainModel) o);
        }

        @Override
        public void onItemClick(Object o, View view) {
            openEdit((TXETeacherMainModel) o, view);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.txe_fragment_teacher_main_search;
        }

        @Override
        protected int getListId() {
            return R.id.txe_fragment_teacher_main_search_lv;
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Registered here and unregistered in onDestroyView, so the event handlers below only
            // run while listView exists.
            EventUtils.registerEvent(this);
        }

        public RequestHandle loadRequestFor(TXETeacherMainModel data) {
            return loadTeachers();
        }

        @Override
        public RequestHandle fetch(String keyword) {
            // A new keyword restarts at page 1, so the callback replaces the list instead of
            // appending to old results.
            pageIndex = 1;
            return loadTeachers();
        }

        @Override
        public Cell<TXETeacherMainModel> onCreateCell(int type) {
            // The fragment is passed as the TeacherActionListener, so the cell's delete and reuse
            // clicks land in this fragment.
            return new TeacherMainCell(getContext(), this, this, true);
        }

        public void openEdit(TXETeacherMainModel item, View view) {
            // Null items are ignored; otherwise the base class handles the click first, then the
            // edit screen opens for the teacher's lastId.
            if (item != null) {
                super.onItemClick(item, view);
                TXEAddTeacherActivity.start(TeacherSearchFragment.this, item.lastId);

            }
        }

        private RequestHandle loadTeachers() {
            return teacherService.fetchTeacherMainList(this, pageIndex, -1, 0, 0, getKeyword(),
                    new DataCallbacks.ListCallback<TXETeacherMainModel>() {
                        @Override
                        public void notifyListCallback(ApiError apiError, List<TXETeacherMainModel> models, Object object) {
                            // Replies that arrive after the fragment is detached are dropped, so
                            // no list or context is touched.
                            if (isAdded()) {
                                // the extra carries the page index that was requested
                                int realIndex = (int) object;
                                // Example: page 1 succeeds, so setAllData runs and pageIndex
                                // becomes 2; the next load-more asks for page 2, appends, and
                                // pageIndex becomes 3.
                                if (0 == apiError.code) {
                                    if (1 == realIndex) {
                                        setAllData(models);
                                    } else {
                                        appendResults(models);
                                    }
                                    pageIndex = realIndex + 1;
                                } else {
                                    // Errors are shown where the user is looking: a full-list
                                    // error for page 1, a footer error for later pages.
                                    if (1 == realIndex) {
                                        listView.showFirstPageError(getContext(), apiError.code,
                                                apiError.msg);
                                    } else {
                                        listView.showLoadMoreError(getContext(), apiError.code,
                                                apiError.msg);
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * 删除老师
         */
        @Override
        public void onDeleteClick(final TXETeacherMainModel data) {
            // Only NORMAL and DELETED statuses open a dialog; any other status makes the tap do
            // nothing.
            if (TXErpModelConst.TeacherStatus.NORMAL.getValue() == data.status.getValue()) {
                DialogBuilder.createDialog(getContext(), null, getString(R.string.txe_delete_teacher_tips), getString(R.string.tx_cancel),
                        new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder builder) {
                                builder.dismiss();
                            }
                        }, getString(R.string.tx_delete), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder builder) {
                                builder.dismiss();
                                deleteTeacher(data);
                            }
                        });
            } else if (TXErpModelConst.TeacherStatus.DELETED.getValue() == data.status.getValue()) {
                // An already deleted teacher goes down the clean path, which removes the row
                // instead of changing its status.
                DialogBuilder.createDialog(getContext(), "", getString(R.string.txe_clean_teacher_tips),
                        getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder builder) {
                                builder.dismiss();
                            }
                        }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogBuilder builder) {
                                builder.dismiss();
                                LoadingDialog.show(getContext());
                                // Only one clean call runs at a time; an unfinished earlier one is
                                // cancelled.
                                if (cleanRequest != null) {
                                    cleanRequest.cancel();
                                }
                                cleanRequest = teacherService.deleteAllTeacher(getContext(), data.lastId,
                                        new TXDataService.ResultCallback() {
                                            @Override
                                            public void onResult(ApiError error, Object object) {
                                                // The loading dialog is only dismissed and the list
                                                // only touched while the fragment is still active.
                                                if (isActive()) {
                                                    LoadingDialog.dismiss();
                                                    if (0 == error.code) {
                                                        listView.removeItem(data);
                                                        // Other screens listening for this event drop the
                                                        // same teacher; fromSearch marks it as already
                                                        // handled here.
                                                        TeacherCleanedEvent event = new TeacherCleanedEvent();
                                                        event.teacherId = data.lastId;
                                                        event.fromSearch = true;
                                                        EventUtils.postEvent(event);
                                                    } else if (2013031000 == error.code) {
                                                        ToastHelper.showResId(getContext(), R.string.txe_clean_teacher_has_record);
                                                    } else {
                                                        ToastHelper.showResId(getContext(), R.string.txe_clean_teacher_failed);
                                                    }
                                                }
                                            }
                                        });
                            }
                        });
            }
        }

        private void deleteTeacher(final TXETeacherMainModel data) {
            LoadingDialog.show(getContext());
            // Cancels an unfinished delete so only the latest reply updates the list.
            if (deleteRequest != null) {
                deleteRequest.cancel();
            }
            deleteRequest = teacherService.deleteTeacher(this, data.lastId, new TXDataService.ResultCallback() {
                @Override
                public void onResult(ApiError error, Object object) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (0 == error.code) {
                            ToastHelper.showText(getContext(), getString(R.string.tx_delete_success));
                            if (getActivity() != null) {
                                // Tells the launching screen that its data changed.
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                            // Deletion is soft: the row stays with status DELETED, so a second tap
                            // on delete goes to the clean dialog.
                            data.status = TXErpModelConst.TeacherStatus.DELETED;
                            listView.updateItem(data);
                        } else {
                            ToastHelper.showText(getContext(), getString(R.string.tx_delete_fail));
                        }
                    }
                }
            });
        }

        @Override
        public void onReuseClick(final TXETeacherMainModel data) {
            LoadingDialog.show(getContext());
            if (reuseRequest != null) {
                // Cancels an unfinished reuse call before starting a new one.
                reuseRequest.cancel();
            }
            reuseRequest = teacherService.removeTeacher(this, data.lastId,
                    new TXDataService.ResultCallback() {
                        @Override
                        public void onResult(ApiError error, Object object) {
                            if (isActive()) {
                                LoadingDialog.dismiss();
                                if (0 == error.code) {
                                    if (getActivity() != null) {
                                        getActivity().setResult(Activity.RESULT_OK);
                                    }
                                    // The restored teacher is marked NORMAL in place and then
                                    // opened in the edit screen.
                                    data.status = TXErpModelConst.TeacherStatus.NORMAL;
                                    listView.updateItem(data);
                                    if (getActivity() != null) {
                                        TXEAddTeacherActivity.start(getActivity(), data.lastId);
                                    }
                                } else {
                                    ToastHelper.showText(getContext(),
                                            getString(R.string.txe_cell_teacher_main_reuse_fail));
                                }
                            }
                        }
                    });
        }

        public void onEventMainThread(TeacherUpdatedEvent event) {
            if (event.teacher != null) {
                // Copies avatar, name and status into the first row whose lastId equals the
                // updated teacher's id; the other rows are left alone.
                for (TXETeacherMainModel item : (List<TXETeacherMainModel>) listView.getAllData()) {
                    if (item.lastId == event.teacher.id) {
                        item.avatar = event.teacher.avatarUrl;
                        item.teacherName = event.teacher.name;
                        item.status = event.teacher.status;
                        listView.updateItem(item);
                        break;
                    }
                }
            }
        }

        public void onEventMainThread(TeacherCleanedEvent event) {
            // events posted by this screen have already removed their item
            if (!event.fromSearch && event.teacherId > 0) {
                for (TXETeacherMainModel item : (List<TXETeacherMainModel>) listView.getAllData()) {
                    if (event.teacherId == item.lastId) {
                        listView.removeItem(item);
                        break;
                    }
                }
            }
        }

        public void onEventMainThread(TeacherStatusChangedEvent event) {
            // Ids of zero or less are ignored, and RESULT_OK is set only when a row actually
            // matches.
            if (event.teacherId > 0) {
                for (TXETeacherMainModel item : (List<TXETeacherMainModel>) listView.getAllData()) {
                    if (event.teacherId == item.lastId) {
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                        item.status = event.status;
                        listView.updateItem(item);
                        break;
                    }
                }
            }
        }

        @Override
        public void onDestroyView() {
            // Unregisters before teardown and cancels every pending action so no callback or event
            // reaches a destroyed list.
            EventUtils.unRegisterEvent(this);
            if (deleteRequest != null) {
                deleteRequest.cancel();
                deleteRequest = null;
            }
            if (reuseRequest != null) {
                reuseRequest.cancel();
                reuseRequest = null;
            }
            if (cleanRequest != null) {
                cleanRequest.cancel();
                cleanRequest = null;
            }
            super.onDestroyView();
        }
    }
}
