/*
 * Takes the roll-out selection from init, shows the target course plus a blank extra course, and
 * works out the gap between the target's pay price and the rolled-out total. A gap of zero or more
 * sets payState 1 (charge), a negative one sets 2 (refund), and diffAmount keeps its size in
 * hundredths. Editing that amount through onAmountChanged, chooseCharge or chooseRefund
 * back-computes the course's unit price. submitTransfer sends the rolled-out orders and lessons
 * plus one signup entry; on success an optional remark and storage list is stored next, and
 * handleTransferStatus then opens a charge, refund or detail screen. init must run first, and
 * destroy nulls requestToken so late callbacks return without touching the view.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignupLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutOrderModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferSignUpModel;

import java.util.ArrayList;
import java.util.List;

public class TransferSignupPresenter implements TransferFeeContract.Presenter {
    private TransferFeeContract.View2 view;
    /**
     * Created in init and passed with each request. Both callbacks check it and do nothing once
     * destroy has cleared it.
     */
    private Object requestToken;
    private EnrollService signupService = ServiceFactory.getInstance().getEnrollService();
    private TransferRepository orderService = ServiceFactory.getInstance().getTransferRepository();
    /**
     * Holds the remark and storage list; it starts empty in init and is replaced by parseBackUp.
     */
    private TXEEnrollBakUpModel backUp;

    /**
     * chargeTask holds the storage request from submitBackUp and refundTask the transfer request
     * from submitTransfer; each is canceled before being reused.
     */
    private RequestHandle chargeTask;
    private RequestHandle refundTask;

    private long sourceId;
    private long targetId;
    /**
     * Rolled-out total in hundredths, as passed in through init; it is divided by 100 wherever it
     * is shown or sent.
     */
    private int totalPriceFen;
    private int lessonCount;
    private List<TXETransferRollOutOrderModel> rollOutOrders;
    private List<TXETransferRollOutLessonModel> rollOutLessons;
    private boolean useRefund;
    private TXModelConst.ChargeMode chargeMode;
    private TXEEnrollCourseModel course;//目标课程详情
    /**
     * Size of the gap between the target pay price and totalPriceFen, in hundredths; its sign is
     * kept in payState.
     */
    private double diffAmount;
    /**
     * Blank course appended after the target course; parseBackUp hands it to replaceCourse.
     */
    private TXEEnrollCourseModel tempCourse;
    private List<TXEEnrollCourseModel> courseList;
    /**
     * 1 means charge and 2 means refund; it stays 0 until refreshPrice or a choose method sets it.
     */
    private int payState;
    /**
     * Result of the transfer request; handleTransferStatus and submitBackUp read its status and
     * signupPurchaseId.
     */
    private TXETransferSignUpModel signupResult;

    public TransferSignupPresenter(TransferFeeContract.View2 view) {
        this.view = view;

        view.set(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void destroy() {
        requestToken = null;
        if (chargeTask != null) {
            chargeTask.cancel();
            chargeTask = null;
        }

        if (refundTask != null) {
            refundTask.cancel();
            refundTask = null;
        }

        view = null;
    }

    @Override
    public void init(long sourceId, long targetId, int totalPriceFen, int lessonCount, List<TXETransferRollOutOrderModel> rollOutOrders, List<TXETransferRollOutLessonModel> rollOutLessons, boolean useRefund, TXModelConst.ChargeMode chargeMode, TXEEnrollCourseModel course) {
        // Must run before the other methods, which rely on the token, blank course, backup and
        // list built here.
        requestToken = new Object();
        tempCourse = new TXEEnrollCourseModel();
        backUp = new TXEEnrollBakUpModel();
        backUp.remark = "";
        courseList = new ArrayList<>();
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.totalPriceFen = totalPriceFen;
        this.lessonCount = lessonCount;
        this.rollOutOrders = rollOutOrders;
        this.rollOutLessons = rollOutLessons;
        this.useRefund = useRefund;
        this.chargeMode = chargeMode;
        this.course = course;
    }

    @Override
    public void loadCourses() {
        view.showRollOutAmount(MoneyUtils.divide(totalPriceFen, 100.0, 2));
        view.showRollOutNumber(chargeMode, lessonCount);
        if (courseList == null) {
            courseList = new ArrayList<>();
        }
        if (course != null) {
            // Default quantity: term courses use freq, COUNT uses 1, DURATION uses 60 and anything
            // else uses 1. With 60, a class-hour duration course in applyAmount multiplies by 60
            // and divides by 60, so its price equals the total.
            if (course.chargeType == TXModelConst.ChargeType.TERM) {
                course.tempCount = course.freq;//期课的购买量记录为该课程的频次freq
            } else if (course.chargeMode == TXModelConst.ChargeMode.COUNT) {
                course.tempCount = 1;//计次课的购买量记录1
            } else if (course.chargeMode == TXModelConst.ChargeMode.DURATION) {
                course.tempCount = 60;
            } else {
                course.tempCount = 1;
            }
            // The pay price starts at the list price, which refreshPrice compares with the
            // rolled-out total.
            course.tempPayPrice = course.price;
            courseList.add(course);
        }
        // Added even when course is null, so the shown list is never empty.
        courseList.add(tempCourse);

        view.showCourses(courseList);
        refreshPrice();
    }

    @Override
    public void refreshSummary() {
        view.showCharge(MoneyUtils.divide(diffAmount, 100.0, 2), payState);
        view.showRealPrice(course.price, course.chargeType, course.chargeMode, course.freq);
    }

    @Override
    public void onAmountChanged(double amount) {
        applyAmount(amount);
    }

    @Override
    public void validateAmount() {
        // Checked in order: a non-positive price, then a gap above the limit (compared in
        // hundredths), then whether lessons were rolled out, which picks the create-order or
        // delete confirmation.
        if (course.price <= 0.0) {
            view.showPriceLowestTips();
        } else if (diffAmount > 100000000.00d) {
            view.showMaxChargeTips();
        } else if (rollOutLessons != null && rollOutLessons.size() > 0) {
            view.showCreateOrderConfirm();
        } else {
            view.showDeleteConfirm();
        }
    }

    @Override
    public void showBackUp() {
        view.showBackupEnroll(backUp);
    }

    @Override
    public void handleTransferStatus() {
        // Only CHARGE, REFUND and SUCCESS lead anywhere; any other status leaves the screen as it
        // is.
        if (signupResult.status == TXErpModelConst.TransferStatus.CHARGE) {
            view.showChargeActivity(signupResult.signupPurchaseId, useRefund);
        } else if (signupResult.status == TXErpModelConst.TransferStatus.REFUND) {
            view.showRefundActivity(signupResult.signupPurchaseId, useRefund);
        } else if (signupResult.status == TXErpModelConst.TransferStatus.SUCCESS) {
            // On success the lesson-list event is posted before the detail screen opens, carrying
            // sourceId, the new purchase id and useRefund.
            LessonListChangedEvent lessonListChangedEvent = new LessonListChangedEvent();
            lessonListChangedEvent.sourceId = sourceId;
            lessonListChangedEvent.signupPurchaseId = signupResult.signupPurchaseId;
            lessonListChangedEvent.useRefund = useRefund;
            EventUtils.postEvent(lessonListChangedEvent);

            view.showTransferDetail(signupResult.signupPurchaseId);
        }
    }

    @Override
    public void chooseRefund() {
        payState = 2;
        // Example: with a total of 5000 and a gap of 8000, the gap becomes 5000 and is shown as
        // 50.00. This branch updates only the shown amount and leaves course.price as it was,
        // while the other branch reruns applyAmount with the current gap.
        if (diffAmount > totalPriceFen) {//需要退费的费用大于总价，需要先矫正
            diffAmount = totalPriceFen;
            view.showMaxRefundTips();
            view.setRealAmount(MoneyUtils.divide(diffAmount, 100.0, 2));
        } else {
            applyAmount(MoneyUtils.divide(diffAmount, 100.0, 2));
        }
    }

    @Override
    public void chooseCharge() {
        payState = 1;
        applyAmount(MoneyUtils.divide(diffAmount, 100.0, 2));
    }

    @Override
    public void changeCourse(TXEEnrollCourseModel course) {
        // Swaps the target and recomputes payState and the gap; the shown course list is not
        // changed here.
        this.course = course;
        refreshPrice();
    }

    @Override
    public void parseBackUp(String json) {
        // Null or empty json is ignored, since TextUtils.isEmpty treats both as empty.
        if (!TextUtils.isEmpty(json)) {
            backUp = JsonUtils.fromJson(json, TXEEnrollBakUpModel.class);
            view.replaceCourse(tempCourse);
        }
    }

    @Override
    public void retry() {
        // Sends only the remark and storage again, reusing signupResult, so a transfer result must
        // already be present.
        submitBackUp();
    }

    @Override
    public void submitTransfer() {
        if (course != null) {
            List<TXESignupLessonModel> signupLessonList = new ArrayList<>();
            if (rollOutOrders != null && rollOutOrders.size() > 0) {
                // Each rolled-out order becomes one entry keyed by its purchase id, with lessonId
                // -1, its rollOutCount and its amount in yuan.
                for (TXETransferRollOutOrderModel model : rollOutOrders) {
                    if (model != null) {
                        TXESignupLessonModel signupLessonModel = new TXESignupLessonModel();
                        signupLessonModel.signupPurchaseId = model.purchaseId;
                        signupLessonModel.chargeMode = chargeMode.getValue();
                        signupLessonModel.lessonId = -1l;
                        signupLessonModel.lessonCount = model.rollOutCount;
                        signupLessonModel.lessonMoney = MoneyUtils.divide(model.rollOutAmount, 100.0, 2);//滚出订单的金额需要除以100成元

                        signupLessonList.add(signupLessonModel);
                    }
                }
            }

            if (rollOutLessons != null && rollOutLessons.size() > 0) {
                for (TXETransferRollOutLessonModel model : rollOutLessons) {
                    if (model != null) {
                        TXESignupLessonModel signupLessonModel = new TXESignupLessonModel();
                        // Each rolled-out lesson becomes one entry with purchase id 0 and its
                        // lessonId. The count is 1 in COUNT mode or the lesson's duration in
                        // DURATION mode; any other mode leaves the count at its default.
                        signupLessonModel.signupPurchaseId = 0;
                        signupLessonModel.chargeMode = chargeMode.getValue();
                        signupLessonModel.lessonId = model.lessonId;
                        if (chargeMode == TXModelConst.ChargeMode.COUNT) {
                            signupLessonModel.lessonCount = 1;
                        } else if (chargeMode == TXModelConst.ChargeMode.DURATION) {
                            signupLessonModel.lessonCount = model.duration;
                        }
                        signupLessonModel.lessonMoney = MoneyUtils.divide(model.amount, 100.0);//滚出课节的金额就是由分转换为元

                        signupLessonList.add(signupLessonModel);
                    }
                }
            }

            List<TXESignupModel> signupList = new ArrayList<>();
            TXESignupModel signupModel = new TXESignupModel();
            signupModel.orgCourseId = course.orgCourseId;
            signupModel.orgCourseNumber = course.orgCourseNumber;
            signupModel.orgCourseName = course.courseName;
            signupModel.teacherName = course.teacherNameStr;
            signupModel.originPrice = course.price;
            // Term courses send a count of 1 and others their tempCount, while lessonCount always
            // carries tempCount.
            if (TXModelConst.ChargeType.TERM == course.chargeType) {//期课
                signupModel.count = 1;
            } else {//其他
                signupModel.count = course.tempCount;
            }
            signupModel.lessonCount = course.tempCount;
            signupModel.discount = 100;
            signupModel.preferential = course.tempPreferential;
            // The preferential is subtracted from the pay price, while discount stays at 100.
            signupModel.payPrice = course.tempPayPrice - course.tempPreferential;
            signupModel.chargeType = course.chargeType.getValue();

            if (course.chargeMode == TXModelConst.ChargeMode.COUNT) {//计次
                signupModel.chargeUnit = TXModelConst.ChargeUnit.FREQUENCY.getValue();
            } else if (course.chargeMode == TXModelConst.ChargeMode.DURATION) {//计时
                signupModel.chargeUnit = TXModelConst.ChargeUnit.MINUTE.getValue();
            } else {
                signupModel.chargeUnit = TXModelConst.ChargeUnit.NULL.getValue();
            }

            signupList.add(signupModel);

            String lessonJson = JsonUtils.toJson(signupLessonList);
            String signupJson = JsonUtils.toJson(signupList);

            if (refundTask != null) {
                refundTask.cancel();
            }

            // Example: a total of 30000 and a target pay price of 350.00 give a gap of 5000 with
            // payState 1, so originPrice is 300.00, negativePayPrice 50.00 and originPurchasePrice
            // 0.0. For a refund the gap goes to originPurchasePrice instead.
            double negativePayPrice = 0.0;
            double originPurchasePrice = 0.0;
            double originPrice = MoneyUtils.divide(totalPriceFen, 100.0, 2);
            if (payState == 1) {
                negativePayPrice = MoneyUtils.divide(diffAmount, 100.0, 2);
            } else if (payState == 2) {
                originPurchasePrice = MoneyUtils.divide(diffAmount, 100.0, 2);
            }
            view.showLoading();
            refundTask = orderService.submitTransferSignUp(requestToken, sourceId, targetId, originPrice, originPurchasePrice, negativePayPrice, useRefund, lessonJson, signupJson, new ServiceDataHelper.ModelCallback<TXETransferSignUpModel>() {
                @Override
                public void onModelResult(ApiError apiError, TXETransferSignUpModel model, Object o) {
                    if (requestToken != null) {
                        view.hideLoading();
                        if (apiError.code == 0) {
                            if (model != null) {
                                signupResult = model;
                                // A remark or storage items are stored first, and the status is
                                // handled once that storage request succeeds.
                                if (!isBackUpEmpty()) {
                                    submitBackUp();
                                } else {
                                    handleTransferStatus();
                                }
                            }
                        } else if (apiError.code != 2014001024 && apiError.code != 2014001025
                                && apiError.code != 2014001026 && apiError.code != 2014001027
                                && apiError.code != 2014001028 && apiError.code != 2014001030) {
                            view.showError(apiError);
                        } else {
                            view.showCheckError(apiError.code);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getCourseType(TXEEnrollCourseModel course) {
        if (course != null) {
            // Returns 1 for a positive orgCourseId and 2 for anything else, including null.
            return course.orgCourseId > 0 ? 1 : 2;
        }
        return 2;
    }

    @Override
    public TXEEnrollBakUpModel getBakUp() {
        return backUp;
    }

    @Override
    public double getAmount() {
        // payState 1 gives the constant 1000000, payState 2 gives the rolled-out total in yuan,
        // and anything else gives 0.0.
        return payState == 1 ? 1000000 : payState == 2 ? MoneyUtils.divide(totalPriceFen, 100.0, 2) : 0.0;
    }

    @Override
    public int getCount() {
        return payState;
    }

    @Override
    public String trimDecimal(String s) {
        //小数点最多俩位
        if (s.contains(".")) {
            // Cuts rather than rounds: "12.3456" has its point at index 2 and 4 digits after it,
            // so it becomes "12.34". s must not be null.
            int index = s.indexOf(".");
            if (s.length() - 1 - index > 2) {
                s = s.substring(0, index + 3);
            }
        }

        return s;
    }

    @Override
    public boolean isDecimalPoint(String s) {
        // True only for the single character ".".
        return !TextUtils.isEmpty(s) && ".".equals(s);
    }

    //提交备注信息（存储 id 列表与备注）
    private void submitBackUp() {
        if (backUp != null) {
            // Joins storage ids with commas, so ids 11 and 12 give "11,12"; with no items "0" is
            // sent.
            StringBuilder storageIds = new StringBuilder();
            if (backUp.list != null && backUp.list.size() > 0) {
                for (int i = 0; i < backUp.list.size(); i++) {
                    storageIds.append(backUp.list.get(i).storageId);
                    if (i != backUp.list.size() - 1) {
                        storageIds.append(",");
                    }
                }
            }
            if (TextUtils.isEmpty(storageIds)) {
                storageIds.append(0);
            }
            if (chargeTask != null) {
                chargeTask.cancel();
            }
            view.showLoading();
            // Success goes on to handleTransferStatus; failure calls showRemarkFailed, after which
            // retry can resend.
            chargeTask = signupService.addOrgSignupStorage(requestToken, signupResult.signupPurchaseId, storageIds.toString(), "", backUp.remark, new ServiceDataHelper.DataBackCallback() {
                @Override
                public void onDataBack(ApiError apiError, Object o) {
                    if (requestToken != null) {
                        view.hideLoading();
                        if (0 == apiError.code) {
                            handleTransferStatus();
                        } else {
                            view.showRemarkFailed();
                        }
                    }
                }
            }, null);
        }
    }

    private void refreshPrice() {
        if (course == null) {
            // Without a course the shown amount is 0.0 and payState keeps its value.
            view.showRealAmount(0.0, payState);
        } else {
            // tempPayPrice is in yuan, so it is scaled to hundredths. For example, 350.00 against
            // 30000 gives 5000, payState 1 and 50.00 shown. A zero gap counts as a charge.
            double diff = course.tempPayPrice * 100 - totalPriceFen;
            if (diff >= 0) {
                payState = 1;//正为充值
            } else {
                payState = 2;//负数为退费
            }

            diffAmount = Math.abs(diff);
            view.showRealAmount(MoneyUtils.divide(diffAmount, 100.0, 2), payState);
        }
    }

    private void applyAmount(double amount) {
        // The amount arrives in yuan and is kept in hundredths, and course must be non-null. When
        // tempCount is not positive, only diffAmount changes.
        diffAmount = amount * 100;
        //计算新课程
        if (course.tempCount > 0) {
            //由于总价，单价，购买数量，差价的相互关系，所以能算出任何一个价格
            double total = totalPriceFen;
            // Rebuilds the target total: a charge adds the gap, a refund subtracts it, and
            // payState 0 keeps the rolled-out total.
            if (payState == 1) {//补费
                total = totalPriceFen + diffAmount;
            } else if (payState == 2) {//退费
                total = totalPriceFen - diffAmount;
            }

            double price = 0.0d;

            // Example with a total of 35000: a term course with freq 10 and tempCount 10 gives
            // 35000, that is 350.00; a class-hour COUNT course with tempCount 5 gives 7000, that
            // is 70.00.
            if (course.chargeType == TXModelConst.ChargeType.TERM) {//期次
                price = MoneyUtils.divide(total * course.freq, course.tempCount);//期次要*频次
            } else if (course.chargeType == TXModelConst.ChargeType.CLASS_HOUR) {//课时
                if (course.chargeMode == TXModelConst.ChargeMode.COUNT) {//计次
                    price = MoneyUtils.divide(total, course.tempCount);
                } else if (course.chargeMode == TXModelConst.ChargeMode.DURATION) {//计时
                    price = MoneyUtils.divide(total * 60, course.tempCount);//计时要*60
                } else {//计量
                    price = MoneyUtils.divide(total, course.tempCount);
                }
            }

            // Both values go back to yuan, matching the scale refreshPrice expects in
            // tempPayPrice.
            course.price = MoneyUtils.divide(price, 100.0, 2);
            course.tempPayPrice = MoneyUtils.divide(total, 100.0, 2);

            view.updateCourse(course);//通知视图刷新
            view.showRealAmount(MoneyUtils.divide(diffAmount, 100.0, 2), payState);
            view.showRealPrice(course.price, course.chargeType, course.chargeMode, course.freq);
        }
    }

    private boolean isBackUpEmpty() {
        // True when backUp is null, or when its remark is empty and it has no storage items.
        return !(backUp != null && (!TextUtils.isEmpty(backUp.remark) || (backUp.list != null && backUp.list.size() != 0)));
    }
}
