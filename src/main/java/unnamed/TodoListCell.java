package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoModel;
import com.daimajia.swipe.SwipeLayout;

public class TodoListCell implements SpanCell<TXCToDoModel> {
    /**
     * This may be null; each click handler checks it before forwarding, so clicks are then
     * ignored.
     */
    private TodoItemListener listener;

    private Context context;
    private SwipeLayout swipeLayout;
    private View mainLayout;
    private TextView typeTag;
    private TextView titleText;
    private TextView statusText;
    private TextView timeText;
    private TextView emptyText;
    private TextView relatedStudentText;
    private View deleteButton;
    private View addCommentButton;
    private View divider;
    private View checkIcon;
    private View checkLayout;

    public TodoListCell(Context context, TodoItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both span methods return view ids from this cell's layout: this one returns the swipe
     * container, and getSpanIndex returns another view of the same layout.
     */
    @Override
    public int getSpanSize() {
        return R.id.txc_cell_todo_list_swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.txc_cell_todo_list_ll;
    }

    @Override
    public void bindData(final TXCToDoModel item, boolean isLast) {
        if (item != null) {
            // A backlogId of 0 marks a placeholder row. The normal content is hidden, swiping is
            // turned off so that delete and comment cannot be reached, and content is shown as the
            // message text.
            if (item.backlogId == 0) {
                mainLayout.setVisibility(View.GONE);
                swipeLayout.setSwipeEnabled(false);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText(item.content);
                divider.setVisibility(View.GONE);
            } else {
                // Each branch sets every view it toggles explicitly, so visibility and swipe state
                // do not depend on what this cell bound before.
                mainLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                swipeLayout.setSwipeEnabled(true);
                if (item.isFirst) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
                // The entry counts as finished only when finish equals the Finished constant; any
                // other value counts as not finished.
                boolean isFinished = (TXCrmModelConst.ToDoFinishType.Finished.getValue() == item.finish);
                // Today entries use the blue status background and colour, and all other entries
                // use red, whether they are finished or not.
                if (item.isToday) {
                    statusText.setBackgroundResource(R.drawable.txc_selector_cell_todo_list_blue_u2);
                    statusText.setTextColor(ContextCompat.getColorStateList(context, R.color.txc_selector_cell_todo_list_status_blue_u2));
                } else {
                    statusText.setBackgroundResource(R.drawable.txc_selector_cell_todo_list_red_u2);
                    statusText.setTextColor(ContextCompat.getColorStateList(context, R.color.txc_selector_cell_todo_list_status_red_u2));
                }
                // Normal to-dos get a blue tag and follow-up to-dos an orange one, each with its
                // own label.
                if (item.backlogType == TXCrmModelConst.ToDoType.NORMAL_TODO.getValue()) {
                    typeTag.setBackgroundResource(R.drawable.txc_selector_todo_cell_head_blue_u2);
                    typeTag.setText(context.getString(R.string.txc_to_do_type_normal_tag));
                } else if (item.backlogType == TXCrmModelConst.ToDoType.FOLLOW_TODO.getValue()) {
                    typeTag.setBackgroundResource(R.drawable.txc_selector_todo_cell_head_orange_u2);
                    typeTag.setText(context.getString(R.string.txc_to_do_type_follow_tag));
                }
                // Finished takes precedence over the date, so a finished entry reads as finished
                // whether it is today's or past. Unfinished entries get different labels for today
                // and for the past.
                if (isFinished) {
                    statusText.setText(context.getString(R.string.txc_to_do_type_finish));
                } else {
                    if (item.isToday) {
                        statusText.setText(context.getString(R.string.txc_to_do_type_today_unfinish));
                    } else {
                        statusText.setText(context.getString(R.string.txc_to_do_type_past_unfinish));
                    }
                }
                titleText.setText(item.content);
                // endTime must be non-null here, because toDisplayTime is called on it directly.
                timeText.setText(item.endTime.toDisplayTime());
                // The related-student line shows only when a related student is present with a
                // studentId of zero or more; for example, a studentId of -1 hides the line.
                if (item.relatedStudent != null && item.relatedStudent.studentId >= 0) {
                    relatedStudentText.setVisibility(View.VISIBLE);
                    relatedStudentText.setText(item.relatedStudent.name);
                } else {
                    relatedStudentText.setVisibility(View.GONE);
                }

                // The selected state carries the finished flag to the tag, title, status and check
                // icon, so that their selector drawables and colour lists can show the finished
                // look.
                typeTag.setSelected(isFinished);
                titleText.setSelected(isFinished);
                statusText.setSelected(isFinished);
                checkIcon.setSelected(isFinished);
                // The listeners are set again on each bind, so each click reports the item bound
                // last, which is captured through the final parameter.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDeleteClick(item);
                        }
                    }
                });
                addCommentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddCommentClick(item);
                        }
                    }
                });
                checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCheckClick(item);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_todo_list_with_del;
    }

    @Override
    public void attachView(View v) {
        // The root view passed in is cast to SwipeLayout, so the layout's root must be one.
        swipeLayout = (SwipeLayout) v;
        typeTag = (TextView) v.findViewById(R.id.txc_cell_todo_list_iv);
        titleText = (TextView) v.findViewById(R.id.txc_cell_todo_list_title_tv);
        statusText = (TextView) v.findViewById(R.id.txc_cell_todo_list_status_tv);
        timeText = (TextView) v.findViewById(R.id.txc_cell_todo_list_time_tv);
        relatedStudentText = (TextView) v.findViewById(R.id.txc_cell_todo_list_relate_student_tv);
        checkIcon = v.findViewById(R.id.txc_cell_todo_list_check_iv);
        deleteButton = v.findViewById(R.id.txc_cell_todo_list_swipe_delete);
        addCommentButton = v.findViewById(R.id.txc_cell_todo_list_swipe_add_commnet);
        divider = v.findViewById(R.id.txc_cell_todo_list_divider);
        mainLayout = v.findViewById(R.id.txc_cell_todo_list_main_ll);
        emptyText = (TextView) v.findViewById(R.id.txc_cell_todo_list_empty_tv);
        checkLayout = v.findViewById(R.id.txc_cell_todo_list_check_ll);
    }

    /**
     * Callbacks for the three row actions, each receiving the TXCToDoModel bound to that row.
     */
    public interface TodoItemListener {
        void onDeleteClick(TXCToDoModel model);

        void onAddCommentClick(TXCToDoModel model);

        void onCheckClick(TXCToDoModel model);
    }
}
