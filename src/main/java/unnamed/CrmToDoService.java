/*
 * Wraps the to-do endpoints of BacklogApi. The list, detail, search and save calls parse the
 * response with parseModel and forward the typed model to the caller's ModelCallback through a
 * wrapper that skips a null callback. The delete, expired-item and status calls pass the raw
 * response to a DataBackCallback through dispatchRawCallback. No caller tag is accepted: every
 * request passes null except the list query, which passes its status.
 */
package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCSaveToDoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoDetailModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoListModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoStudentListModel;

public class CrmToDoService extends ServiceDataHelper {
    public static final String TAG = CrmToDoService.class.getSimpleName();

    private BacklogApi crmApi;

    public CrmToDoService() {
        crmApi = new BacklogApi(AppContextHolder.getInstance().getAppContext());
    }

    //获取待办事项列表
    public RequestHandle loadToDoList(final Object userTag, final int status, int type,
                                      int roleType, int assigneeId, int classType, final ModelCallback<TXCToDoListModel> callback) {
        return this.crmApi.getHomepage(userTag, status, type, roleType, assigneeId, classType, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper requestDumper) {
                // The status is boxed and passed as the caller tag, so the callback's third
                // argument shows which status the list belongs to; status 2, for example, arrives
                // as Integer 2.
                parseModel(apiResponse, TXCToDoListModel.class, new ModelCallback<TXCToDoListModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXCToDoListModel model, Object o) {
                        // A null callback is allowed; the parsed result is then dropped.
                        if (callback != null) callback.onModelResult(apiError, model, o);
                    }
                }, Integer.valueOf(status));
            }
        });
    }

    public RequestHandle loadToDoById(final Object tag, final long id, final DataBackCallback callback) {
        // Sends deleteBacklog for this id. The raw response goes to the callback through
        // dispatchRawCallback with a null tag, without being parsed into a model.
        return crmApi.deleteBacklog(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                dispatchRawCallback(apiResponse, callback, null);
            }
        });
    }

    public RequestHandle loadToDos(final Object tag, final DataBackCallback callback) {
        // Sends deleteExpiredBacklogs with no id or filter; the raw response goes to the callback
        // with a null tag.
        return crmApi.deleteExpiredBacklogs(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                dispatchRawCallback(apiResponse, callback, null);
            }
        });
    }

    public RequestHandle loadToDoCount(final Object tag, final DataBackCallback callback) {
        // Same shape as loadToDos, but calls completeExpiredBacklogs.
        return crmApi.completeExpiredBacklogs(tag, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                dispatchRawCallback(apiResponse, callback, null);
            }
        });
    }

    //改变待办事项状态
    public RequestHandle loadToDoByIdAndType(final Object tag, long id, int status, final DataBackCallback callback) {
        // The id and the new status are passed through unchanged, and the raw response is
        // dispatched with a null tag.
        return crmApi.setBacklogStatus(tag, id, status, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                dispatchRawCallback(apiResponse, callback, null);
            }
        });
    }

    //保存编辑的待办事项
    public RequestHandle saveToDo(final Object tag, final long id, final int type, final long assigneeId,
                                  String content, long reminderTime, int syncCalendar, String studentId, int projectId,
                                  String projectTitle, final TXDataService.ModelCallback<TXCSaveToDoModel> callback) {
        // Every field, the id included, goes to saveBacklog in one call. studentId is a String,
        // while syncCalendar and projectId are ints passed through unchanged.
        return crmApi.saveBacklog(tag, id, type, assigneeId, content, reminderTime, syncCalendar, studentId, projectId, projectTitle,
                new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                        // Parsed with a null caller tag, and the wrapper skips a null callback.
                        parseModel(apiResponse, TXCSaveToDoModel.class, new ModelCallback<TXCSaveToDoModel>() {
                            @Override
                            public void onModelResult(ApiError apiError, TXCSaveToDoModel model, Object o) {
                                if (callback != null) callback.onModelResult(apiError, model, o);
                            }
                        }, null);
                    }
                });
    }

    //获取代办事项详情
    public RequestHandle loadToDoDetail(final Object tag, long id, final TXDataService.ModelCallback<TXCToDoDetailModel> callback) {
        // Fetches one backlog by id and forwards the parsed TXCToDoDetailModel through the same
        // null-checking wrapper.
        return crmApi.getBacklogDetail(tag, id, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseModel(apiResponse, TXCToDoDetailModel.class, new ModelCallback<TXCToDoDetailModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXCToDoDetailModel model, Object o) {
                        if (callback != null) callback.onModelResult(apiError, model, o);
                    }
                }, null);
            }
        });
    }

    //待办事项搜索学生名
    public RequestHandle loadToDoStudents(final Object tag, String name, final TXDataService.ModelCallback<TXCToDoStudentListModel> callback) {
        // The search name is passed through unchanged, and the matching students are parsed into
        // TXCToDoStudentListModel.
        return crmApi.searchBacklog(tag, name, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse apiResponse, RequestDumper dumper) {
                parseModel(apiResponse, TXCToDoStudentListModel.class, new ModelCallback<TXCToDoStudentListModel>() {
                    @Override
                    public void onModelResult(ApiError apiError, TXCToDoStudentListModel model, Object o) {
                        if (callback != null) callback.onModelResult(apiError, model, o);
                    }
                }, null);
            }
        });
    }
}
