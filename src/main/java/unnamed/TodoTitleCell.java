package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCToDoModel;
import com.daimajia.swipe.SwipeLayout;

public class TodoTitleCell implements SpanCell<TXCToDoModel> {
    private Context context;
    private SwipeLayout swipeLayout;
    private TextView titleText;
    private View moreButton;
    private boolean showTodayHeader;
    private boolean disableMore;
    private TodoTitleListener listener;

    public TodoTitleCell(Context context, boolean showTodayHeader) {
        this(context, showTodayHeader, false);
    }

    /**
     * disableMore leaves the more button visible wherever the position allows it, but disabled.
     */
    public TodoTitleCell(Context context, boolean showTodayHeader, boolean disableMore) {
        this.showTodayHeader = showTodayHeader;
        this.disableMore = disableMore;
        this.context = context;
        listener = (TodoTitleListener) context;
    }

    @Override
    public int getSpanSize() {
        return R.id.txc_cell_todo_list_title_swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.txc_cell_todo_list_title_ll;
    }

    @Override
    public void bindData(final TXCToDoModel item, boolean isLast) {
        if (item != null) {
            // id is the listener's position, or -1 when there is no listener, which happens only
            // if the context was null.
            int id;
            if (listener != null) {
                id = listener.getPosition();
            } else {
                id = -1;
            }
            swipeLayout.setSwipeEnabled(false);
            // Today headers never show the more button. The title reads today-and-future for any
            // position other than -1, and plain today for -1.
            if (showTodayHeader) {
                moreButton.setVisibility(View.GONE);
                if (-1 != id) {
                    titleText.setText(context.getString(R.string.txc_to_do_today_and_future));
                } else {
                    titleText.setText(context.getString(R.string.txc_to_do_today));
                }
            } else {
                // The more button shows only for position 0; for example, position 2 hides it but
                // still uses a past title.
                if (id == 0) {
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    moreButton.setVisibility(View.GONE);
                }
                if (disableMore) {
                    moreButton.setEnabled(false);
                } else {
                    moreButton.setEnabled(true);
                }
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onMoreClick();
                        }
                    }
                });
                // Position -1 switches the past header to its completed-past title.
                if (-1 != id) {
                    titleText.setText(context.getString(R.string.txc_to_do_past));
                } else {
                    titleText.setText(context.getString(R.string.txc_to_do_past_complete));
                }
            }

        }
    }

    @Override
    public int getCount2() {
        return R.layout.txc_cell_todo_list_title_with_slide;
    }

    @Override
    public void attachView(View v) {
        swipeLayout = (SwipeLayout) v;
        titleText = (TextView) v.findViewById(R.id.txc_cell_todo_list_title_tv);
        moreButton = v.findViewById(R.id.txc_cell_todo_list_title_btn);
    }

    /**
     * Implemented by the Context that is passed to the constructor.
     */
    public interface TodoTitleListener {
        void onMoreClick();

        int getPosition();
    }
}
