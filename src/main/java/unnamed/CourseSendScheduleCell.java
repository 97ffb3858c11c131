/*
 * Renders one student row of a schedule-sending list: avatar, name, how many times the schedule
 * was sent, whether it was viewed, and a send button. bindData derives all of this from three
 * model fields, hasMobile, send and viewStatus, in steps whose order matters because later steps
 * override earlier ones. Taps on the send button call OnSendClickListener with the student's
 * userId, and attachView has to run before bindData to fill the view fields.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendScheduleModel;

public class CourseSendScheduleCell implements Cell<TXCourseSendScheduleModel> {

    CommonImageView avatarView;
    TextView nameView;
    TextView sendTimesView;
    TextView checkStatusView;
    TextView sendButton;
    View dividerView;

    Context context;
    OnSendClickListener listener;

    public interface OnSendClickListener {
        void onSendClick(long userId);
    }

    public CourseSendScheduleCell(Context context, OnSendClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void bindData(final TXCourseSendScheduleModel model, boolean isLast) {
        if (model == null)
            return;

        if (isLast)
            dividerView.setVisibility(View.GONE);
        else
            dividerView.setVisibility(View.VISIBLE);

        ImageLoader.displayImage(model.avatar, avatarView, ImageOptionsFactory.studentHeadOptions());
        nameView.setText(model.name);

        // Without a mobile number the button is hidden and the count line shows the no-phone text
        // instead; the later count branches skip this case because they test hasMobile != 0.
        if (model.hasMobile == 0) {
            sendButton.setVisibility(View.GONE);
            sendTimesView.setText(context.getString(R.string.tx_course_send_schedule_single_state_no_phone));
            sendTimesView.setSelected(false);
        } else {
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setText(context.getString(R.string.tx_course_send_schedule_single_btn_send_lable));
            // The tag and the captured model carry the same userId; the listener receives the
            // captured value.
            sendButton.setTag(model.userId);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSendClick(model.userId);
                }
            });
        }

        // send is a count: zero shows the highlighted not-sent label, otherwise the label, the
        // number and the unit label are joined, so send 3 gives the send label, then 3, then the
        // time label.
        if (model.hasMobile != 0 && model.send == 0) {
            sendTimesView.setText(context.getString(R.string.tx_course_send_schedule_single_state_not_sended_lable));
            sendTimesView.setSelected(true);
        } else if (model.hasMobile != 0) {
            sendTimesView.setText(context.getString(R.string.tx_course_send_schedule_single_send_lable) + model.send
                    + context.getString(R.string.tx_course_send_schedule_single_time_lable));
            sendTimesView.setSelected(false);
        }

        // The viewed badge appears only after at least one send to a student with a mobile number;
        // viewStatus 0 shows the not-checked label, any other value the checked label, selected.
        if (model.hasMobile == 0 || model.send == 0) {
            checkStatusView.setVisibility(View.GONE);
        } else {
            checkStatusView.setVisibility(View.VISIBLE);
            if (model.viewStatus == 0) {
                checkStatusView.setText(context.getString(R.string.tx_course_send_schedule_single_state_not_checked_lable));
                checkStatusView.setSelected(false);
            } else {
                checkStatusView.setText(context.getString(R.string.tx_course_send_schedule_single_state_checked_lable));
                checkStatusView.setSelected(true);
            }
        }
        // This runs last because the hasMobile branch above made the button visible: hasMobile 1,
        // send 2, viewStatus 1 ends with no button and a checked badge.
        if (model.send > 0 && model.viewStatus == 1) {
            sendButton.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_send_single_schedule;
    }

    @Override
    public void attachView(View view) {
        avatarView = (CommonImageView) view.findViewById(R.id.tx_fragment_cs_send_single_schedule_item_photo);
        nameView = (TextView) view.findViewById(R.id.tx_fragment_cs_send_single_single_item_name);
        sendTimesView = (TextView) view.findViewById(R.id.tx_fragment_cs_send_single_schedule_item_send_times);
        checkStatusView = (TextView) view.findViewById(R.id.tx_fragment_cs_send_single_schedule_item_check_status);
        sendButton = (TextView) view.findViewById(R.id.tx_fragment_cs_send_single_schedule_item_btn_send);
        dividerView = view.findViewById(R.id.tx_fragment_cs_send_single_schedule_item_divider);
    }
}
