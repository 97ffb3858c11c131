package unnamed;

import android.app.Dialog;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXTodayToDoListDataModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.consult.TXShowCommentActivityV2;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * "Write a log": opens a follow-up (跟进) for the to-do's related student.
 */
public class WriteLogClickListener implements View.OnClickListener {
    private final TXTodayToDoListActivity activity;
    private final Dialog dialog;
    private final TXTodayToDoListDataModel.Data data;

    public WriteLogClickListener(TXTodayToDoListActivity activity, Dialog dialog, TXTodayToDoListDataModel.Data data) {
        this.activity = activity;
        this.dialog = dialog;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (data == null || data.relatedStudent == null) {
            return;
        }
        TXCrmModelConst.StudentType type = data.relatedStudent.type == null
                ? TXCrmModelConst.StudentType.CONSULT : data.relatedStudent.type;
        TXShowCommentActivityV2.start(activity, data.relatedStudent.studentId, data.relatedStudent.avatar,
                data.relatedStudent.name, null, null, type, false);
    }
}
