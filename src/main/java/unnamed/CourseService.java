/*
 * Sends course, course-group, lesson and class requests through CourseApi and delivers the parsed
 * results to callers. Three list methods also serve cached copies: getCategoryCourseNumList,
 * getCategorySearchList and getOrgCourseList. Each first hands any stored model to the callback,
 * then always starts the network request. On a successful response it overwrites the stored entry,
 * so a caller may receive a cached result before the fresh one. Id arrays are turned into JSON
 * strings with JsonUtils. Null or empty arrays become "", except in orderGroups and
 * addCourseToGroup, which serialize the array as given. The other methods forward their arguments
 * and route the response to parseModel or parseAndDispatch.
 */
package unnamed;

import android.text.TextUtils;

import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseColorModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseDataInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseInfoModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSaveModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECourseConsumeRuleModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseCategoryModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseListModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;
import com.baijiahulian.tianxiao.model.TXDataModel;

public class CourseService extends ServiceDataHelper {

    /**
     * The three constants hold one and the same string, so changing SERVICE_KEY changes all of
     * them.
     */
    public static final String SERVICE_KEY = "unnamed.CourseService";
    public static final String SERVICE = SERVICE_KEY;
    public static final String SERVICE_NAME = SERVICE_KEY;

    /**
     * Two separate CourseApi instances are built from the app context. classApi is used only by
     * getCourseList; every other method uses courseApi.
     */
    private CourseApi courseApi = new CourseApi(AppContextHolder.getInstance().getAppContext());
    private CourseApi classApi = new CourseApi(AppContextHolder.getInstance().getAppContext());

