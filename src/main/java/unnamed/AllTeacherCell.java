/*
 * Binds one teacher record into a swipeable list row. attachView must run first to look up the
 * row's child views in the inflated layout. bindData then fills the avatar, name, formatted lesson
 * count, evaluation and join date, and wires the delete view to the listener given to the
 * constructor. The divider's visibility follows the bottom flag, and the right view and swiping
 * depend on an account permission check. getCount2, getSpanSize and getSpanIndex hand the caller a
 * layout resource and two view ids.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEAllTeacherInfoModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.daimajia.swipe.SwipeLayout;

public class AllTeacherCell implements SpanCell<TXEAllTeacherInfoModel> {

    private SwipeLayout swipeLayout;
    private View deleteView;
    private CommonImageView avatarView;
    private TextView nameView;
    private TextView lessonCountView;
    private TextView evaluateView;
    private TextView addDateView;
    private View dividerLine;
    private View rightView;

    public interface TeacherClickListener {
        void onTeacherClick(TXEAllTeacherInfoModel teacherInfo);
    }

    public AllTeacherCell(TeacherClickListener listener) {
        this.listener = listener;
    }

    /**
     * Set only by the constructor even though it is declared below it; when it is null, delete
     * clicks do nothing.
     */
    private TeacherClickListener listener;

    @Override
    public void bindData(final TXEAllTeacherInfoModel data, boolean bottom) {
        // Null data leaves every view as the previous binding left it, including the old delete
        // click handler.
        if (data != null) {
            ImageLoader.displayImage(data.avatar, avatarView, ImageOptionsFactory.staffHeadOptions());
            nameView.setText(data.teacherName);
            lessonCountView.setText(String.format(lessonCountView.getContext().getString(R.string.txe_activity_all_teacher_classnum), data.lessonNum));
            evaluateView.setText(String.format(evaluateView.getContext().getString(R.string.txe_activity_all_teacher_evaluate), data.evaluate));
            // A null or empty create date clears the text instead of formatting an empty value
            // into the date template.
            if (TextUtils.isEmpty(data.getCreateDate())) {
                addDateView.setText(null);
            } else {
                addDateView.setText(String.format(addDateView.getContext().getString(R.string.txe_activity_all_teacher_date), data.getCreateDate()));
            }
            // INVISIBLE rather than GONE keeps the divider's space in the layout, so the bottom
            // row keeps the same height as the others.
            if (bottom) {
                dividerLine.setVisibility(View.INVISIBLE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }
            // Without the permission with this fixed id, the right view is hidden and swiping is
            // turned off for this row.
            if (!AccountManager.getInstance().hasPermission(117L)) {
                rightView.setVisibility(View.GONE);
                swipeLayout.setSwipeEnabled(false);
            }
            // The handler captures this binding's data, so a later bind replaces it and reports
            // the newly bound teacher through onTeacherClick.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTeacherClick(data);
                    }
                }
            });
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_item_teacher_list;
    }

    @Override
    public void attachView(View view) {
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipeLayout);
        deleteView = view.findViewById(R.id.tv_delete);

        // The found view is cast to TXRoundImageView and stored as a CommonImageView, so the
        // layout must hold that subtype at this id or the cast fails.
        avatarView = (TXRoundImageView) view.findViewById(R.id.item_txe_all_teacher_avatar_iv);
        nameView = (TextView) view.findViewById(R.id.item_txe_all_teacher_name_tx);
        lessonCountView = (TextView) view.findViewById(R.id.item_txe_all_teacher_lesson_tx);
        evaluateView = (TextView) view.findViewById(R.id.item_txe_all_teacher_evaluate_tx);
        addDateView = (TextView) view.findViewById(R.id.item_txe_all_teacher_add_date_tx);
        dividerLine = view.findViewById(R.id.line);
        rightView = view.findViewById(R.id.right);
    }

    @Override
    public int getSpanSize() {
        return R.id.swipeLayout;
    }

    @Override
    public int getSpanIndex() {
        return R.id.rl_content;
    }
}
