/*
 * Wraps the teacher and course lesson APIs so screens get parsed models and results instead of raw
 * responses. Each method starts one request and returns its handle; when the response arrives, the
 * inherited loadModel, loadResult or parseModelList turn it into a callback. Some methods add a
 * local cache: the teacher list per course and teacher details are kept in CacheManager and may be
 * delivered from cache before the network result, and deleting a teacher also trims the locally
 * stored all-teachers list.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAddTeacherInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAllTeacherInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETeacherMainRemoveAllModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TeacherRequestManager extends DataCallbacks {

    private TeacherApi teacherApi;
    private CourseApi courseLessonApi;

    /**
     * Both API clients are built from the application context held by AppContextHolder.
     */
    public TeacherRequestManager() {
        this.teacherApi = new TeacherApi(AppContextHolder.getInstance().getAppContext());
        this.courseLessonApi = new CourseApi(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle fetchLessonList(Object tag, long teacherId, long startTime, final DataCallbacks.ResultCallback<TXCourseLessonListModel> callback, final Object data) {

        // Only teacherId and startTime vary; the four remaining numeric arguments are always 0
        // here.
        return courseLessonApi.listLessons(tag, teacherId, startTime, 0L, 0L, 0L, 0L, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
                loadModel(request, TXCourseLessonListModel.class, callback, data);
            }
        });

    }

    public RequestHandle fetchOrgTeacherList(Object tag, final String keyword, long course_id, final DataCallbacks.ResultCallback<TXOrgTeacherListModel> callback, final Object data) {
        // One cache entry per course, e.g. course_id 5 uses the key
        // txe.cache.org.teacher.list.v2_5.
        final String cacheKey = "txe.cache.org.teacher.list.v2_" + course_id;
        // Only an empty keyword reads the cache; on a hit the callback gets the cached list at
        // once with emptyServiceResult, and gets the network result again later.
        if (TextUtils.isEmpty(keyword)) {
            if (CacheManager.getInstance().hasModel(cacheKey)) {
                TXOrgTeacherListModel listModel = CacheManager.getInstance().getModel(cacheKey, TXOrgTeacherListModel.class);
                if (listModel != null && callback != null) {
                    callback.onModelResult(emptyServiceResult(), listModel, data);
                }
            }
        }
        return teacherApi.listTeachersWithCourse(tag, keyword, course_id, 0, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
                // A wrapping callback sees the parsed result first so it can update the cache
                // before forwarding it unchanged.
                loadModel(request, TXOrgTeacherListModel.class, new ResultCallback<TXOrgTeacherListModel>() {
                    @Override
                    public void onModelResult(ApiResult ApiResult, TXOrgTeacherListModel model, Object data) {
                        if (ApiResult.code == 0) {
                            // Search results for a keyword are never cached, and a failed or null
                            // result leaves the cache as it was.
                            if (TextUtils.isEmpty(keyword) && model != null) {
                                CacheManager.getInstance().putModel(cacheKey, model);
                            }
                        }
                        if (callback != null) callback.onModelResult(ApiResult, model, data);
                    }
                }, data);
            }
        });
    }


    /**
     * 删除老师
     */
    public RequestHandle deleteAllTeacher(Object tag, final long lastId, final TXDataService.ResultCallback callback) {
        // callback must be non-null because it is called unconditionally. Its data argument is the
        // raw RequestDumper, not a parsed model.
        return teacherApi.deleteTeacher(tag, lastId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, final RequestDumper response) {
                loadResult(request, new TXDataService.ResultCallback() {
                    @Override
                    public void onResult(ApiResult ApiResult, Object data) {
                        if (ApiResult.code == 0) {
                            // On success the locally stored all-teachers list is read, the first
                            // entry whose lastId matches is removed, and the list is written back;
                            // with no match nothing is written.
                            final List<TXEAllTeacherInfoModel> allTeacherInfoModelList = PrefManager.getInstance().getModelList("txe.cache.all.teacher.list.v2", new TypeToken<List<TXEAllTeacherInfoModel>>() {
                            });
                            if(allTeacherInfoModelList != null){
                                TXEAllTeacherInfoModel in = null;
                                for(TXEAllTeacherInfoModel item : allTeacherInfoModelList){
                                    if(item.lastId == lastId) {
                                        in = item;
                                        break;
                                    }
                                }
                                if(in != null){
                                    allTeacherInfoModelList.remove(in);
                                    PrefManager.getInstance().putModelList("txe.cache.all.teacher.list.v2",allTeacherInfoModelList);
                                }
                            }
                        }
                        callback.onResult(ApiResult, response);
                    }
                }, null);
            }
        });
    }

    public RequestHandle fetchTeacherMainList(Object tag, final int status, final int careerId, final int sortType, int pageNumber, String teacherName, final ListCallback<TXETeacherMainModel> callback) {
        // Requests a fixed page size of 20 for the given page number.
        return teacherApi.listOrgTeachers(tag, status, careerId,sortType, pageNumber,teacherName, 20,new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
                // status is handed to parseModelList as its data argument, and callback must be
                // non-null since it is called without a check.
                parseModelList(request, TXETeacherMainModel.class, new ListCallback<TXETeacherMainModel>() {
                    @Override
                    public void notifyListCallback(ApiResult ApiResult, List<TXETeacherMainModel> teachers, Object data) {
                       callback.notifyListCallback(ApiResult,teachers,data);
                    }
                }, status);
            }
        });
    }

    public RequestHandle addTeacher(Object tag, TXEAddTeacherInfoModel addTeacherInfoModel ,final TXDataService.ResultCallback callback, final Object data) {
        // addTeacherInfoModel and its gender must be non-null, as both are dereferenced while
        // building the request; id is sent as given.
        return teacherApi.saveTeacher(tag, addTeacherInfoModel.id,
                addTeacherInfoModel.gender.getValue(),
                addTeacherInfoModel.name,
                addTeacherInfoModel.mobile,
                addTeacherInfoModel.remark,
                addTeacherInfoModel.birthday,
                addTeacherInfoModel.avatarId,
                new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
                // The caller's data is passed through to the callback untouched.
                loadResult(request,callback,data);
            }
        });
    }

    public RequestHandle fetchTeacherDetail(Object tag, final long tearcherId, final ResultCallback<TXEAddTeacherInfoModel> callback) {
        final String cacheKey = "txe.cache.teacher.detail.info.v2_" + tearcherId;

        // A cached detail, if any, is delivered first with a fixed result code, before the request
        // is sent.
        TXEAddTeacherInfoModel model = CacheManager.getInstance().getModel(cacheKey, TXEAddTeacherInfoModel.class);
        if (model != null && callback != null) {
            callback.onModelResult(ApiResult.fromCode(1012020018L), model, null);
        }

        return teacherApi.getTeacherDetail(tag, tearcherId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
                loadModel(request, TXEAddTeacherInfoModel.class, new ResultCallback<TXEAddTeacherInfoModel>() {
                    @Override
                    public void onModelResult(ApiResult ApiResult, TXEAddTeacherInfoModel model, Object data) {
                        // The network result goes to the callback before the cache is updated, so
                        // a caller can receive two deliveries for one call.
                        if (callback != null) {
                            callback.onModelResult(ApiResult,model,data);
                        }
                        // Only a successful non-null detail replaces the cached entry.
                        if (ApiResult.code == 0) {
                            if (model != null) {
                                CacheManager.getInstance().putModel(cacheKey, model);
                            }
                        }

                    }
                }, null);
            }
        });

    }

    public RequestHandle removeTeacher(Object tag, long lastId, final TXDataService.ResultCallback callback){
        // Sends teacherApi.reuseTeacher for lastId and reports only the plain result.
        return teacherApi.reuseTeacher(tag,lastId,new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
             loadResult(request,callback,null);
            }
        });
    }

    public RequestHandle deleteTeacher(Object tag, long lastId, final TXDataService.ResultCallback callback){
        // Sends teacherApi.softDeleteTeacher for lastId; unlike deleteAllTeacher it does not touch
        // the local all-teachers list.
        return teacherApi.softDeleteTeacher(tag,lastId,new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
                loadResult(request,callback,null);
            }
        });
    }

    public RequestHandle removeAllTeachers(Object tag, int status, final ApiCallbacks.ApiCallback<TXETeacherMainRemoveAllModel> callback){
        return teacherApi.deleteAllTeachers(tag,status,new ResponseCallback() {
            @Override
            public void onResult(ApiResponse request, RequestDumper response) {
             // Parses the response into a TXETeacherMainRemoveAllModel with no data argument.
             loadModel(request, TXETeacherMainRemoveAllModel.class,callback,null);
            }
        });
    }
}