    /**
     * 课程数量列表 获取课程分组列表跟每组的课程数量
     */
    public RequestHandle getCategoryCourseNumList(Object tag, final ServiceCallback<TXEOrgCategoryCourseNumListModel> callback, final Object data) {
        // The key is prefixed with the current user number, so each account gets its own cache
        // entry. For example, user number 1001 gives "1001txe_org_category_course_num_list".
        final String key = AccountManager.getInstance().getUserNumber() + "txe_org_category_course_num_list";
        if (ModelCacheManager.getInstance().hasKey(key)) {
            // The cached model is dispatched before the request starts, with null as the second
            // argument. Nothing here stops the network result from following it.
            dispatchWithDefault(ModelCacheManager.getInstance().getModel(key, TXEOrgCategoryCourseNumListModel.class),
                    null, callback, data);
        }
        // The request is made even when the cache had a hit, so the stored entry is only a first
        // view and is then refreshed.
        return courseApi.getGroupList(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                TXEOrgCategoryCourseNumListModel model = parseAndDispatch(resp, TXEOrgCategoryCourseNumListModel.class, callback, data);
                // A successful, non-null result replaces the entry under key, so the next call
                // shows that first. A failed call keeps the old entry.
                if (resp.code == 0 && null != model) {
                    ModelCacheManager.getInstance().putModel(key, model);
                }
            }
        });
    }

    /**
     * 搜索课程分类
     */
    public RequestHandle getCategorySearchList(Object tag, final String keyword, final int page,
                                                          final ServiceCallback<TXEOrgCategoryCourseNumListModel> callback, final Object data) {
        // Only the first page with an empty or null keyword reads this cache. Keyword searches and
        // later pages never get the stored list.
        if (TextUtils.isEmpty(keyword) && page == 1 && ObjectCache.getInstance().contains("txe.cache.course.category.search.list.v2")) {
            TXEOrgCategoryCourseNumListModel model = ObjectCache.getInstance().get("txe.cache.course.category.search.list.v2", TXEOrgCategoryCourseNumListModel.class);
            // A null from the cache is skipped even when contains reported the key, so no null
            // cached model is dispatched.
            if (model != null) {
                dispatchResult(emptyServiceResult(), model, null, callback, data);
            }
        }
        return courseApi.searchGroups(tag, keyword, page, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                TXEOrgCategoryCourseNumListModel model = parseAndDispatch(resp, TXEOrgCategoryCourseNumListModel.class, callback, data);
                // The write-back uses the same keyword and page condition as the read, plus a
                // success code and a non-null model. A failed or filtered request leaves the
                // stored list untouched.
                if (resp.code == 0 && TextUtils.isEmpty(keyword) && page == 1 && null != model) {
                    ObjectCache.getInstance().put("txe.cache.course.category.search.list.v2", model);
                }
            }
        });
    }

    /**
     * 修改课程分组
     */
    public RequestHandle updateGroup(Object tag, long groupId, final String name,
                                                final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        return courseApi.updateGroup(tag, groupId, name, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // The return value of parseAndDispatch is ignored here. Only the cached list
                // methods keep it to decide whether to store the result.
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 删除课程分组
     */
    public RequestHandle deleteGroup(Object tag, long groupId, final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        return courseApi.deleteGroup(tag, groupId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 排序
     */
    public RequestHandle orderGroups(Object tag, long[] groupIds, final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        // The ids are serialized in array order and sent as one string, so the order of groupIds
        // is the order sent. The array is not checked for null or emptiness first.
        return courseApi.orderGroups(tag, JsonUtils.toString(groupIds), new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 添加新分组 新建课程分组
     */
    public RequestHandle addGroup(Object tag, String name, final ServiceCallback<TXEOrgCourseCategoryModel> callback,
                                             final Object data) {
        return courseApi.addGroup(tag, name, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // A new group comes back as a TXEOrgCourseCategoryModel rather than the boolean
                // result that the other group edits use.
                parseAndDispatch(resp, TXEOrgCourseCategoryModel.class, callback, data);
            }
        });
    }

    /**
     * 课程列表   微课列表
     */
    public RequestHandle getOrgCourseList(Object tag, final String because, Long[] subjectCategoryIds, final String orderField,
                                                     final Long[] orgCategoryIds, final Long[] filterIds,
                                                     final Integer status, final Integer type, final String teachingStage,
                                                     final int position, final ModelCallback<TXEOrgCourseListModel> callback, final Object data) {
        // The key depends on status and, only when exactly one org category is given, on that
        // category id. Other filters such as subject ids, filterIds, type and orderField do not
        // change the key.
        final String key;
        if (orgCategoryIds != null && orgCategoryIds.length == 1) {
            // For example, status 1 with orgCategoryIds {42} gives
            // "txe.cache.org.course.list.v2.1.42". A null status is concatenated as the text
            // "null".
            key = "txe.cache.org.course.list.v2." + status + "." + orgCategoryIds[0];
        } else {
            // No category, or two or more categories, share this key. For example, status 1 gives
            // "txe.cache.org.course.list.v2.1".
            key = "txe.cache.org.course.list.v2." + status;
        }
        // The cache is read only for the first page with an empty because, the same condition the
        // write-back below uses.
        if (TextUtils.isEmpty(because) && position == 1) {
            TXEOrgCourseListModel recordList = ObjectCache.getInstance().get(key, TXEOrgCourseListModel.class);
            // The cached list goes straight to the caller's callback with emptyServiceResult() as
            // its error argument, before the request is even sent.
            if (recordList != null && callback != null) {
                callback.onModelResult(emptyServiceResult(), recordList, data);
            }
        }
        // Each optional id array becomes "" when null or empty, and otherwise its JSON form from
        // JsonUtils.
        String idsStr = subjectCategoryIds == null || subjectCategoryIds.length <= 0 ? "" : JsonUtils.toString(subjectCategoryIds);
        String categoryIdsStr = orgCategoryIds == null || orgCategoryIds.length <= 0 ? "" : JsonUtils.toString(orgCategoryIds);
        String filterIdsStr = filterIds == null || filterIds.length <= 0 ? "" : JsonUtils.toString(filterIds);
        return courseApi.getWeikeList(tag, because, idsStr, orderField, categoryIdsStr, filterIdsStr, status, type, teachingStage, position, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // A wrapping callback is passed to parseModel so the response can be stored before
                // the caller's callback sees it.
                parseModel(resp, TXEOrgCourseListModel.class, new ModelCallback<TXEOrgCourseListModel>() {
                    @Override
                    public void onModelResult(ApiError error, final TXEOrgCourseListModel model, Object data) {
                        // Only a successful first-page response with an empty because replaces the
                        // entry under key. Later pages and searches are delivered but never
                        // stored.
                        if (error.code == 0 && position == 1 && TextUtils.isEmpty(because)) {
                            ObjectCache.getInstance().put(key, model);
                        }
                        // The caller's callback is optional. Caching still happens when it is
                        // null, and errors are forwarded as well as successes.
                        if (callback != null) {
                            callback.onModelResult(error, model, data);
                        }
                    }
                }, data);
            }
        });
    }

    /**
     * 删除微课
     */
    public RequestHandle deleteCourses(Object tag, long[] lessonIds, final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        // Null or empty lessonIds become "" rather than a JSON array before the delete request.
        String lessonIdsStr = lessonIds == null || lessonIds.length <= 0 ? "" : JsonUtils.toString(lessonIds);
        return courseApi.deleteCourses(tag, lessonIdsStr, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 添加新微课 编辑微课信息（修改微课信息时用）
     */
    public RequestHandle saveOrUpdateCourse(Object tag, TXCourseInfoModel lessonModel, final ModelCallback<TXCourseSaveModel> callback, final Object data) {
        return courseApi.saveOrUpdateCourse(tag, lessonModel, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // Methods with a model result use parseModel with a ModelCallback. The
                // boolean-result methods use parseAndDispatch with a ServiceCallback instead.
                parseModel(resp, TXCourseSaveModel.class, callback, data);
            }
        });
    }

    /**
     * 批量上/下架课程
     */
    public RequestHandle batchUpdateStatus(Object tag, long[] lessonIds, TXErpModelConst.CourseUpDownStatus status, final ServiceCallback<TXBooleanDataModel> callback,
                                                      final Object data) {
        // The ids are serialized as in deleteCourses. The status enum is passed to the API
        // unchanged.
        String lessonIdsStr = lessonIds == null || lessonIds.length <= 0 ? "" : JsonUtils.toString(lessonIds);
        return courseApi.batchUpdateStatus(tag, lessonIdsStr, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 获取微课信息 编辑微课信息时，加载已有数据时用。
     */
    public RequestHandle getCourseInfo(Object tag, long lessonId, final ModelCallback<TXCourseDataInfoModel> callback, final Object data) {
        return courseApi.getCourseInfo(tag, lessonId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXCourseDataInfoModel.class, callback, data);
            }
        });
    }

    /**
     * 获取消耗规则 消耗规则默认值获取
     */
    public RequestHandle getDefaultConsumeRule(Object tag, final ModelCallback<TXECourseConsumeRuleModel> callback, final Object data) {
        return courseApi.getDefaultConsumeRule(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXECourseConsumeRuleModel.class, callback, data);
            }
        });
    }

    /**
     * 目录下添加课程
     */
    public RequestHandle addCourseToGroup(Object tag, long categoryId, Long[] lessonIds, final ServiceCallback<TXBooleanDataModel> callback,
                                                     final Object data) {
        // Unlike the other id arrays in this class, lessonIds is serialized without a null or
        // empty check.
        String lessonIdsStr = JsonUtils.toString(lessonIds);
        return courseApi.addCourseToGroup(tag, categoryId, lessonIdsStr, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 班级列表（调课时选择目标班级）; null or empty id arrays filter nothing.
     */
    public RequestHandle getCourseList(Object tag, String keyword, long startTime, long endTime, long[] teacherIds, long[] roomIds,
                                       int status, String orderField, String orderType, int page,
                                       final ModelCallback<TXCourseListModel> callback, final Object data) {
        // Null and empty teacher and room arrays both turn into "", giving the empty filter
        // described above.
        String teacherIdsStr = teacherIds == null || teacherIds.length <= 0 ? "" : JsonUtils.toString(teacherIds);
        String roomIdsStr = roomIds == null || roomIds.length <= 0 ? "" : JsonUtils.toString(roomIds);
        // This is the only call on classApi. The fixed values 0, -1 and 0 fill the three arguments
        // after keyword; the time range, filters, ordering and page come from the caller.
        return classApi.listCourses(tag, keyword, 0, -1, 0, startTime, endTime, teacherIdsStr, roomIdsStr, status,
                orderField, orderType, page, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                        parseModel(resp, TXCourseListModel.class, callback, data);
                    }
                });
    }

    /**
     * 课程可选颜色
     */
    public RequestHandle getColors(Object tag, final ModelCallback<TXCourseColorModel> callback, final Object data) {
        return courseApi.getColors(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXCourseColorModel.class, callback, data);
            }
        });
    }

    /**
     * 修改课程颜色
     */
    public RequestHandle updateColor(Object tag, long courseId, String color, final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        return courseApi.updateColor(tag, courseId, color, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 所选课节的老师（批量换老师时默认选中）
     */
    public RequestHandle chooseTeacher(Object tag, String lessonIds, final ModelCallback<TXCourseLessonDetailModel> callback, final Object data) {
        // lessonIds arrives already as a string and is passed through unchanged, unlike the array
        // parameters elsewhere in this class.
        return courseApi.getLessonsTeacher(tag, lessonIds, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                parseModel(resp, TXCourseLessonDetailModel.class, callback, data);
            }
        });
    }

    /**
     * 学员调课
     */
    public RequestHandle transferStudent(Object tag, long courseId, long toCourseId, long studentId, String reason,
                                         final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        return courseApi.transferStudent(tag, courseId, toCourseId, studentId, reason, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // A transfer moves one student from courseId to toCourseId. The reason text is
                // forwarded as given, and the outcome comes back as a boolean model.
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }

    /**
     * 学员退出课程
     */
    public RequestHandle deleteStudent(Object tag, long courseId, long studentId, String reason,
                                       final ServiceCallback<TXBooleanDataModel> callback, final Object data) {
        return courseApi.deleteStudent(tag, courseId, studentId, reason, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse resp, RequestDumper requestDumper) {
                // A removal takes the same courseId, studentId and reason inputs as a transfer,
                // without a target course.
                parseAndDispatch(resp, TXBooleanDataModel.class, callback, data);
            }
        });
    }
}
