/*
 * Binds one in-use classroom model into a list cell showing name, capacity, creation time,
 * scheduled hours and scheduled count, with a delete action forwarded to a listener. attachView
 * must run before bindData so the view fields are set; each bind also replaces the delete click
 * handler so it refers to the model just bound.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

public class UsingClassroomHolder implements SpanCell<TXEOrgRoomModel> {

    private UsingClassroomListener listener;
    private Context context;
    private View lineView;
    private TextView nameText, capacityText, createTimeText, hourText, timesText, deleteText;
    private KeywordProvider highlightConfig;

    public UsingClassroomHolder(Context context, UsingClassroomListener listener, KeywordProvider highlightConfig) {
        this.context = context;
        this.listener = listener;
        this.highlightConfig = highlightConfig;
    }

    /**
     * Supplies the ids of the swipe container and the content view in this cell's layout.
     */
    @Override
    public int getSpanSize() {
        return R.id.txe_cell_classroom_using_swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.txe_cell_classroom_using_content_rl;
    }

    @Override
    public void bindData(final TXEOrgRoomModel model, boolean isLast) {
        if (model == null) {
            return;
        }
        Context context = this.context;
        if (context == null) {
            return;
        }
        // The last row hides its divider.
        if (isLast) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        // Unlike the deleted-classroom cell, highlighting depends only on a keyword provider being
        // present.
        if (!TextUtils.isEmpty(model.roomName)) {
            if (highlightConfig != null) {
                TextHighlighter.highlightText(nameText, model.roomName, highlightConfig.getText());
            } else {
                nameText.setText(model.roomName);
            }
        } else {
            // Clearing an empty name keeps a reused cell from showing a previous room's name.
            nameText.setText("");
        }
        capacityText.setText(context.getString(R.string.txe_classroom_capacity, model.roomSize));
        // createTime must be non-null, since it is formatted without a check.
        createTimeText.setText(context.getString(R.string.txe_classroom_create_time, model.createTime.toFullDateString()));
        // Minutes become hours shown with one decimal place; e.g. 90 minutes gives 1.5, and 100
        // minutes gives 1.666… shown as 1.7.
        float number = (float) model.arrangedMinutes / 60;
        hourText.setText(context.getString(R.string.txe_classroom_scudele_hour_number, String.format("%.1f", number)));
        timesText.setText(String.valueOf(model.arrangedCount));
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(model);
                }
            }
        });
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_classroom_using;
    }

    @Override
    public void attachView(View view) {
        lineView = view.findViewById(R.id.txe_cell_classroom_line);
        nameText = (TextView) view.findViewById(R.id.txe_cell_classroom_name_tv);
        capacityText = (TextView) view.findViewById(R.id.txe_cell_classroom_capacity_tv);
        createTimeText = (TextView) view.findViewById(R.id.txe_cell_classroom_create_time_tv);
        hourText = (TextView) view.findViewById(R.id.txe_cell_classroom_hour_tv);
        timesText = (TextView) view.findViewById(R.id.txe_cell_classroom_times_tv);
        deleteText = (TextView) view.findViewById(R.id.txe_cell_classroom_delete_tv);
    }

    public interface UsingClassroomListener {
        void onDeleteClick(TXEOrgRoomModel model);
    }
}
