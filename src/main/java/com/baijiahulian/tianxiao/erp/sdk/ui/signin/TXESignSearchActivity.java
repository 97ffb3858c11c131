/*
 * Provides the sign-in search screen. The activity supplies BaseSearchActivity2 with a history
 * cache key, a hint and the nested ClassSearchAdapter fragment. For each search the fragment calls
 * searchSign with the current keyword, stores the response, and shows course-name matches followed
 * by student-name matches as one list. The stored response drives the cell type of each row. "View
 * more" opens the course-name or student-name search with REQ_CLASS_SIGN, and when that screen
 * returns RESULT_OK this activity finishes too.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSearchModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.HttpCall;
import unnamed.ServiceLocator;
import unnamed.SignRepository;
import unnamed.SignSearchClassCell;

import unnamed.RequestHandle;
public class TXESignSearchActivity extends BaseSearchActivity2 {

    private static final int REQ_CLASS_SIGN = 10001;

    public static void start(Context context) {
        Intent intent = new Intent(context, TXESignSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The "view more" screens are started from the fragment with REQ_CLASS_SIGN, so a
        // successful result from them closes this search as well.
        if (RESULT_OK == resultCode && REQ_CLASS_SIGN == requestCode) {
            finish();
        }
    }

    @Override
    protected String getCacheKey() {
        return "txe.cache.sign.class.search.history.key.list.v2";
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.txe_sign_class_search_hint);
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new ClassSearchAdapter();
    }

    public static class ClassSearchAdapter extends BaseSearchFragment<TXESignSearchClassModel> implements SignSearchClassCell.SearchClassListener {

        private SignRepository searchService;
        private TXESignSearchModel searchResult;

        public ClassSearchAdapter() {
            searchService = ServiceLocator.getInstance().getSignRepository();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.txe_fragment_sign_class_search_list;
        }

        @Override
        protected int getListViewId() {
            return R.id.txe_activity_sign_class_search_lv;
        }

        @Override
        public RequestHandle fetch(@Nullable TXESignSearchClassModel model) {
            return null;
        }

        @Override
        public RequestHandle fetch(String keyword) {
            return loadSearch();
        }

        // Course results come first, then student results; the type marks first/last items of each part
        @Override
        public int getItemViewType(@Nullable TXESignSearchClassModel model) {
            int type = 0;
            if (searchResult != null) {
                int index = listView.getAllData().indexOf(model);
                if (index >= 0) {
                    int courseNameSize = searchResult.courseNameSearchList != null ? searchResult.courseNameSearchList.size() : 0;
                    int studentNameSize = searchResult.studentNameSearchList != null ? searchResult.studentNameSearchList.size() : 0;
                    if (index == 0) {
                        type = courseNameSize > 0 ? 1 : 4;
                    } else if (index >= (courseNameSize - 1)) {
                        if (index == courseNameSize - 1) {
                            type = searchResult.courseHasmore ? 2 : 0;
                        } else if (index == courseNameSize) {
                            type = 4;
                        } else if (index < courseNameSize + studentNameSize - 1) {
                            type = 3;
                        } else if (index == courseNameSize + studentNameSize - 1) {
                            type = searchResult.studentHasmore ? 5 : 3;
                        }
                    }
                }
            }
            return type;
        }

        @Override
        public Cell<TXESignSearchClassModel> onCreateCell(int viewType) {
            // The second argument is 0 for types 0–2, which getItemViewType assigns to course
            // rows, and 1 for types 3–5, assigned to student rows. The first argument is 1 for a
            // section's first row, 2 for a last row when more results exist, and 0 otherwise.
            // Unknown types fall back to (0, 0).
            switch (viewType) {
                case 1:
                    return new SignSearchClassCell(this, this, 1, 0);
                case 2:
                    return new SignSearchClassCell(this, this, 2, 0);
                case 3:
                    return new SignSearchClassCell(this, this, 0, 1);
                case 4:
                    return new SignSearchClassCell(this, this, 1, 1);
                case 5:
                    return new SignSearchClassCell(this, this, 2, 1);
            }
            return new SignSearchClassCell(this, this, 0, 0);
        }

        public void handleItemClick(TXESignSearchClassModel model, View view) {
            super.onItemClick(model, view);
        }

        @Override
        public void onViewMoreClick(View view, TXESignSearchClassModel model) {
            handleItemClick(model, view);
            // Picks the follow-up search by checking which list of the current response contains
            // the row; any row not in the course list opens the student-name search.
            if (searchResult.courseNameSearchList != null && searchResult.courseNameSearchList.contains(model)) {
                TXESignSearchCourseNameActivity.start(getActivity(), getCommittedKeyword(), REQ_CLASS_SIGN);
            } else {
                TXESignSearchStudentNameActivity.start(getActivity(), getCommittedKeyword(), REQ_CLASS_SIGN);
            }
        }

        @Override
        public void onItemClick2(View view, TXESignSearchClassModel model) {
            handleItemClick(model, view);
            TXESignClassInfoActivity.start(getContext(), model.orgCourseId, model.courseType, model.courseName, model.studentCount);
        }

        private RequestHandle loadSearch() {
            return searchService.searchSign(this, getKeyword(),
                    new ApiCallbacks.ModelCallback<TXESignSearchModel>() {
                        @Override
                        public void onModelResult(ApiResult result, TXESignSearchModel model, Object tag) {
                            if (!isActive()) {
                                return;
                            }
                            if (0 == result.code) {
                                List<TXESignSearchClassModel> classModels = new ArrayList<>();
                                // The response is stored before showResults, so getItemViewType
                                // sees the new list sizes and hasmore flags while the rows are
                                // drawn. A null response clears the results, and the cast selects
                                // the List overload of showResults.
                                searchResult = model;
                                if (model == null) {
                                    showResults((List<TXESignSearchClassModel>) null);
                                } else {
                                    if (model.courseNameSearchList != null) {
                                        classModels.addAll(model.courseNameSearchList);
                                    }
                                    if (model.studentNameSearchList != null) {
                                        classModels.addAll(model.studentNameSearchList);
                                    }
                                    showResults(classModels);
                                }
                            } else {
                                showError(result.code, result.msg);
                            }
                        }
                    }, null);
        }
    }

}
