package unnamed;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dralania.org.sdk.api.model.ConfirmTimeOrderListModel;

import java.util.Calendar;
import java.util.Locale;

/**
 * Step 2 of the class-time confirmation: the order (argument "order") and the class time the user
 * picks (date, then hour); "下一步" hands the teacher's avatar, the class and the time to the screen.
 */
public class ConfirmTimeFragment extends BaseFragment implements View.OnClickListener {

    private ConfirmTimeOrderListModel.Data order;
    private TextView timeView;
    private Button nextButton;
    private String time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        order = getArguments() != null ? (ConfirmTimeOrderListModel.Data) getArguments().getSerializable("order") : null;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView orderView = new TextView(getActivity());
        orderView.setTextColor(Color.BLACK);
        orderView.setText(order == null ? "" : order.studentName + "  " + order.courseName + "\n" + order.teacherName);
        root.addView(orderView);
        timeView = new TextView(getActivity());
        timeView.setPadding(0, pad, 0, pad);
        timeView.setText("选择上课时间");
        timeView.setOnClickListener(this);
        root.addView(timeView);
        nextButton = new Button(getActivity());
        nextButton.setText("下一步");
        nextButton.setOnClickListener(this);
        root.addView(nextButton);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == timeView) {
            final Calendar now = Calendar.getInstance();
            new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                    new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            time = String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", year, month + 1, day, hour, minute);
                            timeView.setText(time);
                        }
                    }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
                }
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
        } else if (v == nextButton) {
            if (TextUtils.isEmpty(time)) {
                ToastHelper.showText(getActivity(), "请选择上课时间");
                return;
            }
            ((StepHost) getActivity()).onStepCompleted(order == null ? null : order.teacher_avatar,
                    order == null ? null : order.courseName, time);
        }
    }
}
