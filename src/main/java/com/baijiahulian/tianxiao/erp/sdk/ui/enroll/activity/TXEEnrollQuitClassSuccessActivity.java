/*
 * Shows the details of a completed class refund: the amount, where it went, when, a breakdown for
 * each course, and a remark with attached pictures. initData reads the ids and an optional
 * serialized model from the intent, binds the views and attaches the picture adapter. It then
 * starts two independent loads: the refund detail, skipped when the intent already carried the
 * model, and the remark with its pictures. showQuitInfo renders the detail and builds one inflated
 * row per course in fillCourses, while showBackup fills the remark and feeds BakupPicAdapter. Both
 * request handles are kept so a reload cancels the earlier call and onDestroy cancels whatever is
 * still pending.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.enroll.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakupPicModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollConfirmQuitClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollQuitClassCourseModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;
import com.baijiahulian.tianxiao.ui.gallery.browser.TXMediaBrowserActivity;
import com.baijiahulian.tianxiao.views.TXGridView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallbacks;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.EnrollService;
import unnamed.HttpCall;
import unnamed.ImageOptionsFactory;
import unnamed.LoadingDialog;
import unnamed.ServiceLocator;
import unnamed.TimeFormatter2;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
/**
 * 查看退费详情
 */
public class TXEEnrollQuitClassSuccessActivity extends BaseActivity {

    private static final String TAG = TXEEnrollQuitClassSuccessActivity.class.getSimpleName();

    private LinearLayout courseContainer;
    private TXGridView gridView;
    private TextView remarkView;
    private TextView refundTypeView;
    private TextView refundTimeView;
    private TextView moneyView;

    /**
     * These ids default to 0 when the extras are absent, and are passed unchanged to both the
     * detail and the picture requests.
     */
    private long purchaseId;
    private long courseId;
    private long userId;
    /**
     * When non-null, the detail is rendered straight from this model with no network call; start
     * does not put this extra, so screens opened through start always fetch the detail.
     */
    private TXEEnrollConfirmQuitClassModel quitModel;

    private EnrollService service = ServiceLocator.getInstance().getEnrollService();
    private BakupPicAdapter adapter;
    private RequestHandle quitRequest;
    private RequestHandle backupRequest;

    /**
     * The extra keys written here must match the ones readIntent reads back, or the ids arrive as
     * 0.
     */
    public static void start(Context context, long purchaseId, long courseId, long userId) {
        Intent intent = new Intent(context, TXEEnrollQuitClassSuccessActivity.class);
        intent.putExtra("intent.in.long.signup.purchase.id", purchaseId);
        intent.putExtra("intent.in.long.signup.course.id", courseId);
        intent.putExtra("intent.in.long.signup.user.id", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_enroll_quit_class_success);
        return true;
    }

    /**
     * The order matters: readIntent must run before the loads because they use the ids, and
     * bindViews must run before setupAdapter because gridView is looked up there.
     */
    private void initData() {
        readIntent();
        bindViews();
        setupAdapter();
        loadQuitModel();
        // The pictures and remark are loaded whether or not the detail model came from the intent.
        loadBackup();
    }

    private void bindViews() {
        setTitleText(getString(R.string.txe_enroll_quit_class_detail_title));
        courseContainer = (LinearLayout) findViewById(R.id.enroll_certificate_selected_course_certificate);
        gridView = (TXGridView) findViewById(R.id.txe_enroll_certificate_bak_img);
        remarkView = (TextView) findViewById(R.id.txe_enroll_certificate_bak_content);
        refundTypeView = (TextView) findViewById(R.id.txe_activity_enroll_certificate_quit_class_to_where);
        refundTimeView = (TextView) findViewById(R.id.txe_activity_enroll_certificate_quit_class_time);
        moneyView = (TextView) findViewById(R.id.txe_activity_enroll_certificate_quit_class_money);
    }

    private void readIntent() {
        if (getIntent() != null) {
            purchaseId = getIntent().getLongExtra("intent.in.long.signup.purchase.id", 0);
            courseId = getIntent().getLongExtra("intent.in.long.signup.course.id", 0);
            userId = getIntent().getLongExtra("intent.in.long.signup.user.id", 0);
            quitModel = (TXEEnrollConfirmQuitClassModel) getIntent().getSerializableExtra("intent.in.data.model");
        }
    }

    private void setupAdapter() {
        adapter = new BakupPicAdapter();
        gridView.setAdapter(adapter);
    }

    private void loadQuitModel() {
        if (quitModel == null) {
            // Cancelling the previous call keeps a stale response from rendering over a newer one.
            if (quitRequest != null) {
                quitRequest.cancel();
            }
            LoadingDialog.show(this, getString(R.string.tx_loading));
            quitRequest = service.detailQuitClass(this, purchaseId, courseId, userId, new ApiCallbacks.ApiCallback<TXEEnrollConfirmQuitClassModel>() {
                @Override
                public void onModelResult(ApiResult apiResult, TXEEnrollConfirmQuitClassModel model, Object o) {
                    // The callback may arrive after the screen has finished, so the dialog and
                    // views are only touched while the activity is alive.
                    if (isActivityAlive()) {
                        LoadingDialog.dismiss();
                        // A code of 0 means success; any other code shows the server's message as
                        // a toast and leaves the fields unfilled.
                        if (0 == apiResult.code) {
                            showQuitInfo(model);
                        } else {
                            ToastHelper.showText(TXEEnrollQuitClassSuccessActivity.this, apiResult.msg);
                        }
                    }
                }
            });
        } else {
            showQuitInfo(quitModel);
        }
    }

