package unnamed;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

/**
 * Fills the to-do screen from the loaded detail, then lets it show the mode it was opened in.
 */
public class LoadTodoDetailCallback implements TXDataService.ModelCallback<TXTodayToDoListDataModel.Data> {
    private final TXAddTodayToDoActivity activity;
    private final TXDialog dialog;

    public LoadTodoDetailCallback(TXAddTodayToDoActivity activity, TXDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(ApiError serviceResult, TXTodayToDoListDataModel.Data model, Object tag) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity.isFinishing()) {
            return;
        }
        if (serviceResult.code != 0L || model == null) {
            ToastHelper.showText(activity, serviceResult.msg);
            activity.finish();
            return;
        }
        activity.todoData = model;
        activity.backlogId = model.backlogId;
        activity.todoContent = model.content;
        activity.endTimeMillis = model.endTime;
        activity.finishType = model.finish;
        activity.todoType = model.isSys;
        activity.remindType = model.remindType == null ? 0 : model.remindType.getValue();
        if (model.relatedStudent != null) {
            activity.studentId = model.relatedStudent.studentId;
            activity.studentName = model.relatedStudent.name;
            activity.studentAvatar = model.relatedStudent.avatar;
            activity.studentType = model.relatedStudent.type == null ? -1 : model.relatedStudent.type.getValue();
        }
        TXAddTodayToDoActivity.populateViews(activity, activity.fromType);
    }
}
