/*
 * Forwards WeChat account operations to WechatApi: binding info, registration link, fans and fan
 * details, fan remarks, keyword replies, the subscribe reply, media upload and types, and menus.
 * Each method starts one request, returns its handle and parses the body into the stated model
 * type for the caller's callback, and nothing is cached. Every method except getWeixinBindInfo
 * uses parseAndDispatch with a ServiceCallback; getWeixinBindInfo uses parseModel with a
 * ModelCallback and no source.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXGetWeixinRegisterUrlModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXKeyWordReplyListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXMediaTypeModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinBindInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansDetailModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinFansListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinMediaModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinMenuModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSaveKeywordModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSubscribeModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import unnamed.RequestHandle;
public class WeixinRepository extends ServiceDataHelper {

    public static final String TAG = WeixinRepository.class.getSimpleName();

    private static final String LOG_TAG = WeixinRepository.class.getSimpleName();

    /**
     * One WechatApi per repository, built from the shared application context.
     */
    private WechatApi weixinApi = new WechatApi(AppContextHolder.getInstance().getAppContext());

    /**
     * Marked deprecated. It calls the legacy binding request and dispatches through a
     * ServiceCallback, whereas getWeixinBindInfo uses a ModelCallback.
     */
    @Deprecated
    public RequestHandle getWeixinBindInfoLegacy(Object tag, final ServiceCallback<TXWeixinBindInfoModel> callback, final Object source) {
        return weixinApi.getBindingInfoLegacy(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinBindInfoModel.class, callback, source);
            }
        });
    }

    public RequestHandle getWeixinBindInfo(Object tag, final ModelCallback<TXWeixinBindInfoModel> callback) {
        return weixinApi.getBindingInfo(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // The source is fixed at null, so the callback always receives null as the source.
                parseModel(response, TXWeixinBindInfoModel.class, callback, null);
            }
        });
    }

    /**
     * The registration URL request takes no parameters beyond the tag.
     */
    public RequestHandle getWeixinRegisterUrl(Object tag, final ServiceCallback<TXGetWeixinRegisterUrlModel> callback, final Object source) {
        return weixinApi.getRegistUrl(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXGetWeixinRegisterUrlModel.class, callback, source);
            }
        });
    }

    public RequestHandle getWeixinFans(Object tag, int status, String searchName, final ServiceCallback<TXWeixinFansListDataModel> callback, final Object source) {
        // status and searchName are forwarded unchanged to the fans list request.
        return weixinApi.listFans(tag, status, searchName, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinFansListDataModel.class, callback, source);
            }
        });
    }

    public RequestHandle getWeixinFansDetail(Object tag, long fansId, String openId, final ServiceCallback<TXWeixinFansDetailModel> callback, final Object source) {
        // Fan details are requested with both fansId and openId.
        return weixinApi.getFansDetail(tag, fansId, openId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinFansDetailModel.class, callback, source);
            }
        });
    }

    /**
     * Sends mobile and openId through the fan-remark save request and dispatches the boolean
     * result.
     */
    public RequestHandle updateWeixinField(Object tag, String mobile, String openId, final ServiceCallback<TXBooleanDataModel> callback, final Object source) {
        return weixinApi.saveFanRemark(tag, mobile, openId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, source);
            }
        });
    }

    public RequestHandle saveKeywordReply(Object tag, TXKeyWordReplyListModel.KeyWordReply data, final ServiceCallback<TXWeixinSaveKeywordModel> callback, final Object source) {
        // The reply object is passed to the API as it is, and the result is parsed as
        // TXWeixinSaveKeywordModel.
        return weixinApi.saveKeywordReply(tag, data, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinSaveKeywordModel.class, callback, source);
            }
        });
    }

    /**
     * Sends the delete-keyword-reply request for id and dispatches the boolean result.
     */
    public RequestHandle setWeixinSubscribeFlag(Object tag, long id, final ServiceCallback<TXBooleanDataModel> callback, final Object source) {
        return weixinApi.deleteKeywordReply(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, source);
            }
        });
    }

    public RequestHandle getKeywordReplies(Object tag, int page, int size, final ServiceCallback<TXKeyWordReplyListModel> callback, final Object source) {
        // page and size are forwarded unchanged, and the whole page is parsed as
        // TXKeyWordReplyListModel.
        return weixinApi.listKeywordReplies(tag, page, size, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXKeyWordReplyListModel.class, callback, source);
            }
        });
    }

    /**
     * Saves the subscribe reply model and dispatches a boolean result; getSubscribe reads the
     * reply back.
     */
    public RequestHandle updateSubscribe(Object tag, TXWeixinSubscribeModel model, final ServiceCallback<TXBooleanDataModel> callback, final Object source) {
        return weixinApi.saveSubscribeReply(tag, model, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, source);
            }
        });
    }

    public RequestHandle getSubscribe(Object tag, final ServiceCallback<TXWeixinSubscribeModel> callback, final Object source) {
        return weixinApi.getSubscribeReply(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinSubscribeModel.class, callback, source);
            }
        });
    }

    /**
     * Uploads the media at uri, with a fixed 1 as the third argument, and dispatches the parsed
     * media model.
     */
    public RequestHandle getWeixinMedia(Object tag, String uri, final ServiceCallback<TXWeixinMediaModel> callback, final Object source) {
        return weixinApi.uploadMedia(tag, uri, 1, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinMediaModel.class, callback, source);
            }
        });
    }

    public RequestHandle getMediaTypes(Object tag, int type, final ServiceCallback<TXMediaTypeModel> callback, final Object source) {
        // type is forwarded unchanged, and the reply is parsed as TXMediaTypeModel.
        return weixinApi.getMediaTypeList(tag, type, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMediaTypeModel.class, callback, source);
            }
        });
    }

    public RequestHandle getWeixinMenu(Object tag, final ServiceCallback<TXWeixinMenuModel> callback, final Object source) {
        // Reads the quick menu. getPublishedWeixinMenu uses the getMenu request instead, and both
        // parse into TXWeixinMenuModel.
        return weixinApi.getQuickMenu(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinMenuModel.class, callback, source);
            }
        });
    }

    /**
     * The reply to saveMenu is parsed as TXNullableDataModel rather than a menu model.
     */
    public RequestHandle saveWeixinMenu(Object tag, TXWeixinMenuModel menu, final ServiceCallback<TXNullableDataModel> callback, final Object source) {
        return weixinApi.saveMenu(tag, menu, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXNullableDataModel.class, callback, source);
            }
        });
    }

    /**
     * Returns the same model type as getWeixinMenu, but the data comes from the getMenu request of
     * WechatApi.
     */
    public RequestHandle getPublishedWeixinMenu(Object tag, final ServiceCallback<TXWeixinMenuModel> callback, final Object source) {
        return weixinApi.getMenu(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXWeixinMenuModel.class, callback, source);
            }
        });
    }

}
