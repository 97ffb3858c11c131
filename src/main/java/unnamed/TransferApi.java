/*
 * Wraps the class-transfer endpoints, which use their own host. getBaseUrl overrides TXAbsBaseApi
 * to choose that host from the current deploy environment. Each request method builds a Hashtable
 * of query parameters and sends it with the inherited requestGet, returning the request handle.
 * Every id argument is sent only when positive, so 0 or a negative value leaves that parameter
 * out. Money amounts and flags are always sent. No state is kept between calls.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.api.TXAbsBaseApi;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class TransferApi extends TXAbsBaseApi {
    public TransferApi(Context context) {
        super(context);
    }

    /**
     * 按当前部署环境返回服务器地址，忽略传入的环境参数
     */
    @Override
    public String getBaseUrl(TXDeployManager.EnvironmentType environment) {
        String baseUrl;
        // Any environment other than test, dev or beta takes the default branch and gets the
        // production host.
        switch (TXDeployManager.getEnvironment()) {
            case TYPE_TEST:
                baseUrl = "http://test-finance.example";
                break;
            case TYPE_DEV:
                baseUrl = "http://dev-zj.example";
                break;
            case TYPE_BETA:
                baseUrl = "https://beta-zj.example";
                break;
            default:
                baseUrl = "https://zj.example";
                break;
        }
        return baseUrl;
    }

    /**
     * 转班订单信息和课程信息
     *
     * @param tag           请求tag
     * @param outClassId    转出班级
     * @param outStudentId  转出学生
     * @param callback      回调
     */
    public RequestHandle getOrderAndLessonList(Object tag,
                                                              long outClassId,
                                                              long outStudentId,
                                                              ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // With both ids 0, the request goes out with no parameters at all.
        if (outClassId > 0) {
            map.put("classId", String.valueOf(outClassId));
        }
        if (outStudentId > 0) {
            map.put("studentId", String.valueOf(outStudentId));
        }
        return requestGet(tag, "/transfer/class/orderAndLessonList.json", map, callback);
    }

    /**
     * 转班详情
     *
     * @param tag                  请求tag
     * @param transferClassNumber  转班编号
     * @param outSignupPurchaseId  转出订单id
     * @param inSignupPurchaseId   转入订单id
     * @param callback             回调
     */
    public RequestHandle getTransferDetail(Object tag,
                                                          long transferClassNumber,
                                                          long outSignupPurchaseId,
                                                          long inSignupPurchaseId,
                                                          ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // The three identifiers are independent: passing only transferClassNumber 1001 sends
        // transferClassNumber=1001 alone.
        if (transferClassNumber > 0) {
            map.put("transferClassNumber", String.valueOf(transferClassNumber));
        }
        if (outSignupPurchaseId > 0) {
            map.put("outSignupPurchaseId", String.valueOf(outSignupPurchaseId));
        }
        if (inSignupPurchaseId > 0) {
            map.put("inSignupPurchaseId", String.valueOf(inSignupPurchaseId));
        }
        return requestGet(tag, "/transfer/class/detail.json", map, callback);
    }

    /**
     * 提交转班信息
     *
     * @param tag                  请求tag
     * @param outStudentId         转出学生id
     * @param inClassId            转入班级id
     * @param transferClassMoney   转班转入金额
     * @param transferRefundMoney  转班转出金额
     * @param totalPrice           查询到的总支付金额
     * @param needQuitClass        是否需要退出班级
     * @param transferLessonsStr   已出勤课程
     * @param courseInfosStr       转入课程
     * @param callback             回调
     */
    public RequestHandle signUpTransfer(Object tag,
                                                       long outStudentId,
                                                       long inClassId,
                                                       double transferClassMoney,
                                                       double transferRefundMoney,
                                                       double totalPrice,
                                                       boolean needQuitClass,
                                                       String transferLessonsStr,
                                                       String courseInfosStr,
                                                       ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        if (outStudentId > 0) {
            map.put("studentId", String.valueOf(outStudentId));
        }
        if (inClassId > 0) {
            map.put("classId", String.valueOf(inClassId));
        }
        // Amounts go through String.valueOf(double). So 100 is sent as "100.0", and 10,000,000 or
        // more switches to exponent form such as "1.0E7".
        map.put("transferClassMoney", String.valueOf(transferClassMoney));
        map.put("transferRefundMoney", String.valueOf(transferRefundMoney));
        map.put("totalPrice", String.valueOf(totalPrice));
        // The boolean is sent as 1 or 0, not as true or false.
        map.put("needQuitClass", String.valueOf(needQuitClass ? 1 : 0));

        // Null or empty lesson and course strings are left out rather than sent empty.
        if (!TextUtils.isEmpty(transferLessonsStr)) {
            map.put("transferLessonsStr", transferLessonsStr);
        }

        if (!TextUtils.isEmpty(courseInfosStr)) {
            map.put("courseInfosStr", courseInfosStr);
        }
        return requestGet(tag, "/transfer/class/signup.json", map, callback);
    }

    /**
     * 转班记录列表
     *
     * @param tag                 请求tag
     * @param outSignupPurchaseId 转出订单id
     * @param inSignupPurchaseId  班级id
     * @param callback            回调
     */
    public RequestHandle getTransferList(Object tag,
                                                        long outSignupPurchaseId,
                                                        long inSignupPurchaseId,
                                                        ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // outSignupPurchaseId is sent under signupPurchaseId and inSignupPurchaseId under classId.
        // The query names, not the Java parameter names, decide how the server reads them.
        if (outSignupPurchaseId > 0) {
            map.put("signupPurchaseId", String.valueOf(outSignupPurchaseId));
        }
        if (inSignupPurchaseId > 0) {
            map.put("classId", String.valueOf(inSignupPurchaseId));
        }
        return requestGet(tag, "/transfer/class/list.json", map, callback);
    }

    /**
     * 撤销转班
     *
     * @param tag                请求tag
     * @param outSignupPurchaseId  转出订单id
     * @param refundType         转班中订单退费方式
     * @param callback           回调
     */
    public RequestHandle refundTransfer(Object tag, long outSignupPurchaseId,
                                                       TXErpModelConst.EnrollRefundType refundType,
                                                       ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        if (outSignupPurchaseId > 0) {
            map.put("signupPurchaseId", String.valueOf(outSignupPurchaseId));
        }

        // refundType is dereferenced without a null check, so it must be non-null. It is always
        // sent, while the purchase id is dropped when not positive.
        map.put("refundType", String.valueOf(refundType.getValue()));
        return requestGet(tag, "/transfer/class/refund.json", map, callback);
    }

    /**
     * 检查学员是否可转班
     *
     * @param tag       请求tag
     * @param studentId 学员id
     * @param callback  回调
     */
    public RequestHandle checkTransfer(Object tag,
                                                      long studentId,
                                                      long classId,
                                                      ResponseCallback callback) {
        Hashtable<String, String> map = new Hashtable<>();
        // Either id may be 0; each is sent only when positive.
        if (studentId > 0) {
            map.put("studentId", String.valueOf(studentId));
        }

        if (classId > 0) {
            map.put("classId", String.valueOf(classId));
        }
        return requestGet(tag, "/transfer/class/check.json", map, callback);
    }
}
