/*
 * Runs the enrollment screen where courses are added to a roster student's sign-up, their fees are
 * totalled, and the sign-up is submitted. initData reads the student, the course list and the
 * flags from the launching intent. initViews sums the starting fees and appends a blank course
 * model; its orgCourseId is not positive, so it shows as the remarks-and-pictures row and stays
 * last. Course picks, course edits and deletions update the running totals shown in two labels.
 * Submitting builds one TXESignupModel per real course, checks the total against any amount
 * already charged, calls the signup service, may store the remark and picture ids, and then opens
 * the certificate or charge screen and finishes.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignupModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.views.TXGridView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.EnrollBakUpCell;
import unnamed.EnrollCourseCell;
import unnamed.EnrollService;
import unnamed.GenericRefreshEvent;
import unnamed.HttpCall;
import unnamed.ImageOptionsFactory;
import unnamed.JsonUtils;
import unnamed.LoadingDialog;
import unnamed.ServiceLocator;
import unnamed.SignupEvent;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
/**
 * Serves as the list screen, the click listener for the submit button, and the callback target for
 * both the course cells and the backup cell it creates.
 */
public class TXEEnrollSignUpActivity extends BaseListActivity3<TXEEnrollCourseModel> implements View.OnClickListener,
        EnrollBakUpCell.BakUpListener,
        EnrollCourseCell.Callback {
    public static final String TAG = TXEEnrollSignUpActivity.class.getSimpleName();

    private TextView submitTv;
    private TextView allFeeTv;
    private TextView preferentialTv;
    private TextView chargeTagTv;
    private View chargeTagLayout;
    /**
     * When the student extra is missing, initData replaces this with an empty model so later reads
     * of its fields do not hit null.
     */
    private TXEEnrollRosterModel student;
    /**
     * Holds the list passed in by the launcher. initViews appends the blank sentinel model to it,
     * and onRefresh gives it to the list view.
     */
    private List<TXEEnrollCourseModel> courseList;
    /**
     * Holds the latest backup-picture request. It is cancelled before a new load starts and again
     * in onDestroy.
     */
    private RequestHandle requestHandle;
    /**
     * Holds the remark and pictures shown in the backup row. It is replaced by the server load or
     * by a matching SignupEvent, and it is created empty in initData or onEditClick.
     */
    private TXEEnrollBakUpModel bakUpModel;
    /**
     * Real courses use type 0; the trailing sentinel row uses type 1 (see getCourseViewType).
     */
    private final int viewTypeNormal = 0;
    private final int viewTypeNew = 1;

    @Override
    public int getItemViewType(@Nullable final TXEEnrollCourseModel model) {
        return getCourseViewType(model);
    }

    /**
     * All server calls on this screen (picture load, signup, remark storage) go through this
     * service.
     */
    private EnrollService repository = ServiceLocator.getInstance().getEnrollService();

    /**
     * Uses the same extra keys that initData reads. The choose-course flag is not set here, so
     * initData falls back to true. The list is cast to Serializable, so it must be a serializable
     * implementation such as ArrayList.
     */
    public static void launchForResult(Activity activity, TXEEnrollRosterModel studentModel, boolean isCharged,
                                       List<TXEEnrollCourseModel> list, int requestCode) {
        Intent i = new Intent(activity, TXEEnrollSignUpActivity.class);
        i.putExtra("intent.in.student.model", studentModel);
        i.putExtra("intent.in.data.list", (Serializable) list);
        i.putExtra("isCharged", isCharged);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Starts the screen without expecting a result, and also passes whether the user may add
     * courses.
     */
    public static void launch(Context context, TXEEnrollRosterModel studentModel, boolean isCharged,
                              boolean isCanChooseCourse, List<TXEEnrollCourseModel> list) {
        Intent i = new Intent(context, TXEEnrollSignUpActivity.class);
        i.putExtra("intent.in.student.model", studentModel);
        i.putExtra("intent.in.data.list", (Serializable) list);
        i.putExtra("isCharged", isCharged);
        i.putExtra("intent.in.is.can.choose.course", isCanChooseCourse);

        context.startActivity(i);
    }

    @Override
    public void onLoadMore(TXEEnrollCourseModel UI) {
        onCourseItemSelected(UI);
    }

    public void onCourseItemSelected(TXEEnrollCourseModel model) {
    }

    @Override
    public void onRefresh() {
        listView.setAllData(courseList);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Starts with an empty picture list so the backup row and submitRemark have a model
            // before any server data arrives.
            bakUpModel = new TXEEnrollBakUpModel();
            bakUpModel.list = new ArrayList<>();
            student = (TXEEnrollRosterModel) getIntent().getSerializableExtra("intent.in.student.model");
            isCharged = getIntent().getBooleanExtra("isCharged", false);
            // Defaults to true because launchForResult never puts this extra.
            canChooseCourse = getIntent().getBooleanExtra("intent.in.is.can.choose.course", true);
            courseList = (List<TXEEnrollCourseModel>) getIntent().getSerializableExtra("intent.in.data.list");
            if (student == null) {
                student = new TXEEnrollRosterModel();
            }
        }
    }

    @Override
    public Cell<TXEEnrollCourseModel> onCreateCell(int viewType) {
        // Type 0 gets a course cell with this activity as its callback and the choose-course flag.
        // Any other type gets the backup cell.
        return viewType == viewTypeNormal ? new EnrollCourseCell(this, this,canChooseCourse) : new EnrollBakUpCell(this);
    }

    public int getCourseViewType(@Nullable final TXEEnrollCourseModel model) {
        // The blank sentinel has orgCourseId 0 and returns viewTypeNew. A course with orgCourseId
        // 42 returns viewTypeNormal, and so does a null model.
        if (model != null && model.orgCourseId <= 0) {
            return viewTypeNew;
        } else {
            return viewTypeNormal;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu appears only when courses may be chosen. Menu id 0 opens the course picker with
        // request code 10001, which onActivityResult merges into the list.
        if (canChooseCourse) {
            BaseActivity.MenuItem item = new BaseActivity.MenuItem();
            item.id = 0;
            item.title = getString(R.string.txe_activity_enroll_sign_up_choose_course);
            item.style = 2;
            setRightMenus(new BaseActivity.MenuItem[]{item}, new BaseActivity.MenuClickListener() {
                @Override
                public void onMenuClick(int menuId, Object data) {
                    switch (menuId) {
                        case 0:
                            TXEEnrollChooseCourseActivity.start(TXEEnrollSignUpActivity.this, student, true, 10001);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        initViews();
    }

    /**
     * True when the student has already paid. Submission must then match student.payPrice, and
     * success leads to the certificate screen rather than the charge screen.
     */
    private boolean isCharged = false;

    private void initViews() {
        // The title's back arrow stores the result before finishing, the same as onBackPressed.
        setTitleWithBack(getString(R.string.txe_enroll_deal_with_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveResult();
                finish();
            }
        });
        submitTv = (TextView) findViewById(R.id.enroll_deal_with_create_table_tv);
        allFeeTv = (TextView) findViewById(R.id.enroll_deal_with_all_fee);
        preferentialTv = (TextView) findViewById(R.id.txe_enroll_deal_with_fee_preferential);
        chargeTagTv = (TextView) findViewById(R.id.txe_activity_enroll_deal_with_has_charge_course_tag_tv);
        chargeTagLayout = findViewById(R.id.txe_activity_enroll_deal_with_has_charge_course_tag_ll);

        submitTv.setOnClickListener(this);
        // Sums each course's net price. For example, courses at 300 with 50 off and 200 with 0 off
        // give 450. The preferential label starts at 0.0 and totalPreferential is not set here.
        if (null != courseList) {
            double payPrice = 0;
            for (TXEEnrollCourseModel course : courseList) {
                payPrice += course.tempPayPrice - course.tempPreferential;
            }
            this.totalPayPrice = payPrice;
            allFeeTv.setText(getString(R.string.txe_course_pay, payPrice));
            preferentialTv.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, 0.0));
            // The blank model is appended after summing so it adds nothing to the fee. It becomes
            // the last row, rendered as the backup cell. Picker insertions go just before it, and
            // saveResult strips it.
            courseList.add(new TXEEnrollCourseModel());
        } else {
            allFeeTv.setText(getString(R.string.txe_course_pay, 0.0));
            preferentialTv.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, 0.0));
        }

        // Unpaid students get the pay label and no tag. Paid students get the sign-up label plus a
        // tag showing the amount already charged.
        if (!isCharged) {
            submitTv.setText(getString(R.string.txe_enroll_deal_with_pay));
            chargeTagLayout.setVisibility(View.GONE);
        } else {
            submitTv.setText(getString(R.string.txe_enroll_deal_with_sign_up));
            chargeTagLayout.setVisibility(View.VISIBLE);
            chargeTagTv.setText((String.format(getString(R.string.txe_enroll_deal_with_fee_get), student.payPrice)));
        }

        // A positive purchase id means a sign-up already exists, so its saved pictures and remark
        // are fetched.
        if (student.tempSignupPurchaseId > 0) {
            loadBakUpData();
        }
    }

    private boolean canChooseCourse = true;

    private void loadBakUpData() {
        // Cancels any earlier request so only the newest response replaces bakUpModel.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        requestHandle = repository.getPayPicture(this, student.tempSignupPurchaseId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onModelResult(ApiResult result, TXEEnrollBakUpModel model, Object UI) {
                // On code 0 the model is stored and the list is asked to refresh using a fresh
                // blank model, which is of the backup view type. Any other code shows the server
                // message.
                if (0 == result.code) {
                    bakUpModel = model;
                    listView.refreshItem(new TXEEnrollCourseModel());
                } else {
                    ToastHelper.showText(TXEEnrollSignUpActivity.this, result.msg);
                }
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the base class finishes the activity, so the caller receives
        // the course list.
        saveResult();
        super.onBackPressed();
    }

    private void saveResult() {
        Intent data = new Intent();
        List<TXEEnrollCourseModel> list = listView.getAllData();
        // Drops the trailing sentinel only when the last item is of viewTypeNew. The empty check
        // keeps list.get from reading index -1.
        if (!list.isEmpty() && getCourseViewType(list.get(list.size() - 1)) == viewTypeNew) {
            list.remove(list.size() - 1);
        }
        // Returns the courses under the key launchForResult callers read, always with RESULT_OK.
        data.putExtra("intent.out.data.list", (Serializable) list);
        setResult(RESULT_OK, data);
    }


    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_deal_with);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_enroll_deal_with_lv;
    }

    @Override
    public void onClick(View v) {
        // The submit button first asks for confirmation in showConfirmDialog.
        if (v.getId() == R.id.enroll_deal_with_create_table_tv) {
            showConfirmDialog();
        } else if (v.getId() == R.id.txe_enroll_deal_bak_edit) {
        }
    }

    /**
     * These are running totals: initViews sets them, picker results and deletions adjust them step
     * by step, and onCourseChanged recomputes them from every row. submitSignUp rounds
     * totalPayPrice and sends it.
     */
    double totalPayPrice = 0;
    double totalPreferential = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (10001 == requestCode) {//选择课程
                List<TXEEnrollCourseModel> l = (List<TXEEnrollCourseModel>) data.getSerializableExtra("intent.out.data.list");
                // Each picked course is matched by orgCourseId against every current row, and
                // every matching row is updated. A TERM course grows by its freq and any other
                // course by 1. The totals grow by one unit price split by tempDiscount.
                if (null != l && !l.isEmpty()) {
                    for (TXEEnrollCourseModel model : l) {
                        boolean contains = false;
                        for (TXEEnrollCourseModel temp : listView.getAllData()) {
                            if (model.orgCourseId == temp.orgCourseId) {
                                contains = true;
                                if (TXModelConst.ChargeType.TERM == temp.chargeType) {
                                    temp.tempCount += temp.freq;
                                } else {
                                    temp.tempCount += 1;
                                }
                                // With price 100 and tempDiscount 80, the preferential grows by 20
                                // and the pay total by 80.
                                totalPreferential += (temp.price * 100.0 - temp.price * temp.tempDiscount) / 100.0;
                                totalPayPrice += (temp.price * temp.tempDiscount) / 100.0;
                                listView.refreshItem(temp);
                            }
                        }
                        if (!contains) {
                            totalPayPrice += model.tempPayPrice;
                            totalPreferential += (model.tempPayPrice * 100.0 - model.tempPayPrice * model.tempDiscount) / 100.0;
                            // Inserting at size minus one places the new course just before the
                            // sentinel, so the backup row stays last.
                            listView.insertItem(model, listView.getAllData().size() - 1);
                        }
                    }
                    allFeeTv.setText(getString(R.string.txe_course_pay, totalPayPrice));
                    preferentialTv.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, totalPreferential));
                }
            } else if (10002 == requestCode) {
                TXEEnrollCourseModel course = (TXEEnrollCourseModel) data.getSerializableExtra("intent.out.course.model");
                if (course != null) {
                    onCourseChanged(course);
                    listView.refreshItem(course);
                }
            }
        }
    }

    /**
     * Event-bus handler. It reacts only to events for this student's purchase id, parses the event
     * JSON into the backup model, and redraws the backup row when parsing gives a model.
     */
    public void onEventMainThread(SignupEvent e) {
        if (e.purchaseId == student.tempSignupPurchaseId) {
            bakUpModel = JsonUtils.fromJson(e.json, TXEEnrollBakUpModel.class);
            if (bakUpModel != null) {
                listView.refreshItem(new TXEEnrollCourseModel());
            }
        }

    }

    private void showConfirmDialog() {
        // Cancel only closes the dialog. Confirm closes it and then submits.
        DialogBuilder.createDialog(this, getString(R.string.txe_enroll_deal_with_del_course_title), getString(R.string.txe_enroll_deal_with_create_table_hint),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        submitSignUp();
                    }
                });
    }

    private void submitSignUp() {
        // More than one item means at least one row besides the sentinel.
        if (listView.getAllData().size() > 1) {
        } else {
            ToastHelper.showText(this, getString(R.string.txe_enroll_deal_with_stu_course_input_hint));
            return;
        }
        List<TXESignupModel> list = new ArrayList<>();
        double payPrice = 0;
        for (TXEEnrollCourseModel course : listView.getAllData()) {
            // Rows with orgCourseId not above zero, such as the sentinel, are skipped. Any real
            // course with no positive price stops the whole submission with a toast.
            if (course.orgCourseId > 0) {
                if (course.tempPayPrice <= 0) {
                    ToastHelper.showText(this, getString(R.string.txe_enroll_deal_with_single_course_fee_hint));
                    return;
                }

                payPrice += course.tempPayPrice;
                TXESignupModel signupModel = new TXESignupModel();
                signupModel.orgCourseId = course.orgCourseId;
                signupModel.orgCourseNumber = course.orgCourseNumber;
                signupModel.orgCourseName = course.courseName;
                signupModel.teacherName = course.teacherNameStr;
                signupModel.originPrice = course.price;
                // A TERM course is sent as count 1, while lessonCount always carries tempCount.
                // The discount is fixed at 100, and payPrice is sent net of the preferential.
                if (TXModelConst.ChargeType.TERM == course.chargeType) {
                    signupModel.count = 1;
                } else {
                    signupModel.count = course.tempCount;
                }
                signupModel.lessonCount = course.tempCount;
                signupModel.discount = 100;
                signupModel.preferential = course.tempPreferential;
                signupModel.payPrice = course.tempPayPrice - course.tempPreferential;
                signupModel.chargeType = course.chargeType.getValue();
                // realDiscount carries the discount value only when tempDiscountType is set;
                // otherwise it is -1.
                if (course.tempDiscountType) {
                    signupModel.realDiscount = (int) course.tempDiscount;
                } else {
                    signupModel.realDiscount = -1;
                }
                // Maps the charge mode to a unit: COUNT becomes FREQUENCY, DURATION becomes HOUR,
                // and anything else becomes NULL.
                if (course.chargeMode == TXModelConst.ChargeMode.COUNT) {
                    signupModel.chargeUnit = TXModelConst.ChargeUnit.FREQUENCY.getValue();
                } else if (course.chargeMode == TXModelConst.ChargeMode.DURATION) {
                    signupModel.chargeUnit = TXModelConst.ChargeUnit.HOUR.getValue();
                } else {
                    signupModel.chargeUnit = TXModelConst.ChargeUnit.NULL.getValue();
                }
                list.add(signupModel);
            }
        }
        // BigDecimal(double) keeps the exact binary value before rounding half-up to two places.
        // For example, 0.125 gives 0.13, but 2.675 is stored slightly below that value and gives
        // 2.67.
        BigDecimal b = new BigDecimal(totalPayPrice);
        final double pp = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String e = String.valueOf(pp);
        String json = JsonUtils.toJson(list);//报名课程信息

        // For a paid student, the rounded total must equal the rounded student.payPrice. A
        // mismatch aborts with a toast, and so does an exception such as the NumberFormatException
        // BigDecimal throws for NaN or infinity.
        if (isCharged) {
            try {
                BigDecimal s = new BigDecimal(student.payPrice);
                if (pp != s.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) {
                    ToastHelper.showText(this, getString(R.string.txe_activity_enroll_sign_up_has_charged_course_tag));
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastHelper.showText(this, getString(R.string.txe_activity_enroll_sign_up_has_charged_course_tag));
                return;
            }
        }

        LoadingDialog.show(this, getResources().getString(R.string.txe_enroll_deal_with_table_create_table_loading_hint));
        // Action 0 is sent for a paid student and 1 otherwise.
        int action = isCharged ? 0 : 1;
        repository.signup(this, action, student.studentId, student.name, student.mobile, student.tempSignupPurchaseId, e, json,
                new ApiCallbacks.ApiCallback<TXEEnrollSignupModel>() {
                    @Override
                    public void onModelResult(ApiResult result, TXEEnrollSignupModel model, Object UI) {
                        // The response is ignored if the activity has gone. On success with a
                        // positive purchase id, a new sign-up (no earlier purchase id) stores the
                        // remark first, and an existing one goes straight to the next step.
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            if (0 == result.code) {
                                if (model != null && model.signupPurchaseId > 0) {
                                    if (student.tempSignupPurchaseId <= 0) {
                                        submitRemark(model);
                                    } else {
                                        goNextStep(model);
                                    }
                                }
                            } else {
                                ToastHelper.showText(TXEEnrollSignUpActivity.this, result.msg);
                            }
                        }
                    }
                }, null);
    }

    /**
     * Joins the picture storage ids with commas (ids 7 and 9 give "7,9") and sends "0" when there
     * are none. On failure a dialog offers cancel, which continues without the remark, or confirm,
     * which retries. Nothing runs when bakUpModel is null.
     */
    private void submitRemark(final TXEEnrollSignupModel signupModel) {
        if (bakUpModel != null) {
            StringBuilder builder = new StringBuilder();
            if (bakUpModel.list != null && bakUpModel.list.size() > 0) {
                for (int i = 0; i < bakUpModel.list.size(); i++) {
                    builder.append(bakUpModel.list.get(i).storageId);
                    if (i != bakUpModel.list.size() - 1) {
                        builder.append(",");
                    }
                }
            }
            if (TextUtils.isEmpty(builder)) {
                builder.append(0);
            }
            repository.addOrgSignupStorage(this, signupModel.signupPurchaseId, builder.toString(), "", bakUpModel.remark, new ApiCallbacks.DataCallback() {
                @Override
                public void onDataBack(ApiResult result, Object UI) {
                    if (0 == result.code) {
                        goNextStep(signupModel);
                    } else {
                        DialogBuilder.createDialog(TXEEnrollSignUpActivity.this, "",
                                TXEEnrollSignUpActivity.this.getString(R.string.txe_activity_enroll_sign_up_set_remark_failed),
                                TXEEnrollSignUpActivity.this.getString(R.string.tx_cancel),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        goNextStep(signupModel);
                                    }
                                },
                                TXEEnrollSignUpActivity.this.getString(R.string.tx_confirm),
                                new DialogBuilder.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogBuilder dialog) {
                                        dialog.dismiss();
                                        submitRemark(signupModel);
                                    }
                                });
                    }
                }
            }, null);
        }
    }

    /**
     * For a paid student, posts a refresh event carrying the student and purchase ids, then opens
     * the certificate screen in completed status. Otherwise it opens the charge screen with
     * request code 10003. Either way it sets a success flag as this screen's result and finishes.
     */
    private void goNextStep(TXEEnrollSignupModel signupModel) {
        if (isCharged) {
            GenericRefreshEvent evt = new GenericRefreshEvent();
            evt.studentId = signupModel.studentId;
            evt.signupPurchaseId = signupModel.signupPurchaseId;
            EventUtils.postEvent(evt);
            TXEEnrollCertificateActivity.start(this, TXErpModelConst.EnrollRecordStatus.STATUS_HAVE_COMPLETE, signupModel.signupPurchaseId);
        } else {
            TXEEnrollChargeActivity.launchForResult(this, signupModel, 10003);
        }
        Intent result = new Intent();
        result.putExtra("intent.out.boolean.sign_up_success", true);
        this.setResult(Activity.RESULT_OK, result);
        this.finish();
    }

    @Override
    public void onBakUpBind(TXGridView gridView, TextView remark) {
        if (bakUpModel != null) {
            remark.setText(bakUpModel.remark != null ? bakUpModel.remark.trim() : "");

            PicAdapter picAdapter = new PicAdapter();
            picAdapter.setPicList(bakUpModel.list);
            gridView.setAdapter(picAdapter);
        }
    }

    @Override
    public void onEditClick() {
        if (student.tempSignupPurchaseId > 0) {
            TXEEnrollBillActivity.start(this, student.tempSignupPurchaseId);
        } else {
            if (bakUpModel == null) {
                bakUpModel = new TXEEnrollBakUpModel();
                bakUpModel.list = new ArrayList<>();
            }
            TXEEnrollBillActivity.startWithModel(this, student.tempSignupPurchaseId, bakUpModel);
        }
    }

    @Override
    public void onCourseChanged(TXEEnrollCourseModel course) {
        List<TXEEnrollCourseModel> list = listView.getAllData();
        int index = list.indexOf(course);
        if (index >= 0) {
            list.set(index, course);
        }
        totalPayPrice = 0;
        totalPreferential = 0;

        for (TXEEnrollCourseModel i : list) {
            totalPayPrice += i.tempPayPrice - i.tempPreferential;
            totalPreferential += i.tempPreferential;
        }
        allFeeTv.setText(getString(R.string.txe_course_pay, totalPayPrice));
        preferentialTv.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, totalPreferential));
    }

    @Override
    public void onDeleteClicked(TXEEnrollCourseModel course) {
        // Subtracts the row's net pay price and its preferential from the running totals.
        totalPayPrice = totalPayPrice - (course.tempPayPrice - course.tempPreferential);
        totalPreferential = totalPreferential - course.tempPreferential;
        // For a paid student only the fee label changes, and the preferential label keeps its old
        // text.
        if (!isCharged) {
            allFeeTv.setText(getString(R.string.txe_course_pay, totalPayPrice));
            preferentialTv.setText(getString(R.string.txe_enroll_deal_with_fee_preferential, totalPreferential));
        } else {
            allFeeTv.setText(getString(R.string.txe_course_pay, totalPayPrice));
        }

        // Removal comes after the totals so the course's values are still read before the row
        // goes.
        listView.removeItem(course);
    }

    /**
     * Grid adapter for the backup pictures. It keeps a parallel TXMediaModel list and the created
     * image views, both handed to the media browser when a picture is tapped.
     */
    static class PicAdapter extends BaseAdapter {

        private List<TXEEnrollBakupPicModel> picList;

        public PicAdapter() {
        }

        private List<View> viewList = new ArrayList<>();
        private ArrayList<TXMediaModel> mediaList = new ArrayList<>();

        /**
         * Rebuilds mediaList to match the new pictures. A null list leaves mediaList unchanged and
         * makes getCount return 0.
         */
        public void setPicList(List<TXEEnrollBakupPicModel> list) {
            this.picList = list;
            if (this.picList != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel item : list) {
                    TXMediaModel model = new TXMediaModel(item.storageId, item.url);
                    model.setHeight(item.height);
                    model.setWidth(item.width);
                    mediaList.add(model);
                }
            }
        }

        @Override
        public int getCount() {
            return picList != null ? picList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return picList != null ? picList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.imageView = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);
                // Only views inflated while fewer than getCount exist are recorded. Recycled views
                // are not added again, so the list follows creation order.
                if (viewList.size() < getCount()) {
                    viewList.add(holder.imageView);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Thumbnails are requested at a quarter of the screen width, for example 270 pixels on
            // a 1080-pixel screen.
            int w = DisplayUtils.getScreenWidthPixels(holder.imageView.getContext()) / 4;
            ImageOptions options = ImageOptionsFactory.solidColorOptions();
            options.setImageSize(new ImageOptions.ImageSize(w, w));
            ImageLoader.displayImage(picList.get(position).url, holder.imageView, options);

            // Tapping a picture opens the browser over all pictures, starting at this position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXMediaBrowserActivity.start((Activity) v.getContext(), viewList, mediaList, position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            public CommonImageView imageView;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending picture request and clears the handle before the base class tears
        // down.
        if (requestHandle != null) {
            requestHandle.cancel();
            requestHandle = null;
        }
        super.onDestroy();
    }
}
