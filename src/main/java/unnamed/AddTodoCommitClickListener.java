package unnamed;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

/**
 * "Commit" of a new to-do: the content is required; the to-do is saved with the chosen student,
 * end time and remind type.
 */
public class AddTodoCommitClickListener implements BaseActivity.OnActionItemListener, BaseActivity.MenuClickListener {
    private final TXAddTodayToDoActivity activity;

    public AddTodoCommitClickListener(TXAddTodayToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActionItemClick(BaseActivity.ActionItem item) {
        commit(activity, 0);
    }

    @Override
    public void onMenuClick(int position, Object tag) {
        commit(activity, 0);
    }

    /**
     * Saves the form of the screen as the to-do backlogId (0 for a new one).
     */
    static void commit(TXAddTodayToDoActivity activity, long backlogId) {
        String content = activity.contentEdit.getText().toString().trim();
        if (activity.contentEdit.getVisibility() != android.view.View.VISIBLE) {
            content = activity.todoContent;
        }
        if (TextUtils.isEmpty(content)) {
            ToastHelper.showText(activity, "请输入待办内容");
            return;
        }
        activity.todoContent = content;
        long studentId = activity.studentId > 0 ? activity.studentId : 0;
        activity.submitToDo(backlogId, activity.studentType, studentId, content, activity.endTimeMillis, activity.remindType);
    }
}
