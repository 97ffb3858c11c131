/*
 * Binds one selectable lesson in the transfer roll-out list: index and name, day and time span, a
 * roll-out checkbox and a free-lesson tag. Tapping the row flips the model's isRollOut flag,
 * mirrors it into the checkbox and reports the lesson to the listener. Views come from a data
 * binding made in attachView, which must run first.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutBaseModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXETransferRollOutLessonModel;

public class TransferRollOutLessonCell implements Cell<TXETransferRollOutBaseModel> {
    private RollOutLessonBinding holder;
    private Context context;
    private OnRollOutListener rollOutListener;

    public TransferRollOutLessonCell(Context context, OnRollOutListener rollOutListener) {
        this.context = context;
        this.rollOutListener = rollOutListener;
    }

    @Override
    public void bindData(final TXETransferRollOutBaseModel model, boolean isLastCell) {
        if (model != null) {
            // The cast assumes only lesson models reach this cell.
            final TXETransferRollOutLessonModel lessonModel = (TXETransferRollOutLessonModel) model;
            holder.tvLessonName.setText(context.getString(R.string.txe_transfer_lesson_index_and_name, lessonModel.index, lessonModel.lessonName));
            String time = context.getString(R.string.txe_transfer_lesson_time, lessonModel.startTime.toDayString(), lessonModel.startTime.toTimeString(), lessonModel.endTime.toTimeString());
            holder.tvLessonTime.setText(time);
            // Set from the model, so the checkbox reflects stored state rather than a leftover
            // value from a recycled row.
            holder.cbSelect.setChecked(lessonModel.isRollOut);

            // A new listener is set on every bind so a recycled row toggles the lesson it now
            // shows.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lessonModel.isRollOut = !lessonModel.isRollOut;
                    holder.cbSelect.setChecked(lessonModel.isRollOut);
                    // Called after the model is updated, so the listener sees the new flag; the
                    // listener must not be null.
                    rollOutListener.onRollOutChanged(lessonModel);
                }
            });

            // Both branches set visibility so the tag does not carry over between rows.
            if (lessonModel.lessonType == TXErpModelConst.LessonType.FREE) {
                holder.tvLessonFree.setVisibility(View.VISIBLE);
            } else {
                holder.tvLessonFree.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_transfer_roll_out_lesson;
    }

    @Override
    public void attachView(View cellView) {
        holder = (RollOutLessonBinding) DataBindingUtil.bind(cellView);
    }

    public interface OnRollOutListener {
        void onRollOutChanged(TXETransferRollOutLessonModel model);
    }
}
