/*
 * Sends signup, payment, refund and renewal requests through one SignupApi instance and routes
 * each response by its shape. Single models go to parseModel, lists go to parseModelList, and
 * calls whose caller needs only the raw outcome go to dispatchRawCallback. searchSignups is the
 * only cached method. For the first page with no search text it hands the stored list to the
 * callback before sending the request. It then stores a fresh successful result under a key that
 * depends on transactionStatus. Every method returns the request handle at once, and the callback
 * runs when the response arrives. Methods without a data parameter pass null in its place.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollBakUpModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollChargeResultModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCheckStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollConfirmQuitClassModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollCourseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollQuitClassInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollRosterModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollSignupModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEEnrollStudentSignUpAccountModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollChargeModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgEnrollTableModel;

public class EnrollService extends ServiceDataHelper {

    /**
     * One SignupApi is built from the app context when the service is created, and every request
     * in this class goes through it.
     */
    private SignupApi signupApi = new SignupApi(AppContextHolder.getInstance().getAppContext());

    /**
     * 获取H5支付链接
     */
    public RequestHandle getOrgEnrollCharge(Object tag, final ModelCallback<TXEOrgEnrollChargeModel> callback, final Object data) {
        return signupApi.getH5Pay(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEOrgEnrollChargeModel.class, callback, data);
            }
        });
    }

    /**
     * 获取打款截图
     */
    public RequestHandle getPayPicture(Object tag, long id, final ModelCallback<TXEEnrollBakUpModel> callback, final Object data) {
        return signupApi.getPayPicture(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollBakUpModel.class, callback, data);
            }
        });
    }

    /**
     * 保存报名打款凭证截图
     */
    public RequestHandle addOrgSignupStorage(Object tag, long id, String chargeOperationImage, String source, String chargeOperationImageName,
                                                        final DataBackCallback callback, final Object data) {
        return signupApi.addOrgSignupStorage(tag, id, chargeOperationImage, source, chargeOperationImageName, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The callback is a DataBackCallback with no model type, so the response is
                // dispatched raw instead of parsed.
                dispatchRawCallback(resp, callback, data);
            }
        });
    }

    /**
     * 搜索报名
     */
    public RequestHandle searchSignups(Object tag, final int transactionStatus, final String because, final int position,
                                                  final ModelCallback<TXEOrgEnrollRecordModel> callback, final Object data) {
        // Each transaction status gets its own cache entry. For example, transactionStatus 2 gives
        // the key "txe.cache.enroll.record.list.v2_2".
        final String key = "txe.cache.enroll.record.list.v2_" + transactionStatus;
        // Only the first page with an empty because reads the cache, so search results and later
        // pages are never served from it.
        if (position == 1 && TextUtils.isEmpty(because)) {
            TXEOrgEnrollRecordModel recordList = ObjectCache.getInstance().get(key, TXEOrgEnrollRecordModel.class);
            // A missing entry or a null callback skips the early delivery, and the network request
            // is sent either way.
            if (recordList != null && callback != null) {
                callback.onModelResult(emptyServiceResult(), recordList, data);
            }
        }
        return signupApi.searchSignups(tag, transactionStatus, because, position, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // A wrapping callback lets the response be stored before it is forwarded to the
                // caller's callback.
                parseModel(resp, TXEOrgEnrollRecordModel.class, new ModelCallback<TXEOrgEnrollRecordModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXEOrgEnrollRecordModel model, Object data) {
                        // Only a successful, non-null, first-page, unfiltered result replaces the
                        // stored list. Failures leave the previous entry in place for the next
                        // call.
                        if (0 == apiError.code && 1 == position && TextUtils.isEmpty(because) && model != null) {
                            ObjectCache.getInstance().put(key, model);
                        }
                        // The caller's callback may be null. Errors are forwarded as well as
                        // successes, so a caller that already got the cached list also sees a
                        // failure.
                        if (callback != null) {
                            callback.onModelResult(apiError, model, data);
                        }
                    }
                }, data);
            }
        });
    }


    /**
     * 报名操作
     */
    public RequestHandle signup(Object tag, int type, long courseId, String comment, String studentName,
                                           long chargingRules, String genderType, String studentPhone,
                                           final ModelCallback<TXEEnrollSignupModel> callback, final Object data) {
        // Every signup field is forwarded as given, with no checks here. chargingRules is passed
        // as a long id.
        return signupApi.signup(tag, type, courseId, comment, studentName, chargingRules, genderType, studentPhone, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollSignupModel.class, callback, data);
            }
        });
    }

    /**
     * 获取报名课程计费规则
     */
    public RequestHandle getSignupCourseInfo(Object tag, String type, final ModelCallback<TXEOrgEnrollTableModel> callback, final Object data) {
        return signupApi.getSignupCourseInfo(tag, type, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEOrgEnrollTableModel.class, callback, data);
            }
        });
    }

    /**
     * 删除报名
     */
    public RequestHandle deleteSignup(Object tag, long signUpId, final DataBackCallback callback, final Object data) {
        return signupApi.deleteSignup(tag, signUpId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // Deleting a signup reports only the raw outcome, so there is no model to parse.
                dispatchRawCallback(resp, callback, data);
            }
        });
    }

    /**
     * 现金支付成功
     */
    public RequestHandle payByCash(Object tag, long signUpId, final ModelCallback<TXEOrgEnrollTableModel> callback, final Object data) {
        return signupApi.payByCash(tag, signUpId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // After a cash payment the response is parsed into the same TXEOrgEnrollTableModel
                // that getSignupCourseInfo returns.
                parseModel(resp, TXEOrgEnrollTableModel.class, callback, data);
            }
        });
    }

    /**
     * 发短信
     */
    public RequestHandle sendSms(Object tag, String mobile, long checkMap, final DataBackCallback callback, final Object data) {
        return signupApi.sendSms(tag, mobile, checkMap, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                dispatchRawCallback(resp, callback, data);
            }
        });
    }

    /**
     * 获取报名课程列表
     */
    public RequestHandle getOrgCourses(Object tag, String because, int assistType, long categoryId,
                                                  final ModelCallback<TXEEnrollCourseListModel> callback, final Object data) {
        return signupApi.getOrgCourses(tag, because, assistType, categoryId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollCourseListModel.class, callback, data);
            }
        });
    }

    /**
     * 查询报名课程信息
     */
    public RequestHandle checkSignupInfo(Object tag, long assistType, String mobile,
                                                    final ListDataCallback<TXEEnrollCourseInfoModel> callback, final Object data) {
        return signupApi.checkSignupInfo(tag, assistType, mobile, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The response is expected to be a list of course-info models, so it goes to
                // parseModelList rather than parseModel.
                parseModelList(resp, TXEEnrollCourseInfoModel.class, callback, data);
            }
        });
    }

    /**
     * 校区报名提交报名
     */
    public RequestHandle checkStudent(Object tag, long eventId, String studentPhone, String courses, final ModelCallback<TXEEnrollCheckStudentModel> callback) {
        return signupApi.checkStudent(tag, eventId, studentPhone, courses, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The courses argument is a preformatted string forwarded unchanged. With no data
                // parameter, null goes in its place.
                parseModel(resp, TXEEnrollCheckStudentModel.class, callback, null);
            }
        });
    }

    /**
     * 申请退费(无需截图)
     *
     * @param recordId 申请id
     */
    public RequestHandle applyQuitClass(Object tag, long recordId, long studentId, long courseId, final ModelCallback<TXEEnrollQuitClassInfoModel> callback) {
        return signupApi.applyQuitClass(tag, recordId, studentId, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollQuitClassInfoModel.class, callback, null);
            }
        });
    }

    /**
     * 确认 退费(无需截图)
     *
     * @param tag         请求标志
     * @param studentId   学生序号
     * @param courseId    课程序号
     * @param refundType  退款方式
     * @param refundSum   退款金额
     * @param setAbsence  设为缺课单位数
     */
    public RequestHandle confirmQuitClass(Object tag, long studentId, long courseId, long refundType, double refundSum, int setAbsence, final ModelCallback<TXEEnrollConfirmQuitClassModel> callback) {
        // refundSum is forwarded as a double without rounding or range checks, and setAbsence is
        // forwarded as given.
        return signupApi.confirmQuitClass(tag, studentId, courseId, refundType, refundSum, setAbsence, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollConfirmQuitClassModel.class, callback, null);
            }
        });
    }

    /**
     * 取消报名
     */
    public RequestHandle cancelSignup(Object tag, long signupId, final DataBackCallback callback) {
        return signupApi.cancelSignup(tag, signupId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The cancel outcome is dispatched raw, with null as the data because this method
                // takes no data parameter.
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * 获取打款截图
     */
    public RequestHandle getRefundPicture(Object tag, long signupId, long courseId, long teacherId, final ModelCallback<TXEEnrollBakUpModel> callback) {
        return signupApi.getRefundPicture(tag, signupId, courseId, teacherId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // Refund screenshots are parsed into the same TXEEnrollBakUpModel as the payment
                // screenshots from getPayPicture.
                parseModel(resp, TXEEnrollBakUpModel.class, callback, null);
            }
        });
    }

    /**
     * 保存退费凭证截图
     */
    public RequestHandle addSignupRefundStorage(Object tag, long studentId, long courseId, long refundType, String imageUrl, String imageName, String source, final DataBackCallback callback) {
        // The refund screenshot's URL, name and source are forwarded as given, together with the
        // refund type.
        return signupApi.addSignupRefundStorage(tag, studentId, courseId, refundType, imageUrl, imageName, source, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                dispatchRawCallback(resp, callback, null);
            }
        });
    }

    /**
     * 点击确认后提交数据
     */
    public RequestHandle charge(Object tag, long planId, int countChargedType, double countObjectGross, double costObjectGross, final ModelCallback<TXEEnrollChargeResultModel> callback) {
        // The amounts are forwarded as doubles with no rounding here. The result is a
        // charge-result model.
        return signupApi.charge(tag, planId, countChargedType, countObjectGross, costObjectGross, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollChargeResultModel.class, callback, null);
            }
        });
    }

    /**
     * 报名提交成功后查询当前学生的账户信息
     */
    public RequestHandle getSignupAccount(Object tag, long signupId, final ModelCallback<TXEEnrollStudentSignUpAccountModel> callback) {
        return signupApi.getSignupAccount(tag, signupId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollStudentSignUpAccountModel.class, callback, null);
            }
        });
    }

    /**
     * 申请退费(无需截图)
     */
    public RequestHandle detailQuitClass(Object tag, long recordId, long studentId, long courseId, final ModelCallback<TXEEnrollConfirmQuitClassModel> callback) {
        return signupApi.detailQuitClass(tag, recordId, studentId, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The result is parsed into the same TXEEnrollConfirmQuitClassModel that
                // confirmQuitClass returns.
                parseModel(resp, TXEEnrollConfirmQuitClassModel.class, callback, null);
            }
        });
    }

    /**
     * 点击确定按钮时 提交数据
     *
     * @param tag              请求标志
     * @param studentId        学生编号
     * @param countType        收费模式(time=课时,month=包月)（必需）
     * @param countQuantity    总数量
     */
    public RequestHandle addCourseInfo(Object tag, long studentId, TXModelConst.ChargeType countType, double countQuantity, int monthUsageNumber, int monthUsageLimit, final ListDataCallback<TXEEnrollCourseModel> callback) {
        // monthUsageNumber and monthUsageLimit are forwarded whatever countType is. No checks
        // depend on the charge type here.
        return signupApi.addCourseInfo(tag, studentId, countType, countQuantity, monthUsageNumber, monthUsageLimit, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModelList(resp, TXEEnrollCourseModel.class, callback, null);
            }
        });
    }

    /**
     * 搜索学员
     */
    public RequestHandle searchStudentByName(Object tag, String keywords, final ListDataCallback<TXEEnrollRosterModel> callback) {
        return signupApi.searchStudentByName(tag, keywords, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The search text is forwarded unchanged, and the matches come back as a list of
                // roster models.
                parseModelList(resp, TXEEnrollRosterModel.class, callback, null);
            }
        });
    }

    /**
     * 续费提交数据
     *
     * @param courseId             报名主表的序号
     * @param signUpTransactionIds 报名子表的序号
     * @param chargingRules        计费规则的序号
     * @param renewUnit            续费单位数
     * @param renewTime            有效期数（月）
     */
    public RequestHandle recharge(Object tag, long courseId, String signUpTransactionIds, String chargingRules, long renewUnit, long renewTime, final ModelCallback<TXEEnrollSignupModel> callback) {
        // signUpTransactionIds and chargingRules arrive as preformatted strings and are forwarded
        // unchanged. Only the unit and month counts are numeric.
        return signupApi.recharge(tag, courseId, signUpTransactionIds, chargingRules, renewUnit, renewTime, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXEEnrollSignupModel.class, callback, null);
            }
        });
    }
}
