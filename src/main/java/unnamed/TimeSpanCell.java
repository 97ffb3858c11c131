/*
 * Binds course time spans into a single-choice picker built on SingleSelectCell: a span with a
 * positive id becomes a row showing its start and end time and the check state given to the
 * constructor, while any other id becomes a blank placeholder.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanModel;

public class TimeSpanCell extends SingleSelectCell<TXCourseTimeSpanModel> {

    private Context context;

    public TimeSpanCell(Context context, boolean selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public void bindData(TXCourseTimeSpanModel model, boolean isLast) {
        if (model == null)
            return;

        avatar.setVisibility(View.GONE);

        if (model.id > 0) {
            mainView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // Each real row sets the main view to the tx_cell_height_110 height; the cast assumes
            // a LinearLayout parent.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.tx_cell_height_110);
            mainView.setLayoutParams(layoutParams);

            checkImage.setSelected(selected);
            if (isLast) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // Keep only "HH:mm" of the times
            String startTime = model.startTime;
            // For example "09:30:00" becomes "09:30", while "9:30", null or empty values pass
            // through unchanged because only strings longer than 5 are cut.
            startTime = (!TextUtils.isEmpty(startTime) && startTime.length() > 5) ? startTime.substring(0,5) : startTime;
            String endTime = model.endTime;
            endTime = ((!TextUtils.isEmpty(endTime) && endTime.length() > 5)) ? endTime.substring(0,5) : endTime;

            nameText.setText(String.format(context.getString(R.string.txe_item_batch_manage_change_time),
                    startTime, endTime));
        } else {
            // The placeholder hides the main row and shows emptyText with no text.
            mainView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("");
        }
    }
}
