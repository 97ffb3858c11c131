package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.base.network.model.TXFileModel;
import com.dralania.common.api.model.BaseResultModel;
import com.dralania.org.sdk.api.model.OrgEnrollBillModel;
import com.dralania.org.sdk.api.model.OrgEnrollChargeModel;
import com.dralania.org.sdk.api.model.OrgEnrollRecordModel;
import com.dralania.org.sdk.api.model.OrgEnrollTableModel;
import com.dralania.org.sdk.api.model.UploadResultModel;

import java.util.Hashtable;

/**
 * Enrolment requests of the org screens: course search, enrol tables, charge, bills and their
 * pictures.
 */
public class CourseSearchApi {

    private static Hashtable<String, String> tokenParams(String authToken) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "auth_token", authToken);
        return params;
    }

    private static Hashtable<String, String> orgParams(long orgId) {
        Hashtable<String, String> params = new Hashtable<>();
        ApiClient.put(params, "orgId", orgId);
        ApiClient.put(params, "auth_token", AccountManager2.getInstance().getAuthToken());
        return params;
    }

    public static RequestCanceller searchCourses(Context context, String authToken, int type, String keyword,
                                                 ApiClient.Callback<OrgEnrollTableModel> callback) {
        Hashtable<String, String> params = tokenParams(authToken);
        ApiClient.put(params, "type", type);
        ApiClient.put(params, "keyword", keyword);
        return ApiClient.post(context, "/signup/searchCourse.json", params, OrgEnrollTableModel.class, callback);
    }

    public static RequestCanceller createEnrollTable(Context context, String authToken, long studentId, String name, String phone,
                                                     String purchaseId, String courseFee, String courses,
                                                     ApiClient.Callback<OrgEnrollTableModel> callback) {
        Hashtable<String, String> params = tokenParams(authToken);
        ApiClient.put(params, "studentId", studentId);
        ApiClient.put(params, "studentName", name);
        ApiClient.put(params, "studentMobile", phone);
        ApiClient.put(params, "signupPurchaseId", purchaseId);
        ApiClient.put(params, "totalPrice", courseFee);
        ApiClient.put(params, "courseInfos", courses);
        return ApiClient.post(context, "/signup/createSignupTable.json", params, OrgEnrollTableModel.class, callback);
    }

    public static RequestCanceller getEnrollTable(Context context, long accountId, String purchaseId,
                                                  ApiClient.Callback<OrgEnrollTableModel> callback) {
        Hashtable<String, String> params = orgParams(accountId);
        ApiClient.put(params, "signupPurchaseId", purchaseId);
        return ApiClient.post(context, "/signup/getSignupTable.json", params, OrgEnrollTableModel.class, callback);
    }

    /**
     * One page of the org's enrollment records from cursor (0 for the first page); status -1 for
     * all, else the order status (DebugConfig.OrderStatus); keyword null for no search.
     */
    public static RequestCanceller getEnrollRecords(Context context, String authToken, int status, String keyword, int cursor,
                                                    ApiClient.Callback<OrgEnrollRecordModel> callback) {
        Hashtable<String, String> params = tokenParams(authToken);
        if (status != -1) {
            ApiClient.put(params, "status", status);
        }
        ApiClient.put(params, "keyword", keyword);
        ApiClient.put(params, "cursor", cursor);
        return ApiClient.post(context, "/signup/getSignupList.json", params, OrgEnrollRecordModel.class, callback);
    }

    public static RequestCanceller getEnrollCharge(Context context, long orgId, ApiClient.Callback<OrgEnrollChargeModel> callback) {
        return ApiClient.post(context, "/signup/getChargeUrl.json", orgParams(orgId), OrgEnrollChargeModel.class, callback);
    }

    public static RequestCanceller getPayUrlBase(Context context, long accountId, ApiClient.Callback<OrgEnrollChargeModel> callback) {
        return ApiClient.post(context, "/signup/getPayUrl.json", orgParams(accountId), OrgEnrollChargeModel.class, callback);
    }

    public static RequestCanceller confirmCashCharge(Context context, long accountId, String purchaseId,
                                                     ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = orgParams(accountId);
        ApiClient.put(params, "signupPurchaseId", purchaseId);
        return ApiClient.post(context, "/signup/updateCashCharge.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller sendChargeMessage(Context context, long accountId, String telephone, String purchaseId,
                                                     ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = orgParams(accountId);
        ApiClient.put(params, "mobile", telephone);
        ApiClient.put(params, "signupPurchaseId", purchaseId);
        return ApiClient.post(context, "/signup/sendChargeMsg.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller getEnrollBill(Context context, long orgId, String purchaseId,
                                                 ApiClient.Callback<OrgEnrollBillModel> callback) {
        Hashtable<String, String> params = orgParams(orgId);
        ApiClient.put(params, "signupPurchaseId", purchaseId);
        return ApiClient.post(context, "/signup/getBill.json", params, OrgEnrollBillModel.class, callback);
    }

    public static RequestCanceller saveEnrollBill(Context context, long orgId, String purchaseId, String storageIds, String remark,
                                                  ApiClient.Callback<BaseResultModel> callback) {
        Hashtable<String, String> params = orgParams(orgId);
        ApiClient.put(params, "signupPurchaseId", purchaseId);
        ApiClient.put(params, "storageIds", storageIds);
        ApiClient.put(params, "remark", remark);
        return ApiClient.post(context, "/signup/saveBill.json", params, BaseResultModel.class, callback);
    }

    public static RequestCanceller uploadEnrollBillImage(Context context, long orgId, String path,
                                                         ApiClient.Callback<UploadResultModel> callback) {
        return ApiClient.upload(context, "/storage/uploadImage.json", orgParams(orgId), "attachment", path,
                TXFileModel.MediaType.IMAGE, UploadResultModel.class, callback);
    }
}
