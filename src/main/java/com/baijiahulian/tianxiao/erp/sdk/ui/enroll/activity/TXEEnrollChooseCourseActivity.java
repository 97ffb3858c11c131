/*
 * Lets the user pick one or more courses for a student from a paged, searchable list and passes
 * the selection on. The inherited list calls createLoadRequest and createSearchRequest, and both
 * go through loadCourses. Its callback replaces or appends rows and moves either the search page
 * counter or the browse page counter forward. confirmSelection sends the chosen course ids to
 * checkSignupInfo. If course info comes back, a supplementary-info screen opens (request 10001);
 * otherwise the selection goes to the signup screen (10002) or, when opened from signup, back to
 * the caller. onActivityResult continues the same chain when those screens return.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ApiError;
import unnamed.Cell;
import unnamed.CourseChooseCell;
import unnamed.EnrollService;
import unnamed.LoadingDialog;
import unnamed.MultiSelectActivity;
import unnamed.RequestManager;
import unnamed.ServiceDataHelper;
import unnamed.ServiceFactory;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
/**
 * 选择课程页
 */
public class TXEEnrollChooseCourseActivity extends MultiSelectActivity {

    /**
     * Replaced by an empty model in initData when none is passed, so later studentId reads do not
     * hit null.
     */
    private TXEEnrollRosterModel rosterModel;

    private EnrollService courseLoader = ServiceFactory.getInstance().getEnrollService();
    /**
     * Next page to load while searching; otherPageNo is the same for plain browsing. Both start at
     * 0, and only a successful loadCourses callback sets them, to the loaded page plus one.
     */
    private int termPageNo;
    private int otherPageNo;

    /**
     * When true, the confirmed selection is returned to the caller instead of opening the signup
     * screen.
     */
    private boolean fromSignUpEnter;

    @Override
    public RequestHandle createLoadRequest(Object param) {
        return buildCellHolder((TXEEnrollCourseModel) param);
    }

    @Override
    public String getItemLabel(Object item) {
        return getCourseName((TXEEnrollCourseModel) item);
    }

    /**
     * Type 2 marks a selected course and type 1 anything else; onCreateCell builds the cell from
     * this value.
     */
    @Override
    public int getItemViewType(@Nullable Object item) {
        return getCourseCellType((TXEEnrollCourseModel) item);
    }

    /**
     * Goes through handleCourseClick, which can drop clicks on full courses.
     */
    @Override
    public void onItemClick(Object item, View cellView) {
        handleCourseClick((TXEEnrollCourseModel) item, cellView);
    }

