/*
 * List cell for an audience member. attachView binds a data-binding holder to the row view, and
 * bindData fills it, shows or hides the divider and installs two tap handlers that show tips.
 * attachView must run before bindData, since bindData reads holder. getCount2 returns the row's
 * layout resource id.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceModel;

public class StudentItemBinder implements Cell<TXWLAudienceModel>{

    private LessonStudentItemBinding holder;

    @Override
    public void bindData(final TXWLAudienceModel audience, boolean hideDivider) {
        // A null audience leaves whatever the holder showed before, listeners included, untouched.
        if (audience != null) {

            holder.setAudience(audience);

            if (hideDivider) {
                holder.dividerLine.setVisibility(View.GONE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            // The listeners are replaced on every bind, so each one captures the audience bound
            // last.
            holder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = getStatusText(audience, v.getContext());

                    // The message can be null when getStatusText matches none of its cases.
                    new TipsBuilder(v, message).show();
                }
            });

            holder.stopSpeakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new TipsBuilder(v, v.getContext().getString(R.string.txwl_student_had_stop_release_tip)).show();

                }
            });
        }
    }

    private String getStatusText(TXWLAudienceModel audience, Context context) {

        // Checked in order student, clue, mobile, and the first match wins; an audience matching
        // none yields null.
        String text = null;

        if (audience.isStudent()) {
            text = context.getString(R.string.txwl_the_student_is_student);

        } else if (audience.isClue()) {
            text = context.getString(R.string.txwl_the_student_is_clue);

        } else if (audience.hasMobile()) {
            text = context.getString(R.string.txwl_the_student_has_mobile);
        }

        return text;
    }

    @Override
    public int getCount2() {
        // Returns the row's layout resource id.
        return R.layout.txwl_item_lesson_student;
    }

    @Override
    public void attachView(View convertView) {
        holder = (LessonStudentItemBinding) DataBindingUtil.bind(convertView);
    }
}
