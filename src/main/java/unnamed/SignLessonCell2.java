/*
 * Binds one lesson of a batch sign-in edit list into an editable row showing the lesson date,
 * times, room and teacher, plus a lesson-name field that writes back into the model as the user
 * types. The charge unit given to the constructor decides between one combined time row and
 * separate start and end rows. Clicks on the copy, time, start-time, teacher and room views go,
 * with the bound model, to the LessonActionListener. attachView must run before bindData, and the
 * same view fields are reused on every bind, which is why the text watcher is swapped each time.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignBatchEditLessonModel;

public class SignLessonCell2 implements Cell<TXESignBatchEditLessonModel> {

    /**
     * Each callback receives the clicked view and the lesson bound to that row. The first
     * parameter is named copyView in all five methods, whichever view was clicked.
     */
    public interface LessonActionListener {

        void onCopyClick(View copyView, TXESignBatchEditLessonModel lessonModel);

        void onTimeClick(View copyView, TXESignBatchEditLessonModel lessonModel);

        void onStartTimeClick(View copyView, TXESignBatchEditLessonModel lessonModel);

        void onTeacherClick(View copyView, TXESignBatchEditLessonModel lessonModel);

        void onRoomClick(View copyView, TXESignBatchEditLessonModel lessonModel);

    }

    private Context context;
    private LessonActionListener listener;

    public SignLessonCell2(Context context, LessonActionListener actionListener,
                           TXErpModelConst.ChargeUnit chargeUnit) {
        this.context = context;
        listener = actionListener;
        this.chargeUnit = chargeUnit;
    }


    private View headerSpace;
    private TextView dateView;
    private View copyView;

    private View timeRow;
    private View startTimeRow;
    private View endTimeRow;
    private View roomRow;
    private View teacherRow;

    private EditText lessonNameEdit;
    private TextView lessonNameHint;
    private TextView roomText;
    private TextView teacherText;
    private TextView timeText;
    private TextView startTimeText;
    private TextView endTimeText;

    private TXErpModelConst.ChargeUnit chargeUnit;

    /**
     * Holds the watcher added on the last bind so it can be removed before the next one. Otherwise
     * watchers would pile up, and older ones would keep writing edits into lessons bound earlier.
     */
    private TextWatcher mTextWatcher;

    @Override
    public void bindData(final TXESignBatchEditLessonModel data, boolean last) {
        if (data != null) {
            // The last row hides both the header spacer and the copy action.
            if (last) {
                headerSpace.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
            } else {
                headerSpace.setVisibility(View.VISIBLE);
                copyView.setVisibility(View.VISIBLE);
            }

            // HOUR and HALF_HOUR show separate start and end rows. Any other unit, including a
            // null chargeUnit, shows the combined time row.
            if (TXErpModelConst.ChargeUnit.HOUR == chargeUnit || TXErpModelConst.ChargeUnit.HALF_HOUR == chargeUnit) {
                timeRow.setVisibility(View.GONE);
                startTimeRow.setVisibility(View.VISIBLE);
                endTimeRow.setVisibility(View.VISIBLE);
            } else {
                timeRow.setVisibility(View.VISIBLE);
                startTimeRow.setVisibility(View.GONE);
                endTimeRow.setVisibility(View.GONE);
            }

            // All four texts are filled whichever rows are visible, all derived from startTime and
            // endTime.
            dateView.setText(new DateValue(data.startTime).formatDate());
            timeText.setText(String.format(context.getString(R.string.txe_sign_lesson_time), new DateValue(data.startTime).formatTime(), new DateValue(data.endTime).formatTime()));
            startTimeText.setText(new DateValue(data.startTime).formatTime());
            endTimeText.setText(new DateValue(data.endTime).formatTime());

            roomText.setText(data.roomName);
            teacherText.setText(data.teacherName);

            // This must come before setText below; otherwise the old watcher would fire and write
            // this lesson's name into the previously bound model.
            lessonNameEdit.removeTextChangedListener(mTextWatcher);

            mTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text shows the hint view and any text hides it.
                    if (s.length() > 0) {
                        lessonNameHint.setVisibility(View.GONE);
                    } else {
                        lessonNameHint.setVisibility(View.VISIBLE);
                    }
                    // Every edit writes the full text back into the bound model, so the model
                    // always holds the latest name without a separate save step.
                    data.lessonName = s.toString();

                }
            };

            // The watcher is added before setText, so setting the stored name runs
            // afterTextChanged once. That sets the hint and writes the name back into
            // data.lessonName; a null name is stored back as an empty string, since the field
            // shows null as empty text.
            lessonNameEdit.addTextChangedListener(mTextWatcher);
            lessonNameEdit.setText(data.lessonName);

            // Each click handler captures this bind's data and replaces the handler from the
            // previous bind. It does nothing when no listener was supplied.
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCopyClick(v, data);
                    }
                }
            });

            timeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTimeClick(v, data);
                    }
                }
            });

            startTimeRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStartTimeClick(v, data);
                    }
                }
            });

            teacherRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTeacherClick(v, data);
                    }
                }
            });

            roomRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRoomClick(v, data);
                    }
                }
            });

        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_sign_success_list;
    }

    @Override
    public void attachView(View view) {
        headerSpace = view.findViewById(R.id.txe_cell_sign_success_header_space);
        dateView = (TextView) view.findViewById(R.id.txe_cell_sign_success_date);
        copyView = view.findViewById(R.id.txe_cell_sign_success_tv_copy);

        timeRow = view.findViewById(R.id.txe_cell_sign_success_rl_time);
        startTimeRow = view.findViewById(R.id.txe_cell_sign_success_rl_start_time);
        endTimeRow = view.findViewById(R.id.txe_cell_sign_success_rl_end_time);
        roomRow = view.findViewById(R.id.txe_cell_sign_success_rl_room);
        teacherRow = view.findViewById(R.id.txe_cell_sign_success_rl_teacher);

        lessonNameEdit = (EditText) view.findViewById(R.id.txe_cell_sign_success_et_lesson_name);
        lessonNameHint = (TextView) view.findViewById(R.id.txe_cell_sign_success_et_lesson_name_hint);
        timeText = (TextView) view.findViewById(R.id.txe_cell_sign_success_tv_time);
        startTimeText = (TextView) view.findViewById(R.id.txe_cell_sign_success_tv_start_time);
        endTimeText = (TextView) view.findViewById(R.id.txe_cell_sign_success_tv_end_time);
        roomText = (TextView) view.findViewById(R.id.txe_cell_sign_success_tv_room);
        teacherText = (TextView) view.findViewById(R.id.txe_cell_sign_success_tv_teacher);
    }

}
