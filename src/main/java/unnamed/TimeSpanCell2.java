/*
 * Renders one time span row with edit and delete buttons and acts as the click handler for both.
 * bindData trims the start and end strings, shows them as a formatted range and tags each button
 * with the bound model. onClick reads that tag back and forwards the model to onEdit or onDelete,
 * so a click reaches the listener only after bindData has tagged the button.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseTimeSpanModel;

public class TimeSpanCell2 implements Cell<TXCourseTimeSpanModel>, View.OnClickListener {

    private Context context;
    private TextView timeText;
    private View editView;
    private View deleteView;
    private View divider;
    private View iconView;
    private boolean selectedState;
    private TimeSpanActionListener listener;

    public TimeSpanCell2(Context context, TimeSpanActionListener listener, boolean selected) {
        this.context = context;
        this.listener = listener;
        selectedState = selected;
    }

    @Override
    public void onClick(View v) {
        // A click on a view with no tag yields a null model, and a click from any view other than
        // the two buttons is ignored.
        TXCourseTimeSpanModel model = (TXCourseTimeSpanModel) v.getTag();
        if (v.getId() == R.id.cs_time_span_list_tv_edit) {
            if (listener != null) {
                listener.onEdit(model);
            }
        } else if (v.getId() == R.id.cs_time_span_list_tv_del) {
            if (listener != null) {
                listener.onDelete(model);
            }
        }
    }

    @Override
    public void bindData(TXCourseTimeSpanModel model, boolean isLast) {
        if (model != null) {
            String startTime = model.startTime;
            String endTime = model.endTime;
            // Keep only the leading HH:mm part
            if (!TextUtils.isEmpty(startTime) && startTime.length() > 5) {
                startTime = startTime.substring(0, 5);
            }
            if (!TextUtils.isEmpty(endTime) && endTime.length() > 5) {
                endTime = endTime.substring(0, 5);
            }
            String timespan = String.format(context.getString(R.string.cs_time_span_time),
                    startTime, endTime);
            timeText.setText(timespan);
            // The tag is replaced on every bind, so a click always reports the model that was last
            // bound to that button.
            editView.setTag(model);
            editView.setOnClickListener(this);
            deleteView.setTag(model);
            deleteView.setOnClickListener(this);
            // The icon's selected state comes from the constructor flag and is the same for every
            // row.
            iconView.setSelected(selectedState);
            if (isLast) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_time_span_list;
    }

    @Override
    public void attachView(View root) {
        timeText = (TextView) root.findViewById(R.id.cs_time_span_list_tv);
        editView = root.findViewById(R.id.cs_time_span_list_tv_edit);
        deleteView = root.findViewById(R.id.cs_time_span_list_tv_del);
        divider = root.findViewById(R.id.cs_time_span_list_divider);
        iconView = root.findViewById(R.id.cs_time_span_list_iv);
    }

    public interface TimeSpanActionListener {
        void onEdit(TXCourseTimeSpanModel model);
        void onDelete(TXCourseTimeSpanModel model);
    }
}