    private void loadBackup() {
        if (backupRequest != null) {
            backupRequest.cancel();
        }
        // Unlike the detail load, this one shows no loading dialog; a successful result fills both
        // the remark and the picture grid.
        backupRequest = service.getRefundPicture(this, purchaseId, courseId, userId, new ApiCallbacks.ApiCallback<TXEEnrollBakUpModel>() {
            @Override
            public void onModelResult(ApiResult apiResult, TXEEnrollBakUpModel model, Object o) {
                if (0 == apiResult.code) {
                    showBackup(model);
                } else {
                    ToastHelper.showText(TXEEnrollQuitClassSuccessActivity.this, apiResult.msg);
                }
            }
        });
    }

    private void showBackup(TXEEnrollBakUpModel model) {
        // A null or empty remark shows the placeholder text; otherwise surrounding whitespace is
        // trimmed, so "  paid back " shows as "paid back".
        if (!TextUtils.isEmpty(model.remark)) {
            remarkView.setText(model.remark.trim());
        } else {
            remarkView.setText(getString(R.string.txe_enroll_certificate_no_bak));
        }
        // setPics only stores the data, so the grid is refreshed explicitly with
        // notifyDataSetChanged.
        adapter.setPics(model.list);
        adapter.notifyDataSetChanged();
    }

    private void showQuitInfo(TXEEnrollConfirmQuitClassModel model) {
        // A null model leaves every field as the layout defines it.
        if (model != null) {
            moneyView.setText(getString(R.string.txe_enroll_money_normal_format, model.refundMoney));
            refundTypeView.setText(model.refundTypeStr);
            refundTimeView.setText(model.refundTime.formatDate());
            fillCourses(courseContainer, model.signupCourseList);
        }
    }

