package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule.TXCourseStudentTransferListActivity;

/**
 * Tabs of the transfer list filter: the teacher header shows the teacher list and the room header
 * the room list; the tapped header is marked selected.
 */
public class FilterClickListener implements View.OnClickListener {
    private final TXCourseStudentTransferListActivity activity;
    private final View teacherTab;
    private final View roomTab;
    private final View teacherPanel;
    private final View roomPanel;

    public FilterClickListener(TXCourseStudentTransferListActivity activity, View teacherTab, View roomTab, View teacherPanel, View roomPanel) {
        this.activity = activity;
        this.teacherTab = teacherTab;
        this.roomTab = roomTab;
        this.teacherPanel = teacherPanel;
        this.roomPanel = roomPanel;
    }

    @Override
    public void onClick(View v) {
        boolean teacher = v == teacherTab;
        teacherTab.setSelected(teacher);
        roomTab.setSelected(!teacher);
        teacherPanel.setVisibility(teacher ? View.VISIBLE : View.GONE);
        roomPanel.setVisibility(teacher ? View.GONE : View.VISIBLE);
    }
}
