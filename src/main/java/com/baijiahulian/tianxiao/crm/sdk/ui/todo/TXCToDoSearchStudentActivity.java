/*
 * Keyword search over students for a to-do, with the search history stored under a fixed cache
 * key. The result fragment queries the dashboard service with the current keyword and shows the
 * returned list. Tapping a result posts the student model as an event, and this activity's handler
 * for that type closes the screen.
 */
package com.baijiahulian.tianxiao.crm.sdk.ui.todo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoStudentModel;

import unnamed.ApiError;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.CrmToDoService;
import unnamed.DataServiceManager;
import unnamed.HttpCall;
import unnamed.StudentSearchCell;
import unnamed.TXDataService;

import unnamed.RequestHandle;
public class TXCToDoSearchStudentActivity extends BaseSearchActivity2 {

    public static final String TAG = TXCToDoSearchStudentActivity.class.getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, TXCToDoSearchStudentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getCacheKey() {
        // Changing this key starts a fresh search history.
        return "txc.cache.todo.search.student.history.key.list.v2";
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new StudentSearchFragment();
    }


    /**
     * Receives the model posted by onStudentClick and closes the search.
     */
    public void onEventMainThread(TXCToDoStudentModel data) {
        finish();
    }


    public static class StudentSearchFragment extends BaseSearchFragment<TXCToDoStudentModel> {

        private CrmToDoService toDoService = DataServiceManager.getInstance().getDashboardService();

        private RequestHandle callHandle;

        @Override
        public RequestHandle fetch(TXCToDoStudentModel obj) {
            return createRequest(obj);
        }

        @Override
        public void onItemClick(TXCToDoStudentModel obj, View view) {
            onStudentClick(obj, view);
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Each keyword returns one whole list, so paging is turned off.
            listView.setLoadMoreEnabled(false);
        }

        public RequestHandle createRequest(TXCToDoStudentModel obj) {
            return null;
        }

        private RequestHandle search() {
            // The handle is kept in callHandle and returned to the base fragment. On error code 0
            // the list is shown unless the model is null; any other code goes to showError.
            callHandle = toDoService.loadToDoStudents(getContext(), getKeyword(), new TXDataService.ModelCallback<TXCToDoStudentListModel>() {
                         @Override
                         public void onModelResult(ApiError error, TXCToDoStudentListModel model, Object ext) {
                             if (error.code == 0) {
                                 if (model != null)
                                     showResults(model.list);
                             } else {
                                 showError(error.code, error.msg);
                             }
                         }
                     }
            );

            return callHandle;
        }

        @Override
        public RequestHandle fetch(String key) {
            return search();
        }

        @Override
        public Cell<TXCToDoStudentModel> onCreateCell(int cellType) {
            // One cell type serves every row, whatever cellType is.
            return new StudentSearchCell(getContext(), this);
        }

        public void onStudentClick(TXCToDoStudentModel model, View view) {
            // Base item handling runs first, then the model is posted. This activity and the
            // select screen each have a handler for this type that finishes.
            super.onItemClick(model, view);
            EventUtils.postEvent(model);
        }

    }

}
