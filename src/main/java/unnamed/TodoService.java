package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCSaveToDoModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.model.TXNullableDataModel;

/**
 * To-do (待办) requests of the to-do detail screen, through BacklogApi.
 */
public class TodoService {

    public static final String SERVICE_KEY = "unnamed.TodoService";

    private final BacklogApi api = new BacklogApi(AppContextHolder.getInstance().getAppContext());

    /**
     * Creates (backlogId 0) or edits a to-do, a 普通待办 (the form has no type of its own).
     *
     * @param type             student type of the related student
     * @param relatedStudentId positive to relate a student
     * @param remindTime       end time in epoch milliseconds
     * @param remindBefore     remind type, an index of TXAddTodayToDoActivity.remindOptions
     */
    public RequestHandle saveTodo(Object tag, long backlogId, int type, long relatedStudentId, String processResult,
                                  long remindTime, int remindBefore, final TXDataService.ModelCallback<TXCSaveToDoModel> callback) {
        return api.saveBacklog(tag, backlogId, type, relatedStudentId, processResult == null ? "" : processResult,
                remindTime, remindBefore, null, TXCrmModelConst.ToDoType.NORMAL_TODO.getValue(), null, new ResponseCallback() {
                    @Override
                    public void onResult(ApiResponse result, RequestDumper dumper) {
                        CrmService.deliver(result, TXCSaveToDoModel.class, callback, null);
                    }
                });
    }

    public RequestHandle getTodoDetail(Object tag, long backlogId, final TXDataService.ModelCallback<TXTodayToDoListDataModel.Data> callback) {
        return api.getBacklogDetail(tag, backlogId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXTodayToDoListDataModel.Data.class, callback, null);
            }
        });
    }

    public RequestHandle deleteTodo(Object tag, long backlogId, final TXDataService.ModelCallback<TXNullableDataModel> callback) {
        return api.deleteBacklog(tag, backlogId, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXNullableDataModel.class, callback, null);
            }
        });
    }

    /**
     * @param finish 1 finished, 0 not finished
     */
    public RequestHandle updateFinishState(Object tag, long backlogId, int finish,
                                           final TXDataService.ModelCallback<TXNullableDataModel> callback) {
        return api.setBacklogStatus(tag, backlogId, finish, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXNullableDataModel.class, callback, null);
            }
        });
    }
}
