/*
 * Builds requests for student signup, payment, refund and course-pricing endpoints. Each method
 * fills a fresh string-to-string Hashtable and passes it, with a fixed path and the caller's tag
 * and callback, to the inherited requestGet, returning its RequestHandle. Where a method guards
 * them, ids are left out when zero or negative and text is left out when empty, and the inherited
 * putPageParams adds paging for list requests. No fields are kept, so calls share no state.
 * Because Hashtable rejects null values, any String put without an isEmpty check must not be null,
 * or put throws NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.constants.TXModelConst;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

/**
 * Extends ServerUrlApi but overrides getBaseUrl with the same environment switch as FinanceApi.
 */
public class SignupApi extends ServerUrlApi {

    public SignupApi(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType type) {
        String baseUrl;
        // Reads TXDeployManager.getEnvironment() on each call, and the type argument is ignored.
        // Any environment other than test, dev and beta gets the default https host.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                baseUrl = "http://staging-one.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://staging-two.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://preview.example";
                break;
            default:
                baseUrl = "https://api.example";
        }
        return baseUrl;
    }

    /**
     * 搜索报名信息
     */
    public RequestHandle searchSignups(Object tag, int type, String searchKey, int pageNum, ResponseCallback callback) {
        // type is always sent. Paging starts at pageNum 0 here, unlike CourseApi.searchGroups and
        // CourseApi.getWeikeList where 0 disables it. Only a negative pageNum skips paging.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("type", String.valueOf(type));
        // TextUtils.isEmpty is true for both null and "", so either one leaves searchKey out
        // instead of sending an empty filter.
        if (!TextUtils.isEmpty(searchKey))
            params.put("searchKey", searchKey);
        if (pageNum >= 0)
            putPageParams(params, pageNum, 20);
        return requestGet(tag, "/signup/listV25.do", params, callback);
    }

    /**
     * 获取H5支付信息
     */
    public RequestHandle getH5Pay(Object tag, ResponseCallback callback) {
        return requestGet(tag, "/signup/getH5Pay.do", null, callback);
    }

    /**
     * 获取报名旧信息，编辑报名信息时
     */
    public RequestHandle getSignupCourseInfo(Object tag, String signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Here the purchase id is a String put as given, unlike the long ids elsewhere in this
        // class, so it must not be null.
        params.put("signupPurchaseId", signupPurchaseId);
        return requestGet(tag, "/signup/getCourseInfo.do", params, callback);
    }

    /**
     * 报名(报名或是编辑报名信息)
     */
    public RequestHandle signup(Object tag, int signupType, long studentId, String studentName,
                                              String studentMobile, long signupPurchaseId, String totalPrice,
                                              String courseInfos, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // A studentId of 0 or less leaves the key out. Likewise a signupPurchaseId of 0 or less is
        // omitted, so the same request either carries an existing purchase id or none at all.
        if (studentId > 0) {
            params.put("studentId", String.valueOf(studentId));
        }
        params.put("studentName", studentName);
        params.put("studentMobile", studentMobile);
        if (signupPurchaseId > 0) {
            params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        }
        // totalPrice and courseInfos are already-formatted Strings sent unchanged; this method
        // neither builds nor checks them.
        params.put("totalPrice", totalPrice);
        params.put("courseInfos", courseInfos);
        params.put("signupType", String.valueOf(signupType));
        return requestGet(tag, "/signup/signup.do", params, callback);
    }

    /**
     * 删除报名信息
     */
    public RequestHandle deleteSignup(Object tag, long signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Unlike signup, the purchase id here is always sent, even when it is 0 or negative.
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        return requestGet(tag, "/signup/delSignupInfo.do", params, callback);
    }

    /**
     * 现金支付
     */
    public RequestHandle payByCash(Object tag, long signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        return requestGet(tag, "/signup/payByCash.do", params, callback);
    }

    /**
     * 发送短信
     */
    public RequestHandle sendSms(Object tag, String mobile, long signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Both the purchase id and the mobile are sent, and a null mobile throws
        // NullPointerException.
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        params.put("mobile", mobile);
        return requestGet(tag, "/signup/sendSms.do", params, callback);
    }

    /**
     * 机构课程列表
     */
    public RequestHandle getOrgCourses(Object tag, String searchKey, int pageNum, long studentId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (!TextUtils.isEmpty(searchKey))
            params.put("searchKey", searchKey);
        if (studentId > 0)
            params.put("studentId", String.valueOf(studentId));
        // Paging is always added, with 25 per page and no check on pageNum, unlike searchSignups,
        // which pages by 20 and skips negative pages.
        putPageParams(params, pageNum, 25);
        return requestGet(tag, "/signup/getOrgCourses.do", params, callback);
    }

    /**
     * 添加签字或图片
     */
    public RequestHandle addOrgSignupStorage(Object tag, long signupPurchaseId, String storageIds, String delIds, String remark, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        // Null or empty storageIds, delIds and remark are replaced by "", so each key is always
        // present and a null never reaches Hashtable.put.
        params.put("storageIds", TextUtils.isEmpty(storageIds) ? "" : storageIds);
        params.put("delIds", TextUtils.isEmpty(delIds) ? "" : delIds);
        params.put("remark", TextUtils.isEmpty(remark) ? "" : remark);
        return requestGet(tag, "/signup/addOrgSignupStorage.do", params, callback);
    }

    /**
     * 获取签字或图片信息
     */
    public RequestHandle getPayPicture(Object tag, long signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        return requestGet(tag, "/signup/getPayPicture.do", params, callback);
    }

    /**
     * 检查报名信息
     */
    public RequestHandle checkSignupInfo(Object tag, long studentId, String courseIds, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // studentId is sent even when it is 0, unlike checkStudent below, which omits a
        // non-positive id.
        params.put("studentId", String.valueOf(studentId));
        params.put("courseIds", courseIds);
        return requestGet(tag, "/kexiao/signup/checkInfo.do", params, callback);
    }

    /**
     * 检查学生信息
     */
    public RequestHandle checkStudent(Object tag, long studentId, String mobile, String name, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // name and mobile are always sent, and the id only when it is positive.
        params.put("name", name);
        params.put("mobile", mobile);
        if (studentId > 0) {
            params.put("studentId", String.valueOf(studentId));
        }
        return requestGet(tag, "/kexiao/signup/checkStudent.do", params, callback);
    }

    /**
     * 申请退课
     */
    public RequestHandle applyQuitClass(Object tag, long signupPurchaseId, long courseId, long userId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Only signupPurchaseId is optional here; courseId and userId are always sent, even when
        // 0.
        if (signupPurchaseId > 0) {
            params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        }
        params.put("courseId", String.valueOf(courseId));
        params.put("userId", String.valueOf(userId));
        return requestGet(tag, "/studentPay/applyQuitClass.do", params, callback);
    }

    /**
     * 确认退课
     */
    public RequestHandle confirmQuitClass(Object tag, long signupPurchaseId, long courseId, long userId,
                                                        double refundMoney, int refundType, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (signupPurchaseId > 0) {
            params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        }
        params.put("courseId", String.valueOf(courseId));
        // Unlike applyQuitClass, userId is optional here and is dropped when it is 0 or less.
        if (userId > 0) {
            params.put("userId", String.valueOf(userId));
        }
        // String.valueOf(double) always shows a decimal point, so a refund of 100 is sent as
        // "100.0" and 12.5 as "12.5". Very large or very small amounts switch to exponent form,
        // such as "1.0E7".
        params.put("refundMoney", String.valueOf(refundMoney));
        params.put("refundType", String.valueOf(refundType));
        return requestGet(tag, "/studentPay/confirmQuitClass.do", params, callback);
    }

    /**
     * 取消报名
     */
    public RequestHandle cancelSignup(Object tag, long signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        return requestGet(tag, "/studentPay/cancelSignup.do", params, callback);
    }

    /**
     * 获取退课图片信息
     */
    public RequestHandle getRefundPicture(Object tag, long signupPurchaseId, long courseId, long userId,
                                                        ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // This follows the same optional rule as detailQuitClass: the purchase and user ids are
        // dropped when not positive, and courseId is always sent.
        if (signupPurchaseId > 0)
            params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        params.put("courseId", String.valueOf(courseId));
        if (userId > 0)
            params.put("userId", String.valueOf(userId));
        return requestGet(tag, "/kexiao/signup/getRefundPicture.do", params, callback);
    }

    /**
     * 添加退课签字
     */
    public RequestHandle addSignupRefundStorage(Object tag, long signupPurchaseId, long userId, long courseId,
                                                              String storageIds, String delIds, String remark, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (signupPurchaseId > 0)
            params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        params.put("userId", String.valueOf(userId));
        params.put("courseId", String.valueOf(courseId));
        // Unlike addOrgSignupStorage, these three Strings are put without replacing null, so
        // callers must pass "" rather than null.
        params.put("storageIds", storageIds);
        params.put("delIds", delIds);
        params.put("remark", remark);
        return requestGet(tag, "/kexiao/signup/addSignupRefundStorage.do", params, callback);
    }

    /**
     * 收费
     */
    public RequestHandle charge(Object tag, long signupPurchaseId, int signupChargeType, double studentPayPrice,
                                              double amount, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // The purchase id is always sent here. Both prices go through String.valueOf(double), so
        // 80 becomes "80.0", and signupChargeType is sent as its int text.
        params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        params.put("signupChargeType", String.valueOf(signupChargeType));
        params.put("studentPayPrice", String.valueOf(studentPayPrice));
        params.put("amount", String.valueOf(amount));
        return requestGet(tag, "/app/finance/charge.do", params, callback);
    }

    /**
     * 获取报名详细信息
     */
    public RequestHandle getSignupAccount(Object tag, long signupPurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("signuPurchaseId", String.valueOf(signupPurchaseId));
        return requestGet(tag, "/studentPay/getSignupAccount.do", params, callback);
    }

    /**
     * 退课详细信息
     */
    public RequestHandle detailQuitClass(Object tag, long signupPurchaseId, long courseId, long userId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        if (signupPurchaseId > 0) {
            params.put("signupPurchaseId", String.valueOf(signupPurchaseId));
        }
        params.put("courseId", String.valueOf(courseId));
        if (userId > 0)
            params.put("userId", String.valueOf(userId));
        return requestGet(tag, "/studentPay/detailQuitClass.do", params, callback);
    }

    /**
     * 添加课程信息
     */
    public RequestHandle addCourseInfo(Object tag, long courseId, TXModelConst.ChargeType chargeType, double coursePrice, int maxStudent, int totalLessons, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("courseId", String.valueOf(courseId));
        // chargeType contributes its getValue() result, not its enum name. A null chargeType
        // throws NullPointerException here, before any request is made.
        params.put("chargeType", String.valueOf(chargeType.getValue()));
        params.put("coursePrice", String.valueOf(coursePrice));
        params.put("maxStudent", String.valueOf(maxStudent));
        params.put("totalLessons", String.valueOf(totalLessons));
        return requestGet(tag, "/kexiao/signup/addCourseInfo.do", params, callback);
    }

    public RequestHandle searchStudentByName(Object tag, String key, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // With an empty or null key the table stays empty, and the request is still sent rather
        // than skipped.
        if (!TextUtils.isEmpty(key)) {
            params.put("key", key);
        }
        return requestGet(tag, "/student/searchByName.json", params, callback);
    }

    /**
     * 学生续费接口
     */
    public RequestHandle recharge(Object tag, long studentId, String studentName,
                                                String studentMobile, long totalPrice,
                                                long quickChargePurchaseId, ResponseCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // studentId and quickChargePurchaseId are omitted when 0 or less. totalPrice is a
        // whole-number long here, sent as plain digits such as "300", unlike the String price in
        // signup.
        if (studentId > 0) {
            params.put("studentId", String.valueOf(studentId));
        }
        params.put("studentName", studentName);
        params.put("studentMobile", studentMobile);
        params.put("totalPrice", String.valueOf(totalPrice));
        if (quickChargePurchaseId > 0) {
            params.put("quickChargePurchaseId", String.valueOf(quickChargePurchaseId));
        }
        return requestGet(tag, "/signup/recharge.do", params, callback);
    }
}
