package unnamed;

import android.os.Handler;
import android.os.Message;

import com.dralania.org.sdk.activity.GetStudentActivity;

/**
 * Messages for the get-student screen (MessageCenter kind 1): arg1 is a tab's student count and
 * obj the tab (Integer); the tab titles show it.
 */
public class TabCountCallback implements Handler.Callback {

    private final GetStudentActivity activity;

    public TabCountCallback(GetStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        GetStudentActivity.GetStudentTabFragment tabFragment = GetStudentActivity.getTabFragment(activity);
        if (tabFragment == null || !(msg.obj instanceof Integer)) {
            return false;
        }
        tabFragment.onTabCountChanged(msg.arg1, msg.obj);
        return true;
    }
}
