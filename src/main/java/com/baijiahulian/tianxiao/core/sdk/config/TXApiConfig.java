/*
 * Turns a raw API reply into an ApiResponse and hands it to a ResponseCallback, through one shared
 * instance held by InnerHolder. A nonzero result.code is passed through with the raw text.
 * Otherwise the JSON envelope is read key by key into a TXBaseApiModel, and its paging block is
 * copied into response.info. Two specific codes are sent to an ErrorEvent or the no-permission
 * screen instead of the callback. Parse failures become fixed local codes that carry the raw text.
 */
package com.baijiahulian.tianxiao.core.sdk.config;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.core.sdk.ui.TXNoPermissionActivity;
import com.baijiahulian.tianxiao.manager.TXDeployManager;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import unnamed.ApiResponse;
import unnamed.ApiResult;
import unnamed.AppContextHolder;
import unnamed.ChunkedLogger;
import unnamed.ErrorEvent;
import unnamed.JsonUtils;
import unnamed.RequestDumper;
import unnamed.RequestSender;
import unnamed.ResponseCallback;

public class TXApiConfig implements RequestSender {

    private TXApiConfig() {
    }

    public static TXApiConfig getInstance() {
        return InnerHolder.INSTANCE;
    }

    @Override
    public void request(ApiResult result, String jsonString, RequestDumper requestDumper, ResponseCallback callback) {
        // With no callback there is nowhere to deliver a result, so even the debug dump is
        // skipped.
        if (callback == null) return;

        String channel = TXDeployManager.getChannel();
        // Request dumping happens only on the "test" deploy channel.
        if (requestDumper != null && "test".equals(channel)) {
            requestDumper.dumpRequest(result, jsonString);
        }
        ApiResponse response = new ApiResponse();
        // A nonzero code in result is forwarded with its msg, and the body is not parsed.
        if (result.code != 0L) {
            response.code = result.code;
            response.msg = result.msg;
            response.detail = jsonString;
            callback.onResult(response, requestDumper);
        } else {
            try {
                TXBaseApiModel mTXBaseApiModel = new TXBaseApiModel();
                JsonObject jsonObject = JsonUtils.parseJsonObject(jsonString);
                // When parseJsonObject yields null, the reply ends here with a fixed code and the
                // raw text as detail.
                if (jsonObject == null) {
                    ChunkedLogger.debug("TXApiConfig", "onRequestCompleted jsonObject == null");
                    response.code = 1012021014L;
                    response.detail = jsonString;
                    callback.onResult(response, requestDumper);
                    return;
                }
                // A missing key leaves the model default: code stays 0 and the other fields stay
                // null. A JSON null code is replaced by a fixed nonzero code so it does not read
                // as 0.
                if (jsonObject.has("code")) {
                    if (jsonObject.get("code") instanceof JsonNull) {
                        mTXBaseApiModel.code = 1012020002L;
                    } else {
                        mTXBaseApiModel.code = jsonObject.get("code").getAsInt();
                    }
                }
                if (jsonObject.has("msg")) {
                    if (jsonObject.get("msg") instanceof JsonNull) {
                        mTXBaseApiModel.msg = null;
                    } else {
                        mTXBaseApiModel.msg = jsonObject.get("msg").getAsString();
                    }
                }
                if (jsonObject.has("pageDto")) {
                    if (jsonObject.get("pageDto") instanceof JsonNull) {
                        mTXBaseApiModel.pageDto = null;
                    } else {
                        mTXBaseApiModel.pageDto = JsonUtils.fromJson(jsonObject.get("pageDto").toString(), TXPageDTO.class);
                    }
                }
                // data is kept as raw JSON text, e.g. {"data":{"id":3}} gives detail {"id":3}. A
                // JSON null data becomes "", and a missing one is turned into "" below, so detail
                // is never null on this path.
                if (jsonObject.has("data")) {
                    if (jsonObject.get("data") instanceof JsonNull) {
                        mTXBaseApiModel.data = "";
                    } else {
                        mTXBaseApiModel.data = jsonObject.get("data").toString(); // data数据原始json
                    }
                }

                if (mTXBaseApiModel.pageDto != null) {
                    // Bounds serves as a four-int paging holder, e.g. pageNum 2, curPageCount 10,
                    // pageSize 10, count 35 gives left 2, top 10, right 10, bottom 35.
                    response.info = new ApiResponse.Bounds();
                    response.info.left = mTXBaseApiModel.pageDto.pageNum; // 代表当前页码
                    response.info.top = mTXBaseApiModel.pageDto.curPageCount; // 代表当前页数量
                    response.info.right = mTXBaseApiModel.pageDto.pageSize;  // 代表每页最大个数限制
                    response.info.bottom = mTXBaseApiModel.pageDto.count; // 代表总数
                }
                response.code = mTXBaseApiModel.code;
                response.msg = mTXBaseApiModel.msg;
                if (mTXBaseApiModel.data == null) {
                    response.detail = "";
                } else {
                    response.detail = mTXBaseApiModel.data;
                }
                // For these two codes the callback is not invoked: one posts an ErrorEvent with
                // msg, the other opens TXNoPermissionActivity with the application context.
                if (2100009999L == response.code) {
                    ErrorEvent error = new ErrorEvent();
                    error.message = response.msg;
                    EventUtils.postEvent(error);
                } else if (2000000900L == response.code) {
                    TXNoPermissionActivity.start(AppContextHolder.getInstance().getAppContext());
                } else {
                    callback.onResult(response, requestDumper);
                }
            } catch (JsonSyntaxException e) {
                ChunkedLogger.error("TXApiConfig", "parse json error, e:" + e.getLocalizedMessage());
                response.code = 1012021006L;
                response.detail = jsonString;
                callback.onResult(response, requestDumper);
            }
        }
    }

    public static class TXPageDTO {
        public int pageNum;// 当前页码
        public int curPageCount;// 当前页数量
        public int pageSize;// 每页最大个数
        public int count;// 总个数
    }

    public static class TXBaseApiModel {
        public long code;
        public String msg;
        public TXPageDTO pageDto;
        public String data;
    }

    /**
     * The JVM creates INSTANCE once, when getInstance first touches InnerHolder.
     */
    static final class InnerHolder {
        private static final TXApiConfig INSTANCE = new TXApiConfig();

        private InnerHolder() {
        }
    }
}
