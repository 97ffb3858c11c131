/*
 * Wraps a course REST client so that each public method builds request parameters, calls one
 * CourseApi method and turns the ApiResponse into callback calls through the parse and dispatch
 * helpers it relies on (parseModel, parseModelList, parseAndDispatch, dispatchRawCallback). The
 * course list, course detail, course student list and course teacher list loads also use
 * ObjectCache: a cached model is delivered first, then the network result, and a successful result
 * is written back under the same key. The course detail key is shared with setCourseFinishStatus,
 * which rewrites the cached finish status after the request returns. Separately from the network,
 * the instance keeps two in-memory maps of student lists keyed by lesson id and course id.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.base.util.TXAsyncTask;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendSingleScheduleListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseStudentDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTableItemModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTableListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAddLessonDefaultInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseLessonModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgStudentListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXOrgTeacherListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXTeacherDetailListModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Each instance owns its own api client and its own student maps, so student lists stored through
 * one instance are not visible through another.
 */
public class CourseRegistered extends ServiceDataHelper {

    /**
     * Created once in the constructor; every request method below goes through this client, and
     * request tags are passed through unchanged so callers can cancel by tag.
     */
    private CourseApi api;

    /**
     * Lazily created by setLessonStudents; it stays null until the first call, which is why the
     * getters and removeStudents check for null before using it.
     */
    private HashMap<Long, List<TXEOrgStudentModel>> studentsByLesson;
    /**
     * Same lazy creation as studentsByLesson, but filled by setCourseStudents and keyed by course
     * id.
     */
    private HashMap<Long, List<TXEOrgStudentModel>> studentsByCourse;

    public CourseRegistered() {
        // Uses the application context from the AppContextHolder singleton instead of taking a
        // context from the caller.
        api = new CourseApi(AppContextHolder.getInstance().getAppContext());
    }

