/*
 * Search screen that looks up sign-in classes by student name. The launch intent may carry a first
 * keyword, which is given to the base search screen as its initial keyword. The nested fragment
 * sends the current keyword to the repository's name search and fills its list from
 * studentNameSearchList. Tapping a row runs the base click handling and opens the class info
 * screen for that course. Cancel closes the screen with RESULT_OK and no data.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.SignRepository;
import unnamed.SignSearchClassCell;

import unnamed.RequestHandle;
public class TXESignSearchStudentNameActivity extends BaseSearchActivity2 {


    /**
     * First keyword from the launch intent; null when the extra is absent.
     */
    private String searchKey;

    /**
     * Starts the screen for a result with the given request code.
     */
    public static void start(Activity activity,String searchKey,int code){
        Intent intent = new Intent(activity,TXESignSearchStudentNameActivity.class);
        intent.putExtra("intent.in.string.first.search.key",searchKey);
        activity.startActivityForResult(intent,code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null when the extra is missing, so searchKey simply stays null.
        if (getIntent() != null){
            searchKey = getIntent().getStringExtra("intent.in.string.first.search.key");
        }
        showBackButton();

        // Cancel reports RESULT_OK with no result intent, so the caller gets no data back.
        setRightButton(getString(R.string.tx_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

    }
    @Override
    public String getInitialKeyword() {
        return searchKey;
    }


    @Override
    protected String getCacheKey() {
        // Cache key for the base search screen, separate from the course-name search's key.
        return "txe.cache.sign.class.search.student.name.history.key.list.v2";
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.txe_sign_class_search_with_student_name);
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new StudentNameSearchFragment();
    }


    /**
     * Result list for the name search; as the cell listener it receives both row callbacks.
     */
    public static class StudentNameSearchFragment extends BaseSearchFragment<TXESignSearchClassModel> implements SignSearchClassCell.SearchClassListener{

         private SignRepository dataSource;
         public StudentNameSearchFragment(){
             dataSource = ServiceFactory.getInstance().getSignRepository();
         }

        @Override
        protected int getLayoutId() {
            return R.layout.txe_fragment_sign_class_search_list;
        }

        @Override
        protected int getListId() {
            return R.id.txe_activity_sign_class_search_lv;
        }

        @Override
        public RequestHandle fetch(TXESignSearchClassModel model) {
            return null;
        }

        @Override
        public RequestHandle fetch(String key) {
            return searchByName();
        }

        @Override
        public Cell<TXESignSearchClassModel> onCreateCell(int itemType) {
            // The last argument is 1 here, where the course-name search passes 0.
            return new SignSearchClassCell(this,this,0,1);
        }
        /**
         * Public entry point to the base fragment's item click handling; both row callbacks go
         * through it.
         */
        public void selectItem(TXESignSearchClassModel model,View view){
            super.onItemClick(model, view);
        }

        private RequestHandle searchByName(){
            // Sends the current keyword to the repository's name search and returns its request
            // handle.
            return dataSource.searchSignByName(getContext(), getKeyword(), new ServiceDataHelper.ModelCallback<TXESignSearchModel>() {
                @Override
                public void onModelResult(ApiError error, TXESignSearchModel result, Object tag) {
                    // Only an active fragment takes the reply. Code 0 with a null body shows an
                    // empty result, code 0 otherwise shows the student-name list, and any other
                    // code shows the error code and message.
                    if (isActive()){
                            if (0 == error.code){
                                if (result == null){
                                    showResults((List<TXESignSearchClassModel>)null);
                                }else {
                                    showResults(result.studentNameSearchList);
                                }
                            }else {
                                showError(error.code, error.msg);
                            }
                    }
                }
            },null);
        }


        @Override
        public void onViewMoreClick(View view, TXESignSearchClassModel item) {
            // Selects the row but opens no other screen.
            selectItem(item, view);
        }

        @Override
        public void onItemClick2(View view, TXESignSearchClassModel item) {
            // Selects the row, then opens class info with its course id, type, name and student
            // count.
            selectItem(item, view);
            TXESignClassInfoActivity.start(getContext(), item.orgCourseId, item.courseType, item.courseName, item.studentCount);
        }
    }
}
