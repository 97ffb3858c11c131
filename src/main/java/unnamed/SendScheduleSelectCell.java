/*
 * Renders one row of a person selection list in which each row is either a group header or a
 * person. bindData first reports each non-null model to the SelectListener, then uses userId to
 * choose the layout. The header strip carries the teacher or student label, while the person panel
 * shows the avatar, name, sent count, viewed state and checkbox. The phone and checked flags come
 * from the constructor and apply to every person row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseSendScheduleModel;

public class SendScheduleSelectCell implements Cell<TXCourseSendScheduleModel> {

    private ImageView checkImage;
    private CommonImageView avatar;
    private TextView nameText;
    private TextView stateText;
    private TextView rowText;
    private TextView smsNumText;
    private TextView tipText;
    private View rowView;
    private View mainView;
    private View divider;
    private Context context;
    /**
     * Must be non-null, because bindData calls it unconditionally for every non-null model.
     */
    private SelectListener listener;
    private boolean checked;
    private boolean hasPhone;

    public SendScheduleSelectCell(Context context, boolean phone, boolean check, SelectListener listener) {
        this.context = context;
        this.hasPhone = phone;
        this.checked = check;
        this.listener = listener;
    }

    @Override
    public void bindData(TXCourseSendScheduleModel model, boolean isLast) {
        if (model != null) {
            // Runs before any view is changed, on header and person rows alike, and receives the
            // tip view, which this class itself never sets.
            listener.onItemSelected(isLast, model, tipText);
            // Negative user ids mark the teacher and student group header rows
            if (model.userId == -1) {
                divider.setVisibility(View.GONE);
                rowView.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
                rowText.setText(context.getString(R.string.send_schedule_batch_teacher));
            } else if (model.userId == -2) {
                divider.setVisibility(View.GONE);
                rowView.setVisibility(View.VISIBLE);
                mainView.setVisibility(View.GONE);
                rowText.setText(context.getString(R.string.send_schedule_batch_student));
            } else if (model.userId > 0) {
                rowView.setVisibility(View.GONE);
                mainView.setVisibility(View.VISIBLE);
                // The divider follows the model's isFirst flag, not the isLast argument.
                if (model.isFirst) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                ImageLoader.displayImage(model.avatar, avatar, ImageOptionsFactory.studentHeadOptions());
                nameText.setText(model.name);
                // A send count of 0 shows the none label and hides the viewed state. Any other
                // count, for example 3, is formatted into the count label and shows the state.
                if (model.send == 0) {
                    smsNumText.setText(context.getString(R.string.send_schedule_batch_send_none));
                    stateText.setVisibility(View.GONE);
                } else {
                    smsNumText.setText(String.format(context.getString(R.string.send_schedule_batch_send_lable), model.send));
                    stateText.setVisibility(View.VISIBLE);
                    // A viewStatus of 0 draws the state unselected with the un_looked text; any
                    // other value draws it selected with the looked text.
                    if (model.viewStatus == 0) {
                        stateText.setSelected(false);
                        stateText.setText(context.getString(R.string.send_schedule_batch_un_looked));
                    } else {
                        stateText.setSelected(true);
                        stateText.setText(context.getString(R.string.send_schedule_batch_looked));
                    }
                }
                // Without a phone, the checkbox is disabled and the count text set just above is
                // overwritten by the no-phone text, so the send count is not shown.
                if (hasPhone == true) {
                    checkImage.setSelected(checked);
                    checkImage.setEnabled(true);
                } else {
                    checkImage.setEnabled(false);
                    smsNumText.setText(context.getString(R.string.send_schedule_batch_no_phone_number));
                }
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_send_schedule_batch_select_person_list;
    }

    @Override
    public void attachView(View root) {
        checkImage = (ImageView) root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_cbox);
        avatar = (CommonImageView) root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_img);
        nameText = (TextView) root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_name);
        stateText = (TextView) root.findViewById(R.id.item_cs_schedule_batch_select_person_list_state);
        rowText = (TextView) root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_row_tv);
        smsNumText = (TextView) root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_sms_num);
        rowView = root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_row);
        mainView = root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_main);
        divider = root.findViewById(R.id.item_cs_send_schedule_batch_select_person_list_divider);
        tipText = (TextView) root.findViewById(R.id.item_cs_send_schedule_batch_select_persn_list_row_tip);
    }

    /**
     * Called from bindData once per bind of a non-null model, with isLast passed through
     * unchanged.
     */
    public interface SelectListener {
        void onItemSelected(boolean isLast, TXCourseSendScheduleModel model, TextView tipText);
    }
}
