package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;

public class TodoDetailBackClickListener implements View.OnClickListener {
    private final TXAddTodayToDoActivity activity;

    public TodoDetailBackClickListener(TXAddTodayToDoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