    private void fillCourses(LinearLayout courseContainer, List<TXEEnrollQuitClassCourseModel> courseList) {
        // A null or empty list returns early without clearing the container, so any rows already
        // shown remain.
        if (courseContainer == null || courseList == null || courseList.size() <= 0) {
            return;
        }
        // Clearing first keeps repeated calls from stacking duplicate rows.
        courseContainer.removeAllViews();
        for(final TXEEnrollQuitClassCourseModel courseModel : courseList) {
            LinearLayout courseView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.txe_layout_enroll_quit_class_success_course, courseContainer, false);
            TextView countView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_count_tv);
            TextView totalFreeView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_total_free);
            TextView totalPayView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_total_pay);
            TextView payTypeView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_pay_type);
            TextView payTimeView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_pay_time);
            TextView signupTimeView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_signup_time);
            TextView refundMoneyView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_refund_money_tv);
            TextView signUpInfoView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_sign_up_info_tv);
            View totalFreeLl = courseView.findViewById(R.id.txe_activity_enroll_quit_class_total_free_ll);
            View payTypeLl = courseView.findViewById(R.id.txe_activity_enroll_quit_class_pay_type_ll);
            View payTimeLl = courseView.findViewById(R.id.txe_activity_enroll_quit_class_pay_time_ll);
            View signupTimeLl = courseView.findViewById(R.id.txe_activity_enroll_quit_class_signup_time_ll);
            View supplementaryTimeLl = courseView.findViewById(R.id.txe_activity_enroll_quit_class_supplymentary_time_ll);
            TextView supplementaryTimeView = (TextView) courseView.findViewById(R.id.txe_activity_enroll_quit_class_supplymentary_time);
            View refundMoneyLl = courseView.findViewById(R.id.txe_activity_enroll_quit_class_refund_money_ll);

            // The refund amount row is shown for every course status.
            refundMoneyLl.setVisibility(View.VISIBLE);
            // Courses with status INIT or HAS_ADD get the supplementary layout, which hides the
            // discount, payment type, payment time and sign-up time rows and shows the
            // supplementary time row; every other status does the reverse.
            if (TXErpModelConst.EnrollSignupCourseStatus.INIT == courseModel.status
                    || TXErpModelConst.EnrollSignupCourseStatus.HAS_ADD == courseModel.status) {
                signUpInfoView.setText(getString(R.string.txe_enroll_quit_class_sign_up_info_supplymentary));
                totalFreeLl.setVisibility(View.GONE);
                payTimeLl.setVisibility(View.GONE);
                payTypeLl.setVisibility(View.GONE);
                signupTimeLl.setVisibility(View.GONE);
                supplementaryTimeLl.setVisibility(View.VISIBLE);
            } else {
                signUpInfoView.setText(getString(R.string.txe_enroll_certificate_enroll_quit_class_refund_detail));
                totalFreeLl.setVisibility(View.VISIBLE);
                payTimeLl.setVisibility(View.VISIBLE);
                payTypeLl.setVisibility(View.VISIBLE);
                signupTimeLl.setVisibility(View.VISIBLE);
                supplementaryTimeLl.setVisibility(View.GONE);
            }
            // For term charging, the term format is used only when both values are positive and
            // lessonCount divides evenly by freq; for example, 24 lessons at freq 12 passes 2 and
            // 24. Otherwise the order format is used, with count replacing lessonCount when
            // lessonCount is 0.
            if (TXModelConst.ChargeType.TERM == courseModel.chargeType) {
                if (courseModel.lessonCount > 0 && courseModel.freq > 0
                        && courseModel.lessonCount % courseModel.freq == 0) {
                    countView.setText(getString(R.string.txe_enroll_choose_course_fee_count_term, courseModel.lessonCount / courseModel.freq, courseModel.lessonCount));
                } else {
                    countView.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, courseModel.lessonCount == 0 ? courseModel.count : courseModel.lessonCount));
                }
            } else if (TXModelConst.ChargeUnit.FREQUENCY == courseModel.chargeUnit) {
                countView.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, courseModel.lessonCount == 0 ? courseModel.count : courseModel.lessonCount));
            } else if (TXModelConst.ChargeUnit.HOUR == courseModel.chargeUnit) {
                countView.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, String.valueOf(courseModel.lessonCount)));
            } else if (TXModelConst.ChargeUnit.MINUTE == courseModel.chargeUnit) {
                countView.setText(getString(R.string.txe_enroll_choose_course_fee_count_hour, TimeFormatter2.format(courseModel.lessonCount)));
            } else {
                countView.setText(getString(R.string.txe_enroll_choose_course_fee_count_order, courseModel.lessonCount == 0 ? courseModel.count : courseModel.lessonCount));
            }
            totalFreeView.setText(getString(R.string.txe_course_discout_money, courseModel.preferential));
            // The total paid is the sum of the two price fields, so 100 and 50 are shown through
            // the money format as 150.
            totalPayView.setText(getString(R.string.txe_enroll_money_normal_format, courseModel.payPrice + courseModel.studentPayPrice));
            payTypeView.setText(courseModel.payTypeStr);
            payTimeView.setText(courseModel.payTime.formatDate());
            signupTimeView.setText(courseModel.signupTime.formatDate());
            // A non-positive timestamp counts as no supplementary time, and the "none" text is
            // shown instead of a date.
            if (courseModel.kexiaoTime.getMillis() <= 0) {
                supplementaryTimeView.setText(getString(R.string.txe_enroll_quit_class_none));
            } else {
                supplementaryTimeView.setText(courseModel.kexiaoTime.formatDate());
            }
            refundMoneyView.setText(getString(R.string.txe_choose_course_cell_price, courseModel.refundMoney));
            // Rows are appended in list order.
            courseContainer.addView(courseView);
        }
    }

    @Override
    protected void onDestroy() {
        // Both calls are cancelled and cleared before super.onDestroy so their callbacks do not
        // run against a destroyed screen.
        if (quitRequest != null) {
            quitRequest.cancel();
            quitRequest = null;
        }
        if (backupRequest != null) {
            backupRequest.cancel();
            backupRequest = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the picture models and a parallel list of TXMediaModel built from them, and collects
     * inflated image views; these are the inputs that a click hands to the media browser.
     */
    static class BakupPicAdapter extends BaseAdapter {

        private List<TXEEnrollBakupPicModel> pics;
        private List<View> views = new ArrayList<>();
        private ArrayList<TXMediaModel> mediaList = new ArrayList<>();

        /**
         * A null list makes getCount return 0 but leaves the previous mediaList in place; a
         * non-null list rebuilds mediaList in the same order as pics.
         */
        public void setPics(List<TXEEnrollBakupPicModel> pics) {
            this.pics = pics;
            if (this.pics != null) {
                mediaList.clear();
                for (TXEEnrollBakupPicModel pic : pics) {
                    // Width and height are copied so the browser gets each picture's dimensions
                    // along with its id and url.
                    TXMediaModel m = new TXMediaModel(pic.storageId, pic.url);
                    m.setHeight(pic.height);
                    m.setWidth(pic.width);
                    mediaList.add(m);
                }
            }
        }

        @Override
        public int getCount() {
            return pics != null ? pics.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return pics != null ? pics.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txe_item_enroll_bill, parent, false);
                holder.image = (CommonImageView) convertView.findViewById(R.id.txe_enroll_bill_iv);
                // Views are collected only when a cell is first inflated, in inflation order, and
                // never beyond getCount entries.
                if (views.size() < getCount()) {
                    views.add(holder.image);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.displayImage(pics.get(position).url, holder.image, ImageOptionsFactory.placeholderOptions());
            // The listener is set again on every bind so that a recycled cell opens the browser at
            // its current position.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click view's context is cast to Activity to open the browser, starting
                    // at the tapped index of mediaList.
                    TXMediaBrowserActivity.start((Activity) v.getContext(), views, mediaList, position);
                }
            });

            return convertView;
        }

        class ViewHolder {
            public CommonImageView image;
        }
    }
}
