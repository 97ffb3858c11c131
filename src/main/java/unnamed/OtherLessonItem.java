/*
 * Binds a lesson into a data-bound row that has no operate menu. The divider is hidden on the last
 * row, the live mark is shown for status 0, and tapping the introduce text opens the intro screen
 * as a teacher.
 */
package unnamed;

import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.TXWLLessonIntroduceActivity;

public class OtherLessonItem implements Cell<TXWLLessonModel> {
    private LessonOtherItemBinding holder;


    @Override
    public void bindData(final TXWLLessonModel lesson, boolean islast) {
        if (lesson != null) {
            holder.setLesson(lesson);
            if (islast) {
                // INVISIBLE keeps the divider's space, so every row stays the same height.
                holder.dividerLine.setVisibility(View.INVISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
            }

            if (lesson.getStatus() == 0) {
                holder.liveMarkText.setVisibility(View.VISIBLE);
            } else {
                holder.liveMarkText.setVisibility(View.GONE);
            }

            holder.introduceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TXWLLessonIntroduceActivity.startAsTeacher(v.getContext(), lesson);
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txwl_item_lesson_others;
    }

    @Override
    public void attachView(View view) {

        holder = (LessonOtherItemBinding) DataBindingUtil.bind(view);
    }

}
