package unnamed;

import android.view.View;

import com.baijiahulian.common.views.dialog.TXDialog;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXAddTodayToDoActivity;
import com.baijiahulian.tianxiao.views.WheelView;

/**
 * "Done" of the remind-type wheel: the chosen row becomes the remind type.
 */
public class RemindTypeDoneClickListener implements View.OnClickListener {
    private final TXAddTodayToDoActivity activity;
    private final TXDialog dialog;
    private final WheelView wheel;

    public RemindTypeDoneClickListener(TXAddTodayToDoActivity activity, TXDialog dialog, WheelView wheel) {
        this.activity = activity;
        this.dialog = dialog;
        this.wheel = wheel;
    }

    @Override
    public void onClick(View v) {
        int index = wheel.getSeletedIndex();
        if (index >= 0 && index < TXAddTodayToDoActivity.remindOptions.length) {
            activity.remindType = index;
            activity.remindTimeView.setText(TXAddTodayToDoActivity.remindOptions[index]);
        }
        dialog.dismiss();
    }
}
