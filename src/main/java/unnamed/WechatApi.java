/*
 * Wraps the WeChat official-account endpoints by building each request's parameters in a Hashtable
 * and returning the handle from DomainApi's requestGet or requestPut. getBindingInfoLegacy,
 * getRegistUrl, getFansDetail, deleteKeywordReply, getSubscribeReply, getMediaTypeList,
 * getQuickMenu and getMenu go through requestPut, and all other methods use requestGet. Hashtable
 * rejects null values, so each string field here is either replaced with an empty string or must
 * be non-null when passed in.
 */
package unnamed;

import android.content.Context;

import com.baijiahulian.tianxiao.crm.sdk.model.TXKeyWordReplyListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinMenuModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWeixinSubscribeModel;

import java.util.Hashtable;

/**
 * 微信公众号相关api
 */
public class WechatApi extends DomainApi {

    public WechatApi(Context context) {
        super(context);
    }

    /**
     * 查看绑定信息
     * 建议使用 {@link #getBindingInfo(Object, ResponseCallback) }
     */
    @Deprecated
    public RequestHandle getBindingInfoLegacy(Object tag, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // Uses the same path as getBindingInfo, but is sent through requestPut with an empty
        // table.
        return requestPut(tag, "/wechat/getBindingInfo.json", params, responseCallback);
    }

    /**
     * 查看绑定信息
     */
    public RequestHandle getBindingInfo(Object tag, final ResponseCallback responseCallback) {
        // Passes no parameter table; the cast gives the null a Hashtable type so the call resolves
        // to the requestGet that takes one.
        return requestGet(tag, "/wechat/getBindingInfo.json", (Hashtable<String, String>) null, responseCallback);
    }

    /**
     * 获取注册地址
     */
    public RequestHandle getRegistUrl(Object tag, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        return requestPut(tag, "/wechat/getRegistUrl.json", params, responseCallback);
    }

    /**
     * 分页获取粉丝列表
     */
    public RequestHandle listFans(Object tag, int pageNo, String searchText, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // searchText must be non-null, since Hashtable.put throws NullPointerException on a null
        // value; the page size is fixed at 20.
        params.put("searchText", searchText);
        putPageParams(params, pageNo, 20);
        return requestGet(tag, "/wechat/listFans.json", params, responseCallback);
    }

    /**
     * 获取粉丝详情
     */
    public RequestHandle getFansDetail(Object tag, long crmUserId, String openId, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // The CRM user id goes out as id next to openId, and openId must be non-null for the same
        // Hashtable reason.
        params.put("id", String.valueOf(crmUserId));
        params.put("openId", openId);
        return requestPut(tag, "/wechat/getFansDetail.json", params, responseCallback);
    }

    /**
     * 保存粉丝备注
     */
    public RequestHandle saveFanRemark(Object tag, String openId, String remark, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // openId and remark must both be non-null, or put throws before any request is made.
        params.put("openId", openId);
        params.put("remark", remark);
        return requestGet(tag, "/wechat/remark.json", params, responseCallback);
    }

    /**
     * 新建/保存关键字回复功能
     */
    public RequestHandle saveKeywordReply(Object tag, TXKeyWordReplyListModel.KeyWordReply keyWordReply, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // An id of 0 or below is sent as an empty id, e.g. a reply with id 0 goes out with id="",
        // so only a positive id is sent as a number.
        params.put("id", keyWordReply.id > 0 ? String.valueOf(keyWordReply.id) : "");
        // Null keywords become an empty string; otherwise the whole keywords object is sent as
        // JSON text.
        params.put("keywords", keyWordReply.keywords != null ? JsonUtils.toJson(keyWordReply.keywords) : "");
        // mediaType has no null guard, so the reply must carry one; each string field below falls
        // back to an empty string when null.
        params.put("mediaType", String.valueOf(keyWordReply.mediaType.getValue()));
        params.put("mediaId", keyWordReply.mediaId != null ? keyWordReply.mediaId : "");
        params.put("content", keyWordReply.content != null ? keyWordReply.content : "");
        params.put("url", keyWordReply.url != null ? keyWordReply.url : "");
        params.put("note", keyWordReply.note != null ? keyWordReply.note : "");
        return requestGet(tag, "/wechat/saveKeywordReply.json", params, responseCallback);
    }

    /**
     * 删除关键词回复功能
     */
    public RequestHandle deleteKeywordReply(Object tag, long id, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("id", String.valueOf(id));
        return requestPut(tag, "/wechat/delKeywordReply.json", params, responseCallback);
    }

    /**
     * 获取关键词回复列表
     */
    public RequestHandle listKeywordReplies(Object tag, int pageNo, int pageSize, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // Only the page number and size are sent, both added by putPageParams.
        putPageParams(params, pageNo, pageSize);
        return requestGet(tag, "/wechat/listKeywordReply.json", params, responseCallback);
    }

    /**
     * 保存关注回复功能
     */
    public RequestHandle saveSubscribeReply(Object tag, TXWeixinSubscribeModel weixinSubscribeModel, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // Unlike saveKeywordReply, mediaId goes through String.valueOf with no empty-string
        // fallback, while content, url and note still fall back to empty strings.
        params.put("mediaType", String.valueOf(weixinSubscribeModel.mediaType.getValue()));
        params.put("mediaId", String.valueOf(weixinSubscribeModel.mediaId));
        params.put("content", weixinSubscribeModel.content != null ? weixinSubscribeModel.content : "");
        params.put("url", weixinSubscribeModel.url != null ? weixinSubscribeModel.url : "");
        params.put("note", weixinSubscribeModel.note != null ? weixinSubscribeModel.note : "");
        return requestGet(tag, "/wechat/saveSubscribeReply.json", params, responseCallback);
    }

    /**
     * 获取关注回复
     */
    public RequestHandle getSubscribeReply(Object tag, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        return requestPut(tag, "/wechat/getSubscribeReply.json", params, responseCallback);
    }

    /**
     * 上传文件素材
     */
    public RequestHandle uploadMedia(Object tag, String filePath, int mediaType, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // The file path is sent as the url parameter, alongside the media type number.
        params.put("url", filePath);
        params.put("mediaType", String.valueOf(mediaType));
        return requestGet(tag, "/wechat/uploadMedia.json", params, responseCallback);
    }

    /**
     * 获取媒体文件类型列表
     */
    public RequestHandle getMediaTypeList(Object tag, int type, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("type", String.valueOf(type));
        return requestPut(tag, "/wechat/getMediaTypeList.json", params, responseCallback);
    }

    /**
     * 获取快捷菜单列表
     */
    public RequestHandle getQuickMenu(Object tag, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        return requestPut(tag, "/wechat/getQuickMenu.json", params, responseCallback);
    }

    /**
     * 保存菜单功能
     */
    public RequestHandle saveMenu(Object tag, TXWeixinMenuModel menuModel, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        // The whole menu model is serialized to JSON and sent as the single menu parameter.
        params.put("menu", JsonUtils.toJson(menuModel));
        return requestGet(tag, "/wechat/saveMenu.json", params, responseCallback);
    }

    /**
     * 查看微信公众号菜单
     */
    public RequestHandle getMenu(Object tag, final ResponseCallback responseCallback) {
        final Hashtable<String, String> params = new Hashtable<String, String>();
        return requestPut(tag, "/wechat/getMenu.json", params, responseCallback);
    }
}
