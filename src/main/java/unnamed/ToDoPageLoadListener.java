package unnamed;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXTodayToDoListActivity;

/**
 * Loads the page after currentPage of a student's to-dos.
 */
public class ToDoPageLoadListener implements TXTodayToDoListActivity.LoadListener {
    private final TXTodayToDoListActivity activity;

    public ToDoPageLoadListener(TXTodayToDoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad(long id, int currentPage, int pageSize) {
        TXTodayToDoListActivity.loadStudentPage(activity, id, currentPage + 1, pageSize, currentPage + 2);
    }
}