    /**
     * The callback may fire twice: once synchronously with the cached list, before the request is
     * even sent, and again with the network result. Any filtered or paged request skips the cache
     * and gets only the network result.
     */
    public RequestHandle loadCourseList(Object tag, final boolean useCache, final String keyword, final int page, final int pageSize, final int years, final long classTimeMin, final long classTimeMax, final long[] teacherIds, final long[] roomIds, final int anchor, final String module, final String order, final int offset, final ModelCallback<TXECourseListModel> callback, final Object extra) {
        // One cache entry per years value; for example, years 2 gives the key
        // "txe.cache.course.list.v3_2", so lists for different years never overwrite each other.
        final String cacheKey = "txe.cache.course.list.v3_" + years;
        // The cache is read only for the default request: empty keyword, offset 1, both class
        // times 0, both id arrays null, pageSize -1 and page 0. An empty id array is not null, so
        // it skips the cache even though it sends no filter.
        if (useCache && TextUtils.isEmpty(keyword) && offset == 1 && classTimeMin == 0 && classTimeMax == 0 && teacherIds == null && roomIds == null && pageSize == -1 && page == 0) {
            TXECourseListModel model = ObjectCache.getInstance().get(cacheKey, TXECourseListModel.class);
            if (model != null && callback != null) {
                callback.onModelResult(emptyServiceResult(), model, extra);
            }
        }

        // Joins the ids as a comma list despite the Json name; {3, 7} builds ",3,7" and
        // substring(1) drops the leading comma to give "3,7". A null or empty array leaves null,
        // so no teacher filter is sent.
        String teacherIdsJson = null;
        if (teacherIds != null && teacherIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (long id : teacherIds) {
                sb.append(",").append(id);
            }
            teacherIdsJson = sb.substring(1);
        }
        // Same joining as the teacher ids; for example {12} gives "12". A null or empty array
        // sends no room filter.
        String roomIdsJson = null;
        if (roomIds != null && roomIds.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (long id : roomIds) {
                sb.append(",").append(id);
            }
            roomIdsJson = sb.substring(1);
        }
        return api.listCourses(tag, keyword, page, pageSize, years, classTimeMin, classTimeMax, teacherIdsJson, roomIdsJson, anchor, module, order, offset, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXECourseListModel.class, new ModelCallback<TXECourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXECourseListModel object, Object extra) {
                        // The write-back condition repeats the read condition from above and also
                        // needs error code 0 and a non-null model, so a failed, filtered or paged
                        // response never replaces the cached default list.
                        if (error.code == 0 && useCache && offset == 1 && TextUtils.isEmpty(keyword) && object != null && classTimeMin == 0 && classTimeMax == 0 && teacherIds == null && roomIds == null && pageSize == -1 && page == 0) {
                            ObjectCache.getInstance().put(cacheKey, object);
                        }
                        if (callback != null) {
                            // The caller gets the network result on error as well, so a cached
                            // list already shown may be followed by an error callback.
                            callback.onModelResult(error, object, extra);
                        }
                    }
                }, extra);
            }
        });
    }

    /**
     * Cached and fresh results go to different callbacks: itemCallback gets only a cache hit,
     * callback gets only the network result. The cache lookup runs in a TXAsyncTask apart from the
     * request, so this code does not order the two deliveries.
     */
    public RequestHandle loadCourseDetail(Object tag, final long courseId, final DataCallbacks.ItemCallback<TXECourseDetailModel> itemCallback, final ModelCallback<TXECourseDetailModel> callback, final Object extra) {
        final String cacheKey = "txe.cache.course.detail.v2_" + courseId;
        if (itemCallback != null) {
            new TXAsyncTask<String, Object, TXECourseDetailModel>() {
                @Override
                protected TXECourseDetailModel doInBackground(String... params) {
                    String key = params[0];
                    // A miss returns null, and onPostExecute then skips itemCallback, so
                    // itemCallback is invoked only when a cached detail exists.
                    if (ObjectCache.getInstance().has(key)) {
                        return ObjectCache.getInstance().get(key, TXECourseDetailModel.class);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(TXECourseDetailModel obj) {
                    if (obj != null) {
                        // A cache hit is reported with an error built from code 0, the same code
                        // the network paths treat as success.
                        itemCallback.onItem(ApiError.fromCode(0), obj, extra);
                    }
                }
            }.execute(new String[]{cacheKey});
        }

        return api.getCourseDetail(tag, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXECourseDetailModel.class, new ModelCallback<TXECourseDetailModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXECourseDetailModel object, Object extra) {
                        // Refreshes the detail cache on success; setCourseFinishStatus later reads
                        // this entry and writes it back under the same key.
                        if (error.code == 0 && object != null) {
                            ObjectCache.getInstance().put(cacheKey, object);
                        }
                        if (callback != null) {
                            callback.onModelResult(error, object, extra);
                        }
                    }
                }, extra);
            }
        });
    }

    /**
     * Follows the cache-then-network pattern with one entry per course; for example, course 42
     * uses "txe.cache.course.student.list.v2_42", so the callback can fire twice when the keyword
     * is empty.
     */
    public RequestHandle loadCourseStudentList(Object tag, final long courseId, final String keyword, final ModelCallback<TXOrgStudentListModel> callback, final Object extra) {
        final String cacheKey = "txe.cache.course.student.list.v2_" + courseId;
        // 搜索的时候不要读取缓存
        if (TextUtils.isEmpty(keyword) && ObjectCache.getInstance().has(cacheKey)) {
            TXOrgStudentListModel model = ObjectCache.getInstance().get(cacheKey, TXOrgStudentListModel.class);
            if (model != null && callback != null) {
                callback.onModelResult(emptyServiceResult(), model, extra);
            }
        }

        return api.listCourseStudents(tag, courseId, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXOrgStudentListModel.class, new ModelCallback<TXOrgStudentListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXOrgStudentListModel object, Object extra) {
                        // 搜索的时候不要更新缓存
                        if (error.code == 0 && TextUtils.isEmpty(keyword) && object != null) {
                            ObjectCache.getInstance().put(cacheKey, object);
                        }
                        if (callback != null) {
                            callback.onModelResult(error, object, extra);
                        }
                    }
                }, extra);
            }
        });
    }

    /**
     * Uses the same cache-then-network pattern as the student list, but has no keyword, so a
     * cached teacher list is always delivered first when present and always refreshed on success.
     */
    public RequestHandle loadCourseTeacherList(Object tag, final long courseId, final ModelCallback<TXOrgTeacherListModel> callback, final Object extra) {
        final String cacheKey = "txe.cache.course.teacher.list.v2_" + courseId;
        if (ObjectCache.getInstance().has(cacheKey)) {
            TXOrgTeacherListModel model = ObjectCache.getInstance().get(cacheKey, TXOrgTeacherListModel.class);
            if (model != null && callback != null) {
                callback.onModelResult(emptyServiceResult(), model, extra);
            }
        }

        return api.listCourseTeachers(tag, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXOrgTeacherListModel.class, new ModelCallback<TXOrgTeacherListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXOrgTeacherListModel object, Object extra) {
                        if (error.code == 0 && object != null) {
                            ObjectCache.getInstance().put(cacheKey, object);
                        }
                        if (callback != null) {
                            callback.onModelResult(error, object, extra);
                        }
                    }
                }, extra);
            }
        });
    }

    /**
     * Sends courseId and keyword through api.addCourseStudents and reports a boolean result model
     * to the ServiceCallback. No cache entry is touched, so a cached student list keeps its old
     * contents until the next load.
     */
    public RequestHandle setCourseStudentStatus(Object tag, final long courseId, final String keyword, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        return api.addCourseStudents(tag, courseId, keyword, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * A plain pass-through: the response is parsed straight into the caller's callback, with no
     * cache involved.
     */
    public RequestHandle loadCourseStudentDetail(Object tag, final long courseId, final long studentId, final ModelCallback<TXCourseStudentDetailModel> callback, final Object extra) {
        return api.getCourseStudentDetail(tag, courseId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseStudentDetailModel.class, callback, extra);
            }
        });
    }

    /**
     * Sends the course and student ids through api.unbindCourseRoom and reports the boolean
     * result.
     */
    public RequestHandle removeCourseStudent(Object tag, final long courseId, final long studentId, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        return api.unbindCourseRoom(tag, courseId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Serialises the id set with JsonUtils and sends it through api.addCourseTeachers; the set's
     * iteration order decides the order of ids in the payload.
     */
    public RequestHandle addCourseStudents(Object tag, final long courseId, Set<Long> studentIds, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        String studentIdsJson = JsonUtils.toString(studentIds);
        return api.addCourseTeachers(tag, courseId, studentIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Serialises the long array with JsonUtils and sends it through api.delCourseTeachers.
     */
    public RequestHandle replaceCourseStudents(Object tag, final long courseId, long[] studentIds, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        String studentIdsJson = JsonUtils.toString(studentIds);
        return api.delCourseTeachers(tag, courseId, studentIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Serialises the id set with JsonUtils and sends it through api.addCourseRooms.
     */
    public RequestHandle removeCourseStudents(Object tag, final long courseId, Set<Long> studentIds, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        String studentIdsJson = JsonUtils.toString(studentIds);
        return api.addCourseRooms(tag, courseId, studentIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Parses the lesson list for one course straight into the caller's callback.
     */
    public RequestHandle loadCourseLessons(Object tag, final long courseId, final ModelCallback<TXCourseLessonListModel> callback, final Object extra) {
        return api.listLessonsByCourseId(tag, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseLessonListModel.class, callback, extra);
            }
        });
    }

    /**
     * Fetches default values for a new lesson for the given course and student and parses them
     * straight into the callback.
     */
    public RequestHandle loadAddLessonDefaults(Object tag, final long courseId, long studentId, final ModelCallback<TXEAddLessonDefaultInfoModel> callback, final Object extra) {
        return api.getDefaultLessons(tag, courseId, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXEAddLessonDefaultInfoModel.class, callback, extra);
            }
        });
    }

    /**
     * A null or empty id array fails fast with service error code 1012020013 and returns null
     * without sending anything, so callers must allow for a null handle. Otherwise the ids go as
     * JSON through api.addLessonStudents.
     */
    public RequestHandle removeLessons(Object tag, long courseId, long[] lessonIds, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        if (lessonIds == null || lessonIds.length == 0) {
            if (callback != null) {
                callback.onError(ServiceError.fromCode(1012020013L), extra);
            }
            return null;
        }
        String lessonIdsJson = JsonUtils.toString(lessonIds);
        return api.addLessonStudents(tag, courseId, lessonIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Wraps the single course id in a JSON array by hand; for example, 42 becomes "[42]", which is
     * sent through api.deleteOrgTimeSpan. The response is handed to the DataBackCallback without
     * being parsed into a model.
     */
    public RequestHandle loadLessonsBrief(Object tag, long courseId, final DataBackCallback callback, final Object extra) {
        String lessonIdsJson = "[" + courseId + "]";
        return api.deleteOrgTimeSpan(tag, lessonIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * Sends lessonId and courseId through api.listLessonsByStudentId and parses the response as a
     * list of lesson models for a ListDataCallback.
     */
    public RequestHandle loadCourseLesson(Object tag, long lessonId, long courseId, final ListDataCallback<TXECourseLessonModel> callback, final Object extra) {
        return api.listLessonsByStudentId(tag, lessonId, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModelList(response, TXECourseLessonModel.class, callback, extra);
            }
        });
    }

    /**
     * Sends the given id through api.getTeacherCourseLessons and parses a lesson list model.
     */
    public RequestHandle loadLessonList(Object tag, long studentId, final ModelCallback<TXCourseLessonListModel> callback, final Object extra) {
        return api.getTeacherCourseLessons(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseLessonListModel.class, callback, extra);
            }
        });
    }

    /**
     * Passes name, type and value through api.batchUpdateLessons unchanged; this method gives no
     * meaning to type.
     */
    public RequestHandle updateCourse(Object tag, long courseId, String name, int type, String value, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        return api.batchUpdateLessons(tag, courseId, name, type, value, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Parses the detail for one lesson straight into the caller's callback.
     */
    public RequestHandle loadLessonDetail(Object tag, long lessonId, final ModelCallback<TXCourseLessonDetailModel> callback, final Object extra) {
        return api.getLessonDetail(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseLessonDetailModel.class, callback, extra);
            }
        });
    }

    /**
     * After parsing, each raw entry is converted into a TXCourseTableItemModel with Calendar times
     * and an int color, and the results are stored in object.models. If the parse fails or the
     * list is null or empty, models is left as parsed and the callback still runs.
     */
    public RequestHandle loadCourseTable(Object tag, long teacherId, Calendar beginDate, Calendar endDate, final ModelCallback<TXCourseTableListModel> callback, final Object extra) {
        return api.getTimeTable(tag, teacherId, beginDate, endDate, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseTableListModel.class, new ModelCallback<TXCourseTableListModel>() {
                    @Override
                    public void onModelResult(ApiError error, TXCourseTableListModel object, Object extra) {
                        if (error.code == 0 && object != null && object.list != null && object.list.size() > 0) {
                            List<TXCourseTableItemModel> mLists = new ArrayList<TXCourseTableItemModel>();
                            for (int i = 0; i < object.list.size(); i++) {
                                TXCourseTableItemModel mList = new TXCourseTableItemModel();
                                Calendar startTime = Calendar.getInstance();
                                Calendar endTime = Calendar.getInstance();
                                Calendar createTime = Calendar.getInstance();
                                Calendar updateTime = Calendar.getInstance();
                                // All four time fields of every entry are dereferenced, so each
                                // must be non-null. Each field gets its own fresh Calendar, so no
                                // two items share a Calendar instance.
                                startTime.setTime(new Date(object.list.get(i).startTime.getTime()));
                                endTime.setTime(new Date(object.list.get(i).endTime.getTime()));
                                createTime.setTime(new Date(object.list.get(i).createTime.getTime()));
                                updateTime.setTime(new Date(object.list.get(i).updateTime.getTime()));
                                mList.setLessonId(object.list.get(i).lessonId);
                                mList.setIndex(object.list.get(i).index);
                                mList.setStartTime(startTime);
                                mList.setEndTime(endTime);
                                mList.setTeacherId(object.list.get(i).teacherId);
                                mList.setTeacherName(object.list.get(i).teacherName);
                                mList.setRoomId(object.list.get(i).roomId);
                                mList.setRoomName(object.list.get(i).roomName);
                                mList.setCourseId(object.list.get(i).courseId);
                                mList.setCourseName(object.list.get(i).courseName);
                                mList.setCreateTime(createTime);
                                mList.setUpdateTime(updateTime);
                                // A course color that Color.parseColor rejects becomes
                                // Color.TRANSPARENT, so one bad color does not stop the rest of
                                // the list from converting.
                                try {
                                    mList.setColor(Color.parseColor(object.list.get(i).courseColor));
                                } catch (RuntimeException e) {
                                    mList.setColor(Color.TRANSPARENT);
                                }
                                mList.setLessonName(object.list.get(i).lessonName);
                                mList.setCourseType(object.list.get(i).courseType);
                                // Every item is stamped with the current account's user number at
                                // conversion time, not with a value from the response.
                                mList.setUserNumber(AccountManager.getInstance().getUserNumber());
                                mLists.add(mList);
                            }
                            // Replaces models as a whole only on this success path, so an empty
                            // list leaves whatever models the parse produced.
                            object.models = mLists;
                        }
                        if (callback != null) {
                            callback.onModelResult(error, object, extra);
                        }
                    }
                }, extra);
            }
        });
    }

    /**
     * Sends the given id through api.deleteLesson and reports the boolean result.
     */
    public RequestHandle archiveCourse(Object tag, long studentId, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        return api.deleteLesson(tag, studentId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Sends lessonId and courseId through api.removeLessonStudent and reports the boolean result.
     */
    public RequestHandle removeLesson(Object tag, long lessonId, long courseId, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        return api.removeLessonStudent(tag, lessonId, courseId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * 设置课程结课
     */
    public RequestHandle setCourseFinishStatus(Object tag, final long courseId, final int status, final DataBackCallback callback) {
        // The status is passed as the extra of dispatchRawCallback and comes back as extra in
        // onDataBack, which is how the inner code learns the new status without reading the
        // response.
        return api.finishCourse(tag, courseId, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchRawCallback(response, new DataBackCallback() {
                    @Override
                    public void onDataBack(ApiError error, final Object extra) {
                        if (callback != null) {
                            // The caller always gets null as extra here, not the status that
                            // travelled through dispatchRawCallback.
                            callback.onDataBack(error, null);
                        }
                        // Keep the cached course detail in sync with the new finish status
                        MainThreadExecutor.post(new MainThreadExecutor.MainThreadTask() {
                            @Override
                            public void run() {
                                String cacheKey = "txe.cache.course.detail.v2_" + courseId;
                                TXECourseDetailModel model = ObjectCache.getInstance().get(cacheKey, TXECourseDetailModel.class);
                                if (model != null) {
                                    // Unboxes the status that was autoboxed when passed as extra;
                                    // for example, status 1 sets finish status 1 on the cached
                                    // detail and puts it back under the same key. The update runs
                                    // whatever the error code, and only when a detail is already
                                    // cached.
                                    model.setFinishStatus((Integer) extra);
                                    ObjectCache.getInstance().put(cacheKey, model);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }, status);
            }
        });
    }

    /**
     * 单次时间安排
     */
    public RequestHandle loadSingleSchedules(Object tag, long timeSpanBeginDate, int timeSpanEndDate, final ModelCallback<TXCourseSendSingleScheduleListModel> callback, final Object extra) {
        // Sends the long begin value and the int end value through api.listCourseSms as given,
        // with no conversion, and parses the schedule list model.
        return api.listCourseSms(tag, timeSpanBeginDate, timeSpanEndDate, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseSendSingleScheduleListModel.class, callback, extra);
            }
        });
    }

    public RequestHandle loadTimeSpans(Object tag, final ModelCallback<TXCourseTimeSpanListModel> callback, final Object extra) {
        // Loads the time span list with no parameters and parses it straight into the callback.
        return api.listOrgTimeSpan(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXCourseTimeSpanListModel.class, callback, extra);
            }
        });
    }

    /**
     * A null start or end fails fast with error code 1012020013 and returns null. Otherwise it
     * builds one span from the time-of-day fields only, dropping the date, and sends it as a
     * one-element JSON array.
     */
    public RequestHandle createTimeSpan(Object tag, Calendar start, Calendar end, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        if (start == null || end == null) {
            if (callback != null) {
                callback.onError(ServiceError.fromCode(1012020013L), extra);
            }
            return null;
        }
        TXCourseTimeSpanModel span = new TXCourseTimeSpanModel();
        // Id 0 here, against the caller's spanId in updateTimeSpan, is the only payload difference
        // between creating and updating a span through addOrEditOrgTimeSpan.
        span.id = 0;
        // Formats with two-digit fields; 9:05:00 gives "09:05:00".
        span.startTime = String.format("%02d:%02d:%02d", start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
        span.endTime = String.format("%02d:%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), end.get(Calendar.SECOND));
        // An end of exactly midnight is sent as "24:00:00", so a span ending at midnight closes
        // the same day; for example, 18:00 to 00:00 is sent as "18:00:00" to "24:00:00".
        if (span.endTime.equals("00:00:00")) span.endTime = "24:00:00";
        String spanJson = JsonUtils.toString(new TXCourseTimeSpanModel[]{span});
        return api.addOrEditOrgTimeSpan(tag, spanJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Builds the same payload as createTimeSpan but with the given id. Errors go to a
     * DataBackCallback: the null check reports ApiError code 1012020013, and the response is
     * dispatched raw instead of being parsed into a boolean model.
     */
    public RequestHandle updateTimeSpan(Object tag, long spanId, Calendar start, Calendar end, final DataBackCallback callback, final Object extra) {
        if (start == null || end == null) {
            if (callback != null) {
                callback.onDataBack(ApiError.fromCode(1012020013L), extra);
            }
            return null;
        }
        TXCourseTimeSpanModel span = new TXCourseTimeSpanModel();
        span.id = spanId;
        span.startTime = String.format("%02d:%02d:%02d", start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE), start.get(Calendar.SECOND));
        span.endTime = String.format("%02d:%02d:%02d", end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), end.get(Calendar.SECOND));
        if (span.endTime.equals("00:00:00")) span.endTime = "24:00:00";
        String spanJson = JsonUtils.toString(new TXCourseTimeSpanModel[]{span});
        return api.addOrEditOrgTimeSpan(tag, spanJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                dispatchRawCallback(response, callback, extra);
            }
        });
    }

    /**
     * The lesson must be non-null with a positive courseId and both times set, or the method fails
     * fast with error code 1012020013 and returns null. A null repeatType sends isRepeat 0 and
     * repeat -1; otherwise it sends 1 and the type's value, together with frequency and interval.
     */
    public RequestHandle addRepeatLessons(Object tag, TXCourseLessonDetailModel lesson, TXErpModelConst.CourseLessonRepeatType repeatType, int frequency, int interval, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        if (lesson == null || lesson.courseId <= 0 || lesson.startTime == null || lesson.endTime == null) {
            if (callback != null) {
                callback.onError(ServiceError.fromCode(1012020013L), extra);
            }
            return null;
        }
        // Builds the student id array by hand; students 5 and 9 give "[5,9," before the closing
        // step.
        StringBuilder studentIdsBuilder = new StringBuilder();
        if (lesson.students != null && lesson.students.size() > 0) {
            studentIdsBuilder.append("[");
            for (TXEOrgStudentModel student : lesson.students) {
                studentIdsBuilder.append(student.studentId).append(",");
            }
            // This branch runs only with at least one student, so the last character is always the
            // trailing comma that gets replaced; "[5,9," becomes "[5,9]".
            studentIdsBuilder.replace(studentIdsBuilder.length() - 1, studentIdsBuilder.length(), "]");
        } else {
            // No students sends an empty JSON array rather than null.
            studentIdsBuilder.append("[]");
        }
        // The start is sent twice: as epoch milliseconds here and as the formatted strings below.
        long startTime = lesson.startTime.getTime();
        String startDate = lesson.startTime.formatTime();
        String endDate = lesson.endTime.formatTime();
        // Midnight as an end time is sent as "24:00", matching the end-of-day rule in the time
        // span methods.
        if (endDate.equals("00:00")) endDate = "24:00";
        boolean isRepeat = repeatType != null;
        int repeat = repeatType == null ? -1 : repeatType.getValue();
        String studentIdsJson = studentIdsBuilder.toString();
        return api.addCourseLessons(tag, lesson.courseId, lesson.lessonName, startTime, "", startDate, endDate, isRepeat ? 1 : 0, repeat, frequency, interval, lesson.roomId, lesson.teacherId, studentIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Checks only the lesson and its two ids; startTime and endTime are dereferenced without a
     * check, so callers must set both. The start, end and student array are built the same way as
     * in addRepeatLessons.
     */
    public RequestHandle saveLesson(Object tag, TXCourseLessonDetailModel lesson, final ServiceCallback<TXBooleanDataModel> callback, final Object extra) {
        if (lesson == null || lesson.courseId <= 0 || lesson.lessonId <= 0) {
            if (callback != null) {
                callback.onError(ServiceError.fromCode(1012020013L), extra);
            }
            return null;
        }
        long startTime = lesson.startTime.getTime();
        String startDate = lesson.startTime.formatTime();
        String endDate = lesson.endTime.formatTime();
        if (endDate.equals("00:00")) endDate = "24:00";
        StringBuilder studentIdsBuilder = new StringBuilder();
        if (lesson.students != null && lesson.students.size() > 0) {
            studentIdsBuilder.append("[");
            for (TXEOrgStudentModel student : lesson.students) {
                studentIdsBuilder.append(student.studentId).append(",");
            }
            studentIdsBuilder.replace(studentIdsBuilder.length() - 1, studentIdsBuilder.length(), "]");
        } else {
            studentIdsBuilder.append("[]");
        }
        String studentIdsJson = studentIdsBuilder.toString();
        return api.editLesson(tag, lesson.lessonId, lesson.lessonName, startTime, startDate, endDate, lesson.teacherId, lesson.roomId, studentIdsJson, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseAndDispatch(response, TXBooleanDataModel.class, callback, extra);
            }
        });
    }

    /**
     * Passes the teacher id, time range and paging values straight through and parses the detail
     * list.
     */
    public RequestHandle loadTeacherDetails(Object tag, long teacherId, long startTime, long endTime, int page, int pageSize, final ModelCallback<TXTeacherDetailListModel> callback, final Object extra) {
        return api.getTeacherClassHourDetail(tag, teacherId, startTime, endTime, page, pageSize, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse response, RequestDumper dumper) {
                parseModel(response, TXTeacherDetailListModel.class, callback, extra);
            }
        });
    }

    /**
     * Creates the map on first use. A null list is ignored, so the previous entry for that lesson
     * survives. The list is stored by reference, so later changes the caller makes to it show up
     * through getLessonStudents.
     */
    public void setLessonStudents(long lessonId, List<TXEOrgStudentModel> students) {
        if (studentsByLesson == null) {
            studentsByLesson = new HashMap<Long, List<TXEOrgStudentModel>>();
        }
        if (students != null) {
            studentsByLesson.put(lessonId, students);
        }
    }

    /**
     * Returns null both when the map was never created and when no list is stored for this lesson.
     */
    public List<TXEOrgStudentModel> getLessonStudents(long lessonId) {
        return studentsByLesson == null ? null : studentsByLesson.get(lessonId);
    }

    /**
     * Follows the same rules as setLessonStudents, keyed by course id: lazy creation, a null list
     * ignored, the list kept by reference.
     */
    public void setCourseStudents(long courseId, List<TXEOrgStudentModel> students) {
        if (studentsByCourse == null) {
            studentsByCourse = new HashMap<Long, List<TXEOrgStudentModel>>();
        }
        if (students != null) {
            studentsByCourse.put(courseId, students);
        }
    }

    /**
     * Returns null when nothing is stored for this course or no course list was ever set.
     */
    public List<TXEOrgStudentModel> getCourseStudents(long courseId) {
        return studentsByCourse == null ? null : studentsByCourse.get(courseId);
    }

    /**
     * Removes the entry with this id from both maps. Because the course map is keyed by course id,
     * a course entry is removed only when its course id equals the value passed.
     */
    public void removeStudents(long lessonId) {
        if (studentsByLesson != null) {
            studentsByLesson.remove(lessonId);
        }
        if (studentsByCourse != null) {
            studentsByCourse.remove(lessonId);
        }
    }

}
