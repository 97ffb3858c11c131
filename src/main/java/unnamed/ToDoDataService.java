package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;

import java.util.Hashtable;

/**
 * Pages of the to-do list: by time group (today, next 7 days, later, overdue) or by related
 * student.
 */
public class ToDoDataService extends DomainApi {

    public static final String SERVICE_NAME = "unnamed.ToDoDataService";

    public ToDoDataService() {
        super(AppContextHolder.getInstance().getAppContext());
    }

    public RequestHandle getToDoListByGroup(Object tag, TXCrmModelConst.ToDoGroupType type, int page, int size,
                                            final TXDataService.ModelCallback<TXTodayToDoListDataModel> callback, final Object extra) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("groupType", String.valueOf(type.getValue()));
        putPageParams(params, page, size);
        return requestGet(tag, "/backlog/listByGroup.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXTodayToDoListDataModel.class, callback, extra);
            }
        });
    }

    public RequestHandle getToDoListByStudent(Object tag, long studentId, int page,
                                              final TXDataService.ModelCallback<TXTodayToDoListDataModel> callback) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("studentId", String.valueOf(studentId));
        params.put("pageNum", String.valueOf(page));
        return requestGet(tag, "/backlog/listByStudent.json", params, new ResponseCallback() {
            @Override
            public void onResult(ApiResponse result, RequestDumper dumper) {
                CrmService.deliver(result, TXTodayToDoListDataModel.class, callback, null);
            }
        });
    }
}
