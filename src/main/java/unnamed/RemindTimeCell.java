/*
 * Renders one reminder-time option. attachView caches the title, tick icon and divider from the
 * layout returned by getCount2, and bindData writes a TimeModel's title into them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.ui.todo.TXCSelectRemindTimeActivity;

public class RemindTimeCell implements Cell<TXCSelectRemindTimeActivity.TimeModel> {
    private TextView titleView;
    private ImageView selectIcon;
    private View divider;
    /**
     * This is fixed for each cell instance at construction, and bindData shows the tick icon only
     * when it is true.
     */
    private boolean showSelectIcon;

    public RemindTimeCell(boolean hasSelectIcon) {
        this.showSelectIcon = hasSelectIcon;
    }

    @Override
    public void bindData(TXCSelectRemindTimeActivity.TimeModel item, boolean isLast) {
        if (item != null) {
            // The divider is hidden under the last row so that the list does not end with a line.
            if (isLast) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            if (showSelectIcon) {
                selectIcon.setVisibility(View.VISIBLE);
            } else {
                selectIcon.setVisibility(View.GONE);
            }
            titleView.setText(item.title);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_to_do_remind_time;
    }

    @Override
    public void attachView(View v) {
        titleView = (TextView) v.findViewById(R.id.txc_to_do_remind_time_title_tv);
        selectIcon = (ImageView) v.findViewById(R.id.txc_to_do_remind_time_select_iv);
        divider = v.findViewById(R.id.txc_to_do_remind_time_line);
    }
}
