/*
 * Wraps the consult endpoints of ConsulterApi. Most methods send one request, and their
 * ResponseCallback passes the response and the expected model class to a DataCallbacks helper
 * (parseAndDispatch, loadModel or loadResult), which delivers the result to the caller's callback
 * with callerTag. Three pieces of state sit beside the requests. The dialPending flag links
 * callConsult, markDialPending and the cancel request in loadConsultFlag. A dial mobile number is
 * stored in ModelCacheManager. The consult class list is written to ObjectCache by
 * loadConsultClassList and read back by loadCachedConsultClassList.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXAddConsultResultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCConsultSourceListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCRegisterConsulterModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCallConsultModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXChangeStatusModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueHistoryModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXClueInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultClassListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultConvertModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXConsultListNewModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseConsultantModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;
import com.baijiahulian.tianxiao.crm.sdk.model.TXIsExistStuModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXMergeConsultInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTagHot;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

import java.util.ArrayList;
import java.util.Hashtable;

public class CrmConsultService extends DataCallbacks {
    public static final String TAG = CrmConsultService.class.getSimpleName();

    /**
     * 上一次拨号动作是否还在等待回拨动作调用
     */
    private boolean dialPending;

    private ConsulterApi crmApi;

    public CrmConsultService() {
        crmApi = new ConsulterApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * Sends getConsultFlagById for the id and parses the response into TXNullableDataModel.
     */
    public RequestHandle loadConsultFlagById(final Object userTag, long consultId,
                                             final ServiceCallback<TXNullableDataModel> callback,
                                             final Object callerTag) {
        return crmApi.getConsultFlagById(userTag, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    //一键拨号
    public RequestHandle callConsult(final Object tag, long staffId, long consultId, String phone_number,
                                     int consultType, final ServiceCallback<TXCallConsultModel> callback) {
        // Clearing the flag here means a mark made before this dial is dropped. Only a
        // markDialPending call made after the request goes out, and before its result arrives,
        // leads to the cancel below.
        dialPending = false;
        return crmApi.callConsult(tag, staffId, consultId, phone_number, consultType,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                        // The response is parsed into an internal ServiceCallback so the dial
                        // result can be checked before the caller sees it. The callerTag here is
                        // null, and the caller's callback also receives null as its user tag on
                        // both success and error.
                        parseAndDispatch(apiResponse, TXCallConsultModel.class, new ServiceCallback<TXCallConsultModel>() {
                            @Override
                            public void onSuccess(ApiError response, TXCallConsultModel data, Object userTag) {
                                // 拨号等待中时, 成功后立即取消此次回拨
                                if (data.isSuccess && dialPending) {
                                    // Clearing the flag before cancelling means one mark cancels
                                    // at most one dial. The cancel reuses this dial's tag and
                                    // callId and passes no callback, so nobody is told its
                                    // outcome.
                                    dialPending = false;
                                    CrmConsultService.this.loadConsultFlag(tag, data.callId, null);
                                }
                                if (callback != null) {
                                    callback.onSuccess(response, data, null);
                                }
                            }

                            @Override
                            public void onError(ApiError2 error, Object userTag) {
                                if (callback != null) {
                                    callback.onError(error, null);
                                }
                            }
                        }, null);
                    }
                });
    }

    /**
     * Only sets the flag. It takes effect if the result of a callConsult already in flight arrives
     * afterwards, because callConsult resets the flag when it starts.
     */
    public void markDialPending() {
        dialPending = true;
    }

    //取消回拨
    public RequestHandle loadConsultFlag(Object userTag, String callId,
                                         final ServiceCallback<TXBooleanDataModel> callback) {
        // Sends cancelBidirectionalCall for the given callId and dispatches with a null callerTag.
        // callConsult calls this with a null callback.
        return crmApi.cancelBidirectionalCall(userTag, callId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXBooleanDataModel.class, callback, null);
            }
        });
    }

    /**
     * Stored as a cached string under a fixed key. getDialMobile reads the same key and passes an
     * empty string as the default.
     */
    public void saveDialMobile(String dialMobile) {
        ModelCacheManager.getInstance().putCachedString("txc.third.dial.mobile", dialMobile);
    }

    public String getDialMobile() {
        return ModelCacheManager.getInstance().getCachedString("txc.third.dial.mobile", "");
    }

    //检查咨询是否重复
    public RequestHandle loadStudentExists(Object userTag, long consultId,
                                           final ServiceCallback<TXIsExistStuModel> callback,
                                           final Object callerTag) {
        // The third argument is fixed at 0L; only the consult id changes from call to call.
        return crmApi.isExistStu(userTag, consultId, 0L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXIsExistStuModel.class, callback, callerTag);
            }
        });
    }

    //合并咨询
    public RequestHandle mergeConsult(final Object tag, final TXMergeConsultInfoModel infoModel,
                                      final ServiceCallback<TXBooleanDataModel> callback, final Object callerTag) {
        // The whole merge info model is handed to mergeConsulter, and the result is parsed as a
        // boolean data model.
        return crmApi.mergeConsulter(tag, infoModel, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXBooleanDataModel.class, callback, callerTag);
            }
        });
    }

    /**
     * No callerTag is accepted, so the result is dispatched with null in its place.
     */
    public RequestHandle registerConsulter(Object tag, String courseId, String name, long birthday,
                                           ServiceCallback<TXCRegisterConsulterModel> callback) {
        return crmApi.regConsulter(tag, courseId, name, birthday, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXCRegisterConsulterModel.class, callback, null);
            }
        });
    }

    //修改咨询类型
    public RequestHandle loadConsultByType(final Object userTag, long consultId, int consultType,
                                           final ServiceCallback<TXNullableDataModel> callback,
                                           final Object callerTag) {
        return crmApi.changeConsultStatus(userTag, consultId, consultType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    // status 为 true 时发送 0, 否则发送 1
    public RequestHandle updateConsultFlag(final Object userTag, long consultId,
                                           boolean status, String value,
                                           final ServiceCallback<TXNullableDataModel> callback, final Object callerTag) {
        int consultStatus = status ? 0 : 1;
        // The value string is sent unchanged along with the mapped 0/1 status.
        return crmApi.changeStatus(userTag, consultId, consultStatus, value, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    public RequestHandle loadConsultConvert(final Object tag, long consult_id,
                                            final ServiceCallback<TXConsultConvertModel> callback,
                                            final Object callerTag) {
        // Sends convert for the consult id and parses the response into TXConsultConvertModel.
        return crmApi.convert(tag, consult_id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXConsultConvertModel.class, callback, callerTag);
            }
        });
    }

    //获取咨询状态配置
    public RequestHandle changeStatus(Object userTag,
                                      final ServiceCallback<TXChangeStatusModel> callback, final Object callerTag) {
        return crmApi.getConsultStatusConfig(userTag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXChangeStatusModel.class, callback, callerTag);
            }
        });
    }

    /**
     * 获取线索跟踪记录
     *
     * @param consultId id
     */
    public RequestHandle loadClueHistory(Object userTag, long consultId,
                                         final ResultCallback<TXClueHistoryModel> callback, final Object callerTag) {
        // The result goes through loadModel to a ResultCallback, not through parseAndDispatch to a
        // ServiceCallback.
        return crmApi.listAttrLog(userTag, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                loadModel(apiResponse, TXClueHistoryModel.class, callback, callerTag);
            }
        });
    }

    public RequestHandle loadConsultAttr(Object userTag, long consultId,
                                         final ServiceCallback<TXNullableDataModel> callback,
                                         final Object callerTag) {
        // Sends pull for the consult id and parses the response into TXNullableDataModel, the same
        // way loadConsultExists does with push.
        return crmApi.pull(userTag, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    //查看前联系人员
    public RequestHandle loadWorkmateList(Object userTag, int pages, long consultId,
                                          final ServiceCallback<TXWorkmateListDataModel> callback,
                                          final Object callerTag) {
        // Passes the page number and consult id to selectAccount, parsed into
        // TXWorkmateListDataModel.
        return crmApi.selectAccount(userTag, pages, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXWorkmateListDataModel.class, callback, callerTag);
            }
        });
    }

    //默认课程顾问
    public RequestHandle loadCourseConsultants(Object userTag, int type, long courseId,
                                               final TXDataService.ModelCallback<TXCourseConsultantModel> callback,
                                               final Object callerTag) {
        // Calls the same selectAccount as loadWorkmateList, with type and courseId in the same
        // argument positions. The response is delivered through loadModel as
        // TXCourseConsultantModel.
        return crmApi.selectAccount(userTag, type, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                loadModel(apiResponse, TXCourseConsultantModel.class, callback, callerTag);
            }
        });
    }

    //咨询来源
    public RequestHandle loadConsultSources(Object userTag, int page, int pageSize,
                                            final TXDataService.ModelCallback<TXCConsultSourceListDataModel> callback,
                                            final Object callerTag) {
        // page and pageSize are passed through unchanged; the result is delivered through
        // loadModel.
        return crmApi.selectSource(userTag, page, pageSize, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                loadModel(apiResponse, TXCConsultSourceListDataModel.class, callback, callerTag);
            }
        });
    }

    public RequestHandle loadConsultByTwoIds(final Object userTag, long consultId, long adviserId,
                                             final ServiceCallback<TXNullableDataModel> callback,
                                             final Object callerTag) {
        // Sends passTo with the consult id and the adviser id.
        return crmApi.passTo(userTag, consultId, adviserId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    //获取热门标签
    public RequestHandle loadHotTags(final Object userTag, final ServiceCallback<TXTagHot> callback,
                                     final Object callerTag) {
        // Takes no parameters besides the tags and parses the hot tag list into TXTagHot.
        return crmApi.hotTagList(userTag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXTagHot.class, callback, callerTag);
            }
        });
    }

    //删除咨询人
    public RequestHandle loadConsultInfo(Object userTag, long consultId,
                                         final ServiceCallback<TXNullableDataModel> callback,
                                         final Object callerTag) {
        return crmApi.deleteConsult(userTag, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    public RequestHandle loadConsultExists(Object userTag, long consultId,
                                           final ServiceCallback<TXNullableDataModel> callback,
                                           final Object callerTag) {
        // Sends push for the consult id and parses the response into TXNullableDataModel.
        return crmApi.push(userTag, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXNullableDataModel.class, callback, callerTag);
            }
        });
    }

    //获取咨询课程
    public RequestHandle loadConsultClassList(Object userTag, final TXDataService.ModelCallback<TXConsultClassListModel> callback,
                                              final Object callerTag) {
        return crmApi.outline(userTag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                // The wrapper caches a result only when its error code is 0 and its model is
                // non-null, under the key that loadCachedConsultClassList reads. It then forwards
                // every result, success or error, to the caller's callback if there is one.
                loadModel(apiResponse, TXConsultClassListModel.class, new ResultCallback<TXConsultClassListModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXConsultClassListModel model, Object o) {
                        if (apiError.code == 0L && model != null) {
                            ObjectCache.getInstance().put("txc.cache.consult.type.list.key.v2", model);
                        }
                        if (callback != null) {
                            callback.onModelResult(apiError, model, o);
                        }
                    }
                }, callerTag);
            }
        });
    }

    public boolean loadCachedConsultClassList(final TXDataService.ModelCallback<TXConsultClassListModel> callback, final Object callerTag) {
        // Returns true only when a cached model with a non-empty list exists and a callback was
        // given; the callback is then called synchronously before returning. In every other case
        // it returns false without calling anything, including when data is cached but the
        // callback is null, so a caller can fall back to loadConsultClassList.
        TXConsultClassListModel cachedModel = ObjectCache.getInstance().get("txc.cache.consult.type.list.key.v2", TXConsultClassListModel.class);
        if (cachedModel != null && cachedModel.list != null && cachedModel.list.size() > 0 && callback != null) {
            // emptyServiceResult stands in for the error argument so cached data looks like a success to
            // the callback.
            callback.onModelResult(ApiError2.from(emptyServiceResult()), cachedModel, callerTag);
            return true;
        }
        return false;
    }


    //获取全部咨询
    public RequestHandle loadConsultList(Object userTag, final Hashtable<String, String> getParams,
                                         final ServiceCallback<TXConsultListNewModel> callback, final Object callerTag) {
        // The query parameters go to list exactly as given in the Hashtable; no defaults are added
        // here.
        return crmApi.list(userTag, getParams, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXConsultListNewModel.class, callback, callerTag);
            }
        });
    }

    //获取咨询信息
    public RequestHandle loadClueInfo(Object userTag, long consultId, final ServiceCallback<TXClueInfoDataModel> callback,
                                      final Object callerTag) {

        return crmApi.getConsultInfo(userTag, consultId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXClueInfoDataModel.class, callback, callerTag);
            }
        });

    }

    //新增咨询
    public RequestHandle addConsult(final Object userTag, long userId, int type, ArrayList<TXCustomFieldMode.Field> fields, final ServiceCallback<TXAddConsultResultModel> callback, final Object callerTag) {
        // Each Field becomes a SendField that copies key, label, isRequired and values, with the
        // type enum replaced by its getValue() result. fields and each field's type must be
        // non-null, because both are dereferenced here.
        ArrayList<TXCustomFieldMode.SendField> sendFields = new ArrayList<>();
        for (TXCustomFieldMode.Field field : fields) {
            TXCustomFieldMode.SendField sendField = new TXCustomFieldMode.SendField();
            sendField.key = field.key;
            sendField.label = field.label;
            sendField.type = field.type.getValue();
            sendField.isRequired = field.isRequired;
            sendField.values = field.values;
            sendFields.add(sendField);
        }
        // The converted list is sent as one JSON string. The third argument is fixed at 0, and
        // userId and type are passed through.
        return crmApi.saveConsultUser(userTag, userId, 0, type, JsonUtils.toJson(sendFields), new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseAndDispatch(apiResponse, TXAddConsultResultModel.class, callback, callerTag);
            }
        });
    }


    public RequestHandle loadConsultTrace(Object userTag, long consultId, long studentId, final TXDataService.ResultCallback callback,
                                          final Object callerTag) {
        // Sends changeSource with the consult id and student id. The callback is a raw
        // TXDataService.ResultCallback with no type argument.
        return crmApi.changeSource(userTag, consultId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                // Uses loadResult, so the caller gets the unparsed result through its result callback.
                loadResult(apiResponse, callback, callerTag);
            }
        });
    }

}
