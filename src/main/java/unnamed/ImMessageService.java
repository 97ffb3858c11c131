/*
 * Wraps IM network calls and file uploads and turns each response into callback results. Each
 * request method gives an ImApi call a ResponseCallback that passes the response to the inherited
 * dispatchModel or dispatchResult, so callers are notified on the main thread. Several methods
 * wrap the caller's callback to change the tag it receives or to add side effects. Uploads go
 * through a lazily fetched secondary API and call the caller's callback straight from the upload
 * callback. The switch-status calls share one cache entry: a fetch reports any cached value first,
 * and a successful update writes the new status there.
 */
package unnamed;

import com.baijiahulian.tianxiao.im.sdk.model.TXIMAssignModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMGetTokenResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMMessageListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMSendMessageResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMStaffConsultMsgListModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUploadResultModel;
import com.baijiahulian.tianxiao.im.sdk.model.TXIMUserModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;

public class ImMessageService extends ImBaseDataService {
    private ImApi imClient;
    private FileUploadManager fileUploader;

    /**
     * Only the IM client is built here; fileUploader stays null until the first upload.
     */
    public ImMessageService() {
        imClient = new ImApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle fetchToken(Object tag, final ImModelCallback<TXIMGetTokenResultModel> callback, final int type) {
        return imClient.getPushToken(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // The tag passed to dispatchModel is type, so the caller's callback receives that
                // int, boxed, as its tag rather than the request tag.
                dispatchModel(response, TXIMGetTokenResultModel.class, callback,type);
            }
        });
    }

    public RequestHandle sendMessage(Object tag, int type, long toId, int fromType,
                                                long fromId, int msgType, String msgContent,
                                                final ImModelCallback<TXIMSendMessageResultModel> callback, final long sessionId) {
        return imClient.sendMsg(tag, type, toId, fromType, fromId, msgType, msgContent, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // As in fetchToken, sessionId becomes the tag the callback receives, so the result
                // arrives labelled with its session.
                dispatchModel(response, TXIMSendMessageResultModel.class, callback,sessionId);
            }
        });
    }

    public void uploadImage(Object tag, String filepath, final ImModelCallback<TXIMUploadResultModel> callback) {
        // Fetched on first use and then reused by both upload methods.
        if (fileUploader == null)
            fileUploader = ApiRegistry.getInstance().getSecondaryApi();
        fileUploader.uploadImageWithParams(tag, null, filepath, new ServiceCallback<TXFileUploadModel>() {
            @Override
            public void onSuccess(ApiError error, TXFileUploadModel result, Object tag) {
                // Maps the upload result's fileUrl and fileId into an IM upload model. The
                // callback gets a null tag and runs directly on the upload callback's thread, not
                // through MainThreadExecutor.
                TXIMUploadResultModel imModel = new TXIMUploadResultModel();
                imModel.url = result.fileUrl;
                imModel.storageId = result.fileId;
                callback.onModel(error, imModel,null);
            }

            @Override
            public void onError(ApiError2 error, Object tag) {
                // Rebuilds an ApiError from the ApiError2's code and message and passes a null
                // model.
                callback.onModel(ApiError.fromCodeAndMessage(error.code, error.message), null,null);
            }
        }, null);
    }

    public void uploadFile(Object tag, String filepath, final ImModelCallback<TXIMUploadResultModel> callback) {
        if (fileUploader == null)
            fileUploader = ApiRegistry.getInstance().getSecondaryApi();
        // Same mapping as uploadImage, except the file goes through the uploader's audio upload
        // call.
        fileUploader.uploadAudioWithParams(tag, null, filepath, new ServiceCallback<TXFileUploadModel>() {
            @Override
            public void onSuccess(ApiError error, TXFileUploadModel result, Object tag) {
                TXIMUploadResultModel imModel = new TXIMUploadResultModel();
                imModel.url = result.fileUrl;
                imModel.storageId = result.fileId;
                callback.onModel(error, imModel,null);
            }

            @Override
            public void onError(ApiError2 error, Object tag) {
                callback.onModel(ApiError.fromCodeAndMessage(error.code, error.message), null,null);
            }
        }, null);
    }

    public RequestHandle fetchMessages(Object tag, String msgId, final ImModelCallback<TXIMMessageListModel> callback, final long extra) {
        return imClient.getMsgList(tag, msgId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // The wrapper ignores the tag from dispatchModel, which is null here, and hands
                // the caller extra as the tag instead.
                dispatchModel(response, TXIMMessageListModel.class, new ImModelCallback<TXIMMessageListModel>() {
                    @Override
                    public void onModel(ApiError error, TXIMMessageListModel model, Object tag) {
                        callback.onModel(error,model,extra);
                    }
                },null);
            }
        });
    }


    public RequestHandle fetchSwitchStatus(Object tag, final ImModelCallback<TXIMAssignModel> callback) {
        // A cached status is reported synchronously on the calling thread, under code 1012020018,
        // before the request starts. The caller can therefore get onModel twice: first the cached
        // value, later the network result. The callback must be non-null here.
        TXIMAssignModel model = ModelCacheManager.getInstance().getModel("txim.key.msg.switch.status", TXIMAssignModel.class);
        if (model != null)
            callback.onModel(ApiError.fromCode(1012020018L), model, null);
        return imClient.getMsgSwitch(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchModel(response, TXIMAssignModel.class, new ImModelCallback<TXIMAssignModel>() {
                    @Override
                    public void onModel(ApiError error, TXIMAssignModel model, Object tag) {
                        // This tag is the null passed to dispatchModel, not the request tag.
                        callback.onModel(error, model, tag);
                    }
                },null);
            }
        });
    }

    public RequestHandle updateSwitchStatus(Object tag, final int status, final ImCallback callback) {
        return imClient.setMsgSwitch(tag, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchResult(response, new ImCallback() {
                    @Override
                    public void onResult(ApiError error, Object tag) {
                        callback.onResult(error, null);
                        // The cache changes only after a zero code. It stores the requested status
                        // rather than anything from the response, and the caller has already been
                        // notified before this write.
                        if (error.code == 0L)
                            ModelCacheManager.getInstance().putModel("txim.key.msg.switch.status", new TXIMAssignModel(status));
                    }
                }, null);
            }
        });
    }

    public RequestHandle fetchConsultMessages(Object tag, long orgId, long toId, int type,
                                                         long msgId, int len, final ImModelCallback<TXIMStaffConsultMsgListModel> callback) {
        return imClient.getDialogList(tag, orgId, toId, type, msgId, len, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchModel(response, TXIMStaffConsultMsgListModel.class, new ImModelCallback<TXIMStaffConsultMsgListModel>() {
                    @Override
                    public void onModel(ApiError error, TXIMStaffConsultMsgListModel model, Object tag) {
                        callback.onModel(error, model, tag);
                    }
                },null);
            }
        });
    }


    public RequestHandle fetchUserInfo(Object tag, long userId, int userType, final ImModelCallback<TXIMUserModel> callback) {
        return imClient.getUserInfo(tag, userId, userType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchModel(response, TXIMUserModel.class, new ImModelCallback<TXIMUserModel>() {
                    @Override
                    public void onModel(ApiError error, TXIMUserModel model, Object tag) {
                        // Unlike the other wrappers, this one treats the caller's callback as
                        // optional.
                        if (callback != null)
                            callback.onModel(error, model, null);
                        // On success with a model, the user's details are also passed to
                        // IMManager.createConversation; a failure skips this step.
                        if (error.code == 0L && model != null) {
                            IMManager.getInstance().createConversation(model.userId, model.userType, model.userRole, model.userTypeName, model.name, model.avatarUrl, model.mobile, null);
                        }
                    }
                },null);
            }
        });
    }

}
