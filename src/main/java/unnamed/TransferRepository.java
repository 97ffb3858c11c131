/*
 * Wraps the TransferApi calls for moving a student's enrolled class: listing orders and lessons,
 * detail, sign-up, transfer records, refund and a pre-check. Each method sends the request and
 * parses the reply through the inherited parseModel, parseModelList or dispatchRawCallback.
 * Nothing is cached, and every callback receives null as its extra.
 */
package unnamed;

import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferCheckModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferOrderAndLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRecordModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferSignUpModel;

public class TransferRepository extends ServiceDataHelper {
    public static final String TAG = TransferRepository.class.getSimpleName();

    private TransferApi api;

    public TransferRepository(){
        api = new TransferApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * The enrolled-class id and student id together pick the orders and lessons returned as one
     * TXETransferOrderAndLessonListModel.
     */
    public RequestHandle getTransferOrderAndLessonList(Object tag, long enrolledClassId, long studentId, final ModelCallback<TXETransferOrderAndLessonListModel> callback){
        return api.getOrderAndLessonList(tag, enrolledClassId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXETransferOrderAndLessonListModel.class, callback, null);
            }
        });
    }

    /**
     * orderLessonItemId narrows the detail to one order lesson item of that enrolled class and
     * student.
     */
    public RequestHandle getTransferDetail(Object tag, long enrolledClassId, long studentId, long orderLessonItemId, final ModelCallback<TXETransferDetailModel> callback){
        return api.getTransferDetail(tag, enrolledClassId, studentId, orderLessonItemId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXETransferDetailModel.class, callback, null);
            }
        });
    }

    /**
     * Class hours and prices go out as doubles, shouldPay as a boolean, and useType and payTime as
     * strings, all unchanged.
     */
    public RequestHandle submitTransferSignUp(Object tag, long enrolledClassId, long studentId, double classHour, double discountPrice, double price, boolean shouldPay, String useType, String payTime, final ModelCallback<TXETransferSignUpModel> callback){
        return api.signUpTransfer(tag, enrolledClassId, studentId, classHour, discountPrice, price, shouldPay, useType, payTime, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXETransferSignUpModel.class, callback, null);
            }
        });
    }

    /**
     * Transfer records come back as a list through parseModelList.
     */
    public RequestHandle getTransferRecords(Object tag, long enrolledClassId, long studentId, final ListDataCallback<TXETransferRecordModel> callback){
        return api.getTransferList(tag, enrolledClassId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModelList(response, TXETransferRecordModel.class, callback, null);
            }
        });
    }

    /**
     * The refund type constant is passed through, and the unparsed reply goes to the
     * DataBackCallback.
     */
    public RequestHandle refundEnroll(Object tag, long refundId, TXErpModelConst.EnrollRefundType refundType, final DataBackCallback callback){
        return api.refundTransfer(tag, refundId, refundType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                dispatchRawCallback(response, callback, null);
            }
        });
    }

    /**
     * Runs the server-side transfer check for the enrolled class and student and parses the reply
     * as TXETransferCheckModel.
     */
    public RequestHandle getTransferCheck(Object tag, long enrolledClassId, long studentId, final ModelCallback<TXETransferCheckModel> callback){
        return api.checkTransfer(tag, enrolledClassId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper requestDumper) {
                parseModel(response, TXETransferCheckModel.class, callback, null);
            }
        });
    }
}
