/*
 * Wraps the student roster endpoints of RosterApi: student lists and searches, current and past
 * class lists, status lists, courses, per-student info, statistics, comments, account data,
 * custom-field saves and a few actions. Each public method starts one request, returns its handle,
 * and on response parses the body through loadModel, parseAndDispatch or loadResult into the
 * caller's callback. The class lists, the status list and the first page of current students also
 * use ObjectCache. A cached model is delivered with an empty-service-result error, either before
 * the request or through a separate loadCached method, and a successful live response then
 * replaces it, so a caller may get two callbacks.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentAccountModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentClassInfoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCStudentStatusListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCommentListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseConsultantModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCourseModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCustomFieldMode;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXRosterSignupCourseListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentAddSuccessModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentInfoDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXStudentStatisticsInfoDataModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;

import unnamed.RequestHandle;
public class StudentRosterRepository extends TXDataService {

    public static final String TAG = StudentRosterRepository.class.getSimpleName();
    private static final String LOG_TAG = StudentRosterRepository.class.getSimpleName();

    /**
     * This instance is built once per repository from the shared application context, and every
     * request below goes through it.
     */
    private RosterApi rosterApi = new RosterApi(AppContextHolder.getInstance().getAppContext());

    /**
     * Sends the deleteStudent request for studentId and passes the parsed boolean model to the
     * callback.
     */
    public RequestHandle updateRosterInfo(Object tag, Long studentId, final ServiceCallback<TXBooleanDataModel> callback, final Object source) {
        // The key is per user and per student: the user number, then
        // TXRosterInfoDataModel.CACHE_KEY, then the id.
        final String cacheKey = AccountManager.getInstance().getUserNumber() + TXRosterInfoDataModel.CACHE_KEY + studentId;
        return rosterApi.deleteStudent(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                TXBooleanDataModel model = parseAndDispatch(response, TXBooleanDataModel.class, callback, source);
                // Only a parsed model with isSuccess set reaches the hasModel call; a null model
                // or a false result skips it.
                if (model != null && model.isSuccess) {
                    ModelCacheManager.getInstance().hasModel(cacheKey);
                }
            }
        });
    }

    /**
     * Serves the student's past class list cache-first. A cached list is delivered before the
     * request goes out, and the live result follows later.
     */
    public RequestHandle getHistoryClassList(Object tag, Long studentId, final ModelCallback<TXRosterSignupCourseListDataModel> callback, final Object source) {
        // The key ends in studentId, so each student has its own entry; a null studentId appends
        // the text "null".
        final String cacheKey = "txc.cache.roster.history.class.list.key.v3" + studentId;
        // hasKey alone is not relied on, and the value that comes back is still checked for null
        // before use.
        if (ObjectCache.getInstance().hasKey(cacheKey)) {
            TXRosterSignupCourseListDataModel model = ObjectCache.getInstance().get(cacheKey, TXRosterSignupCourseListDataModel.class);
            // The cached delivery carries ApiError2.from(emptyServiceResult()) as its error, and
            // it is skipped when callback is null.
            if (model != null && callback != null)
                callback.onModelResult(ApiError2.from(emptyServiceResult()), model, source);
        }
        return rosterApi.getHistoryCourseList(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXRosterSignupCourseListDataModel.class, new ModelCallback<TXRosterSignupCourseListDataModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXRosterSignupCourseListDataModel model, Object source) {
                        // Only a zero code with a model overwrites the cache, so a failed request
                        // keeps the old list for the next call.
                        if (error.code == 0 && model != null)
                            ObjectCache.getInstance().put(cacheKey, model);
                        if (callback != null) {
                            // The caller gets the live result whether the request succeeded or
                            // failed.
                            callback.onModelResult(error, model, source);
                        }
                    }
                }, source);
            }
        });
    }

    /**
     * Uses the same cache-first flow as getHistoryClassList but with its own key prefix, so the
     * current and past lists never overwrite each other.
     */
    public RequestHandle getCurrentClassList(Object tag, Long studentId, final ModelCallback<TXRosterSignupCourseListDataModel> callback, final Object source) {
        final String cacheKey = "txc.cache.roster.current.class.list.key.v3" + studentId;
        if (ObjectCache.getInstance().hasKey(cacheKey)) {
            TXRosterSignupCourseListDataModel model = ObjectCache.getInstance().get(cacheKey, TXRosterSignupCourseListDataModel.class);
            if (model != null && callback != null)
                callback.onModelResult(ApiError2.from(emptyServiceResult()), model, source);
        }
        return rosterApi.getCurrentCourseList(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXRosterSignupCourseListDataModel.class, new ModelCallback<TXRosterSignupCourseListDataModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXRosterSignupCourseListDataModel model, Object source) {
                        if (error.code == 0 && model != null)
                            ObjectCache.getInstance().put(cacheKey, model);
                        if (callback != null) {
                            callback.onModelResult(error, model, source);
                        }
                    }
                }, source);
            }
        });
    }

    /**
     * Fetches the status list and caches it under the key that loadCachedStudentStatusList reads;
     * nothing is delivered from the cache here.
     */
    public RequestHandle getStudentStatusList(Object tag, final ModelCallback<TXCStudentStatusListModel> callback, final Object source) {
        return rosterApi.getStudentStatusList(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXCStudentStatusListModel.class, new ModelCallback<TXCStudentStatusListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXCStudentStatusListModel model, Object source) {
                        // Unlike the class lists, any zero code is cached, even with a null model;
                        // loadCachedStudentStatusList then treats that null model as a miss.
                        if (error.code == 0)
                            ObjectCache.getInstance().put("txc.cache.roster.student.status.list.key.v2", model);
                        if (callback != null)
                            callback.onModelResult(error, model, source);
                    }
                }, source);
            }
        });
    }

    /**
     * Returns true only when a cached list with at least one entry was handed to a non-null
     * callback, and on true that callback has already run. A non-empty cache with a null callback
     * returns false.
     */
    public boolean loadCachedStudentStatusList(ModelCallback<TXCStudentStatusListModel> callback, Object source) {
        if (ObjectCache.getInstance().hasKey("txc.cache.roster.student.status.list.key.v2")) {
            TXCStudentStatusListModel model = ObjectCache.getInstance().get("txc.cache.roster.student.status.list.key.v2", TXCStudentStatusListModel.class);
            // A null model, a null list and an empty list all count as no cache.
            if (model == null || model.list == null || model.list.size() == 0)
                return false;
            if (callback != null) {
                callback.onModelResult(ApiError2.from(emptyServiceResult()), model, source);
                return true;
            }
        }
        return false;
    }

    /**
     * Passes keyword, type and klass through unchanged and dispatches the parsed course model
     * without caching it.
     */
    public RequestHandle getCourses(Object tag, String keyword, int type, int klass, final ServiceCallback<TXCourseModel> callback, final Object source) {
        return rosterApi.getCourseList(tag, keyword, type, klass, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXCourseModel.class, callback, source);
            }
        });
    }

    /**
     * Reads the course list cache synchronously. callback must be non-null because it is called
     * without a check, and the source it gets is always null.
     */
    public boolean loadCachedCourseList(final ServiceCallback<TXCourseModel> callback) {
        TXCourseModel model = ObjectCache.getInstance().get("txc.cache.roster.course.list.key.v2", TXCourseModel.class);
        if (model != null) {
            callback.onSuccess(emptyServiceResult(), model, null);
            return true;
        }
        return false;
    }

    public RequestHandle getStudentListByKeyword(Object tag, String keyword, int page, final ModelCallback<TXCStudentListModel> callback, final Object source) {
        // The search and the plain list both pass a fixed 100 after the page number and forward
        // the parsed list without caching it.
        return rosterApi.getStudentLessInfoBySearch(tag, keyword, page, 100, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXCStudentListModel.class, callback, source);
            }
        });
    }

    public RequestHandle getStudentList(Object tag, int page, final ModelCallback<TXCStudentListModel> callback, final Object source) {
        return rosterApi.getStudentLessInfoList(tag, page, 100, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXCStudentListModel.class, callback, source);
            }
        });
    }

    /**
     * Only one combination touches the cache: type NOW, pageFlag 1 and refresh true. For example,
     * type NOW with pageFlag 2 neither reads nor writes it, and a refresh with another type goes
     * straight to the network.
     */
    public RequestHandle getStudentListWithFilter(Object tag, final boolean refresh, long name, final int type, int result, String sort, int page, int reverse, int endTime, int beginTime, final int custom1, final int custom2, final int custom3, final int pageFlag, final ModelCallback<TXCStudentListModel> callback, final Object source) {
        // A refresh of the first page of current students is answered from the cache first
        if (type == TXCrmModelConst.StudentStatusType.NOW.getValue() && pageFlag == 1 && refresh) {
            TXCStudentListModel model = ObjectCache.getInstance().get("txc.cache.roster.list.key.v2", TXCStudentListModel.class);
            if (model != null && callback != null) {
                final ApiError error = ApiError2.from(emptyServiceResult());
                // The cached delivery's error code is overwritten with this fixed non-zero value,
                // so it never matches the zero code that the write below requires.
                error.code = 1012020018L;
                callback.onModelResult(error, model, source);
            }
        }

        // Every filter argument is passed through in the order received, followed by a fixed 100.
        return rosterApi.getFilteredStudentLessInfoList(tag, name, type, result, sort, page, reverse, endTime, beginTime, custom1, custom2, custom3, pageFlag, 100, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXCStudentListModel.class, new ModelCallback<TXCStudentListModel>() {
                    @Override
                    public void onModelResult(final ApiError error, final TXCStudentListModel model, final Object source) {
                        // Repeats the three conditions of the read above and adds a zero code, so
                        // a failed refresh or a later page never replaces the cached first page.
                        if (error.code == 0 && type == TXCrmModelConst.StudentStatusType.NOW.getValue() && pageFlag == 1 && refresh)
                            ObjectCache.getInstance().put("txc.cache.roster.list.key.v2", model);
                        if (callback != null) {
                            callback.onModelResult(error, model, source);
                        }
                    }
                }, source);
            }
        });
    }

    /**
     * Fetches class info for all students of a list in one request by sending their ids as a
     * single string; model.list must be non-null.
     */
    public RequestHandle getStudentClassInfo(Object tag, @NonNull TXCStudentListModel model, ModelCallback<TXCStudentClassInfoModel> callback) {
        StringBuilder sb = new StringBuilder();

        // Comma-separated list of student ids
        for (int i = 0; i < model.list.size(); i++) {
            // A comma goes before every id except the first. Ids 5, 9 and 12 give "5,9,12", one id
            // gives "5", and an empty list sends no ids.
            if (i > 0)
                sb.append(",");

            sb.append(model.list.get(i).studentId);
        }
        return getStudentClassInfoList(tag, sb.toString(), callback);
    }

    private RequestHandle getStudentClassInfoList(Object tag, String s, final ModelCallback<TXCStudentClassInfoModel> callback) {
        return rosterApi.getStudentClassInfoList(tag, s, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                // No source is forwarded, so the callback always receives null as the source.
                loadModel(response, TXCStudentClassInfoModel.class, callback, null);
            }
        });
    }

    /**
     * Fetches one student's profile and parses it into the service callback without caching it.
     */
    public RequestHandle getStudentInfo(Object tag, Long studentId, final ServiceCallback<TXStudentInfoDataModel> callback, final Object source) {
        return rosterApi.getStudentInfo(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXStudentInfoDataModel.class, callback, source);
            }
        });
    }

    /**
     * Fetches the statistics for studentId and hands the parsed model to loadModel without caching
     * it.
     */
    public RequestHandle getStudentStatistics(Object tag, Long studentId, final ModelCallback<TXStudentStatisticsInfoDataModel> callback, final Object source) {
        return rosterApi.getStudentStatisticsInfo(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXStudentStatisticsInfoDataModel.class, callback, source);
            }
        });
    }

    /**
     * Converts each form field into a SendField, serializes the list to JSON and sends it with id
     * and classType. data must be non-null, and so must each field's type.
     */
    public RequestHandle addStudent(Object tag, long id, ArrayList<TXCustomFieldMode.Field> data, int classType, final ServiceCallback<TXStudentAddSuccessModel> callback, final Object source) {

        ArrayList<TXCustomFieldMode.SendField> sendFields = new ArrayList<>();
        for (TXCustomFieldMode.Field f : data) {
            TXCustomFieldMode.SendField sendField = new TXCustomFieldMode.SendField();
            sendField.key = f.key;
            sendField.label = f.label;
            // The enum type is sent as its numeric value from getValue.
            sendField.type = f.type.getValue();
            sendField.isRequired = f.isRequired;
            sendField.values = f.values;
            sendFields.add(sendField);
        }
        // The whole field list travels as one JSON string parameter.
        String list = JsonUtils.toJson(sendFields);
        return rosterApi.saveStudentCustomFields(tag, id, list, classType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXStudentAddSuccessModel.class, callback, source);
            }
        });
    }

    /**
     * Consultant choices come from the account-selection request, and the source is always null.
     */
    public RequestHandle getCourseConsultant(Object tag, final ServiceCallback<TXCourseConsultantModel> callback) {
        return rosterApi.getAccountSelection(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXCourseConsultantModel.class, callback, null);
            }
        });
    }

    /**
     * All arguments are forwarded unchanged, and the parsed comment list goes to the model
     * callback.
     */
    public RequestHandle getComments(Object tag, TXCrmModelConst.StudentType type, long id, boolean week, int start, int page, ModelCallback<TXCommentListDataModel> callback, Object source) {
        return rosterApi.getCommentList(tag, type, id, week, start, page, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXCommentListDataModel.class, callback, source);
            }
        });
    }

    /**
     * Sends RosterApi's passStudentTo request for the student and course ids, and loadResult
     * reports only the outcome, with no model parsed.
     */
    public RequestHandle getRosterDetail(Object tag, long studentId, long courseId, ResultCallback callback, Object source) {
        return rosterApi.passStudentTo(tag, studentId, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadResult(response, callback, source);
            }
        });
    }

    /**
     * Requests the finance account info for id, forwards cost and payment as given, and parses the
     * reply into TXCStudentAccountModel.
     */
    public RequestHandle getStudentAccount(Object tag, long id, int cost, int payment, ModelCallback<TXCStudentAccountModel> callback, Object source) {
        return rosterApi.getFinanceAccountInfo(tag, id, cost, payment, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                loadModel(response, TXCStudentAccountModel.class, callback, source);
            }
        });
    }
}