    public static void start(Activity activity, TXEEnrollRosterModel rosterModel, boolean isFromSignUp, int requestCode) {
        Intent intent = new Intent(activity, TXEEnrollChooseCourseActivity.class);
        intent.putExtra("intent.in.student.model", rosterModel);
        intent.putExtra("intent.in.from.sign.up.enter", isFromSignUp);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_enroll_choose_course);
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(getString(R.string.txe_select_course_simple));
        if (getIntent() != null) {
            rosterModel = (TXEEnrollRosterModel) getIntent().getSerializableExtra("intent.in.student.model");
            fromSignUpEnter = getIntent().getBooleanExtra("intent.in.from.sign.up.enter", false);
        }
        if (rosterModel == null) {
            rosterModel = new TXEEnrollRosterModel();
        }
    }
    @Override
    public String getSearchHint() {
        return getString(R.string.txe_enroll_choose_course_search_hint);
    }

    @Override
    protected boolean isSelectionMode() {
        return true;
    }

    @Override
    public void confirmSelection() {
        if (listView.getAllData().isEmpty()) {
            return;
        }
        if (selectedItems.isEmpty()) {
            ToastHelper.showText(this, getString(R.string.txe_enroll_choose_course_no_course));
            return;
        }
        // The set removes duplicate ids, so two selected courses that share orgCourseId 7 send "7"
        // only once in the comma-joined string.
        final Set<Object> ordCourseIds = new HashSet<>();
        for (TXEEnrollCourseModel course : (List<TXEEnrollCourseModel>) selectedItems) {
            ordCourseIds.add(course.orgCourseId);
        }
        LoadingDialog.show(this, getString(R.string.tx_doing));
        courseLoader.checkSignupInfo(this, rosterModel.studentId, TextUtils.join(",", ordCourseIds),
                new ServiceDataHelper.ListDataCallback<TXEEnrollCourseInfoModel>() {
                    @Override
                    public void onListResult(ApiError error, List<TXEEnrollCourseInfoModel> data, Object ext) {
                        // The reply can arrive after the screen has closed; the callback then
                        // returns before touching the dialog or the list.
                        if (!isActivityAlive()) return;
                        LoadingDialog.dismiss();
                        // An error code of 0 means success.
                        if (0L == error.code) {
                            if (data != null && !data.isEmpty()) {
                                TXEEnrollCourseSupplyInfoActivity.startForResult(TXEEnrollChooseCourseActivity.this,
                                        data, getString(R.string.txe_enroll_course_info_tips), 10001);
                            } else if (!fromSignUpEnter) {
                                // The flag passed here is true when the roster has a temporary
                                // signup purchase id above 0.
                                TXEEnrollSignUpActivity.launchForResult(TXEEnrollChooseCourseActivity.this, rosterModel,
                                        rosterModel.tempSignupPurchaseId > 0, selectedItems, 10002);
                            } else {
                                Intent intent = new Intent();
                                // The cast requires the selectedItems list to be serializable so
                                // it can travel in the intent.
                                intent.putExtra("intent.out.data.list", (Serializable) selectedItems);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            listView.showLoadError(TXEEnrollChooseCourseActivity.this, error.code, error.msg);
                        }
                    }
                }, null);
    }


    public String getCourseName(TXEEnrollCourseModel data){
        return data!=null ? data.courseName:"";
    }



    /**
     * Reads the keyword through getKeyword() rather than the parameter and always asks for page 1,
     * so the results replace the current rows.
     */
    @Override
    public RequestHandle createSearchRequest(String keyword) {
        return loadCourses(getKeyword(), 1);
    }


    /**
     * Picks the page counter by mode: searching uses the keyword and termPageNo, browsing uses no
     * keyword and otherPageNo.
     */
    public RequestHandle buildCellHolder(TXEEnrollCourseModel data) {
        return isSearching() ?
                loadCourses(getKeyword(), termPageNo) :
                loadCourses(null, otherPageNo);
    }

    /**
     * A null course counts as unselected and gets type 1.
     */
    public int getCourseCellType(@Nullable TXEEnrollCourseModel course) {
        return course != null && selectedItems.contains(course) ? 2 : 1;
    }

    @Override
    public Cell<TXEEnrollCourseModel> onCreateCell(int viewType) {
        // Type 1 builds the cell with false as its second argument; any other type passes true.
        return 1 == viewType ?
                new CourseChooseCell(this, false, this) :
                new CourseChooseCell(this, true, this);
    }

    public void handleCourseClick(TXEEnrollCourseModel course, View cellView) {
        // Ignores the click only when the course is full and full enrollment is not allowed. For
        // example, isFull true with isFullEnrollEnable false does nothing; isFull false always
        // forwards the click.
        if (!(course.isFull() && !course.isFullEnrollEnable())) {
            super.onItemClick(course, cellView);
        }
    }


    /**
     * The page number is sent as the last argument. The success branch reads it back from ext as
     * an Integer, and the error branch uses the captured parameter.
     */
    private RequestHandle loadCourses(final String keyword, final int pageNo) {
        return courseLoader.getOrgCourses(
                this,
                keyword,
                pageNo,
                rosterModel.studentId,
                new ServiceDataHelper.ModelCallback<TXEEnrollCourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXEEnrollCourseListModel data, Object ext) {
                        if (0L == error.code) {
                            int pageNo = (Integer) ext;
                            // Page 1 replaces the list, and any later page is appended, which
                            // supports both a fresh search and load-more.
                            if (pageNo == 1) {
                                updateResults(data.list);
                            } else {
                                appendResults(data.list);
                            }
                            // isSearching is checked when the reply arrives, so the counter
                            // updated follows the mode current at that moment.
                            if (isSearching()) {
                                termPageNo = pageNo + 1;
                            } else {
                                otherPageNo = pageNo + 1;
                            }
                        } else {
                            if (1 == pageNo) {
                                listView.showLoadError(TXEEnrollChooseCourseActivity.this, error.code, error.msg);
                            } else {
                                listView.showLoadMoreError(TXEEnrollChooseCourseActivity.this, error.code, error.msg);
                            }
                        }
                    }
                },
                pageNo);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored, and the selection stays as it was.
        if (RESULT_OK == resultCode) {
            if (10001 == requestCode) {
                // The supplementary-info screen came back OK, and the flow continues exactly as
                // confirmSelection does when no info is needed.
                if (fromSignUpEnter) {
                  Intent intent = new Intent();
                  intent.putExtra("intent.out.data.list", (Serializable) selectedItems);
                  setResult(RESULT_OK, intent);
                  finish();
                } else {
                  // Here the flag passed to the signup screen comes from payPrice being above 0.
                  TXEEnrollSignUpActivity.launchForResult(this, rosterModel, rosterModel.payPrice > 0, selectedItems,
                      10002);
                }
            } else if (10002 == requestCode && data != null) {
                boolean signUpSuccess = data.getBooleanExtra("intent.out.boolean.sign_up_success", false);
                if (signUpSuccess) {
                    //签约成功
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The signup screen came back without success. Its returned courses are reset
                    // to defaults: a TERM course with freq 12 gets tempCount 12, and any other
                    // course gets 1. Every course gets discount 100, preferential 0 and a pay
                    // price equal to its price, and then the list is reloaded with them.
                    List<TXEEnrollCourseModel> enrollCourseModels = (List<TXEEnrollCourseModel>) data.getSerializableExtra("intent.out.data.list");
                    for (TXEEnrollCourseModel enrollCourseModel : enrollCourseModels) {
                        if (TXModelConst.ChargeType.TERM == enrollCourseModel.chargeType) {
                            enrollCourseModel.tempCount = enrollCourseModel.freq;
                        } else {
                            enrollCourseModel.tempCount = 1;
                        }
                        enrollCourseModel.tempDiscount = 100;
                        enrollCourseModel.tempPreferential = 0;
                        enrollCourseModel.tempPayPrice = enrollCourseModel.price;
                    }
                    setInitialData(enrollCourseModels);
                }
            }
        }
    }
}
