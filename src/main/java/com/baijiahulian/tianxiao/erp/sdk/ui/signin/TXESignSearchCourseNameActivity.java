/*
 * Search screen that looks up sign-in classes by course name. The host activity takes an optional
 * first keyword from its launch intent and gives it to the base search screen, which gets its
 * result list from the nested fragment made in createResultFragment. The fragment sends the
 * current keyword to the sign repository and fills its list from the courseNameSearchList of the
 * reply. Tapping a row opens the class info screen. The cancel button ends the screen with
 * RESULT_OK and no data.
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
public class TXESignSearchCourseNameActivity extends BaseSearchActivity2 {

    /**
     * First keyword from the launch intent; stays null when the activity is started without
     * extras.
     */
    private String searchKey;
    /**
     * Opens the screen for a result under the given request code; searchKey may be null.
     */
    public static void start(Activity activity, String searchKey, int code){
        Intent intent = new Intent(activity,TXESignSearchCourseNameActivity.class);
        intent.putExtra("intent.in.string.first.search.key",searchKey);
        activity.startActivityForResult(intent,code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is null when nothing was put into the intent, so this check leaves searchKey
        // null instead of failing.
        if (getIntent().getExtras()!=null){
            searchKey = getIntent().getExtras().getString("intent.in.string.first.search.key");
        }

        showBackButton();
        // Cancel still reports RESULT_OK, but with no result intent, so the caller sees success
        // without any data.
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
        // Returns the value read in onCreate, so it is null until onCreate has run.
        return searchKey;
    }
    @Override
    protected String getCacheKey() {
        return "txe.cache.sign.class.search.course.name.history.key.list.v2";
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.txe_sign_class_search_with_course_name);
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new CourseNameSearchFragment();
    }

         /**
          * Result list of the course-name search; it implements the cell listener, so both row
          * callbacks land here.
          */
         public static class CourseNameSearchFragment extends BaseSearchFragment<TXESignSearchClassModel> implements SignSearchClassCell.SearchClassListener{
             private SignRepository dataSource;
             /**
              * The repository comes from the shared ServiceFactory instance when the fragment
              * object is built.
              */
             public CourseNameSearchFragment(){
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
                return searchClass();
            }

            @Override
            public Cell<TXESignSearchClassModel> onCreateCell(int itemType) {
                // Same cell type as the student-name search; the last constructor argument is 0
                // here and 1 there.
                return new SignSearchClassCell(this, this, 0, 0);
            }
            private RequestHandle searchClass(){
                // Requests matches for the current keyword with the callback below and returns the
                // repository's request handle to the base fragment.
                return dataSource.searchSignByCode(getContext(), getKeyword(), new ServiceDataHelper.ModelCallback<TXESignSearchModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXESignSearchModel result, Object tag) {
                        // A reply is applied only while isActive() is true, so one arriving later
                        // is dropped. Code 0 with a null body shows an empty result, code 0
                        // otherwise shows the course-name list, and any other code goes to
                        // showError with the server's code and message.
                        if (isActive()){
                            if (0 == error.code){
                                if (result == null){
                                    showResults((List<TXESignSearchClassModel>) null);
                                }else {
                                    showResults(result.courseNameSearchList);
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
               // Only the base click handling runs here; unlike onItemClick2 it opens no other
               // screen.
               onItemClick(item,view);
            }

            @Override
            public void onItemClick2(View view, TXESignSearchClassModel item) {
                // Runs the base click handling, then opens the class info screen with the row's
                // course id, type, name and student count.
                onItemClick(item,view);
                TXESignClassInfoActivity.start(getContext(), item.orgCourseId, item.courseType, item.courseName, item.studentCount);
            }
        }

}
