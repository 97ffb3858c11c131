/*
 * Wraps SmsGroupSendApi for listing group SMS records, picking receivers, sending messages and
 * reading results. Each response goes to parsing and dispatch helpers inherited from
 * TXDataService. Each method starts one request and returns its RequestHandle; the exception is
 * that resolving an empty receiver selection answers at once with no request. Record details are
 * also kept in ModelCacheManager, keyed by record id, so a revisit shows cached data first and
 * reports fresh data only if it differs. Changes are announced through an event posted with
 * EventUtils.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverResultModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsRecordDetailModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsSendSmsResultModel;

public class GroupSmsDataService extends TXDataService {

    private SmsGroupSendApi groupSmsApi;

    public GroupSmsDataService() {
        groupSmsApi = new SmsGroupSendApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle loadGroupSmsItems(Object tag, long pageIndex, final ListCallback<TXMGroupSmsItemModel> callback) {
        return groupSmsApi.listSendRecords(tag, pageIndex, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // No tag is passed, so the callback receives null as its tag.
                parseModelList(response, TXMGroupSmsItemModel.class, callback, null);
            }
        });
    }

    /**
     * Posts a GroupSmsChangedEvent for EventUtils subscribers; nothing here reloads data.
     */
    public void postGroupSmsChangedEvent() {
        EventUtils.postEvent(new GroupSmsChangedEvent());
    }

    /**
     * Can deliver twice: first the cached model, synchronously on the calling thread, then the
     * network result unless it equals the cache. For record 42, the cache key is
     * "txm.group.sms.record.detail42".
     */
    public RequestHandle loadSmsRecordDetail(Object tag, final long recordId, final ModelCallback<TXMGroupSmsRecordDetailModel> callback) {
        final TXMGroupSmsRecordDetailModel cache = ModelCacheManager.getInstance().getModel("txm.group.sms.record.detail" + recordId, TXMGroupSmsRecordDetailModel.class);
        if (cache != null) {
            callback.onModelResult(ApiError.fromCode(0L), cache, null);
        }

        return groupSmsApi.getSendRecordDetail(tag, recordId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXMGroupSmsRecordDetailModel.class, new ModelCallback<TXMGroupSmsRecordDetailModel>() {
                    @Override
                    public void onModelResult(ApiError result, TXMGroupSmsRecordDetailModel model, Object tag) {
                        // Errors are always forwarded, even after a cached copy was shown, so the
                        // caller can tell the refresh failed.
                        if (result.code == 0L) {
                            // Unchanged data was already delivered from the cache
                            if (cache != null && cache.equals(model)) {
                                return;
                            } else {
                                // A changed or first-time model replaces the cached one before it
                                // is delivered.
                                ModelCacheManager.getInstance().putModel("txm.group.sms.record.detail" + recordId, model);
                            }
                        }
                        callback.onModelResult(result, model, null);
                    }
                }, null);
            }
        });
    }

    public RequestHandle loadSmsReceiversFirstPage(Object tag, int currentPage, final ServiceCallback<TXMGroupSmsReceiverResultModel> callback) {
        // Uses a fixed page size of 40 and a null keyword. The third argument is 1 here and 2 in
        // loadSmsReceiversSecondPage, which is the only difference between the two.
        return groupSmsApi.listStudentAndCourses(tag, null, 1, currentPage, 40, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMGroupSmsReceiverResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsReceiversSecondPage(Object tag, int currentPage, final ServiceCallback<TXMGroupSmsReceiverResultModel> callback) {
        return groupSmsApi.listStudentAndCourses(tag, null, 2, currentPage, 40, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMGroupSmsReceiverResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsReceiversByKeyword(Object tag, String keyword, final ServiceCallback<TXMGroupSmsReceiverResultModel> callback) {
        // Asks for page 1 with size 5 and a third argument of 0, a much shorter result set than
        // the 40-item pages of the other keyword methods.
        return groupSmsApi.listStudentAndCourses(tag, keyword, 0, 1, 5, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMGroupSmsReceiverResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsReceiversByKeywordPage(Object tag, String keyword, int currentPage, final ServiceCallback<TXMGroupSmsReceiverResultModel> callback) {
        return groupSmsApi.listStudentAndCourses(tag, keyword, 1, currentPage, 40, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMGroupSmsReceiverResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsReceiversByKeywordSecond(Object tag, String keyword, int currentPage, final ServiceCallback<TXMGroupSmsReceiverResultModel> callback) {
        return groupSmsApi.listStudentAndCourses(tag, keyword, 2, currentPage, 40, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXMGroupSmsReceiverResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsReceiverResults(Object tag, String ids, boolean selectAllPrincipal, String ids2, boolean selectAllOthers, final ServiceCallback<TXMGroupSmsReceiverResultModel> callback) {
        // Calls the server only when something is selected, either through an all flag or a
        // non-empty id string.
        if (selectAllPrincipal || selectAllOthers || !TextUtils.isEmpty(ids) || !TextUtils.isEmpty(ids2)) {
            // The select-all booleans are sent as 1 or 0.
            return groupSmsApi.pullReceiverInfos(tag, ids, selectAllPrincipal ? 1 : 0, ids2, selectAllOthers ? 1 : 0, new ResponseCallback() {
                @Override
                public void onResult(ApiResponse response, RequestDumper dumper) {
                    parseAndDispatch(response, TXMGroupSmsReceiverResultModel.class, callback, null);
                }
            });
        } else {
            // With nothing selected, the callback gets an empty model and code 0 synchronously,
            // and null is returned instead of a handle, so callers must allow a null
            // RequestHandle.
            callback.onSuccess(ApiError.fromCode(0L), new TXMGroupSmsReceiverResultModel(), null);
            return null;
        }
    }

    public RequestHandle sendSms(Object tag, long id, String ids, boolean selectAllPrincipal, String ids2, boolean selectAllOthers, String content, final ModelCallback<TXMGroupSmsSendSmsResultModel> callback) {
        // Uses the same 1 or 0 encoding of the select-all flags as loadSmsReceiverResults.
        return groupSmsApi.sendSmsMessage(tag, id, ids, selectAllPrincipal ? 1 : 0, ids2, selectAllOthers ? 1 : 0, content, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXMGroupSmsSendSmsResultModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsReceiverDetails(Object tag, long recordId, final ListCallback<TXMGroupSmsReceiverModel> callback) {
        return groupSmsApi.pullStudentInfos(tag, recordId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXMGroupSmsReceiverModel.class, callback, null);
            }
        });
    }

    public RequestHandle loadSmsSendResult(Object tag, long recordId, final ResultCallback callback) {
        return groupSmsApi.getResultStatistics(tag, recordId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // No model class is given here, so only the outcome reaches the callback through
                // loadResult.
                loadResult(response, callback, null);
            }
        });
    }
}
