/*
 * Binds one classroom model into a list cell that shows name, capacity and creation time, plus
 * reuse and clear actions forwarded to a listener. attachView must run first to look up the cell's
 * views; bindData then fills them and, because cells may be rebound, replaces the click handlers
 * so they refer to the model just bound. The deletedMode flag given at construction decides
 * whether the cell shows the deleted label or the record label, and whether the name is
 * highlighted.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

public class DeletedClassroomHolder implements SpanCell<TXEOrgRoomModel> {

    private DeletedClassroomListener listener;
    private Context context;
    /**
     * Fixed for the holder's life; only true enables the deleted label and keyword highlighting.
     */
    private boolean deletedMode;
    private View lineView;
    private TextView nameText, capacityText, createTimeText, recordText, deletedText, reuseText, clearText;
    private KeywordProvider highlightConfig;

    public DeletedClassroomHolder(Context context, boolean deletedMode, DeletedClassroomListener listener, KeywordProvider highlightConfig) {
        this.context = context;
        this.deletedMode = deletedMode;
        this.listener = listener;
        this.highlightConfig = highlightConfig;
    }

    /**
     * Returns the id of the swipe container in this cell's layout; getSpanIndex returns the
     * content view's id.
     */
    @Override
    public int getSpanSize() {
        return R.id.txe_cell_classroom_deleted_swipe;
    }

    @Override
    public int getSpanIndex() {
        return R.id.txe_cell_classroom_deleted_content_rl;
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
        // Hides the divider under the last row.
        if (isLast) {
            lineView.setVisibility(View.GONE);
        } else {
            lineView.setVisibility(View.VISIBLE);
        }
        if (deletedMode) {
            recordText.setVisibility(View.GONE);
            deletedText.setVisibility(View.VISIBLE);
        } else {
            deletedText.setVisibility(View.GONE);
            // Outside deleted mode the record label appears only when classRecord is above 0.
            if (model.classRecord > 0) {
                recordText.setVisibility(View.VISIBLE);
            } else {
                recordText.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(model.roomName)) {
            // Highlighting needs both a keyword provider and deleted mode; otherwise the plain
            // name is set.
            if (highlightConfig != null && deletedMode) {
                TextHighlighter.highlightText(nameText, model.roomName, highlightConfig.getText());
            } else {
                nameText.setText(model.roomName);
            }
        } else {
            // An empty or null name clears the text so a reused cell shows no earlier name.
            nameText.setText("");
        }
        capacityText.setText(context.getString(R.string.txe_classroom_capacity, model.roomSize));
        // createTime must be non-null here, since it is formatted without a check.
        createTimeText.setText(context.getString(R.string.txe_classroom_create_time, model.createTime.toFullDateString()));
        reuseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReuseClick(model);
                }
            }
        });
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClearClick(model);
                }
            }
        });
    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_classroom_deleted;
    }

    @Override
    public void attachView(View view) {
        lineView = view.findViewById(R.id.txe_cell_classroom_line);
        nameText = (TextView) view.findViewById(R.id.txe_cell_classroom_name_tv);
        capacityText = (TextView) view.findViewById(R.id.txe_cell_classroom_capacity_tv);
        createTimeText = (TextView) view.findViewById(R.id.txe_cell_classroom_create_time_tv);

        recordText = (TextView) view.findViewById(R.id.txe_cell_classroom_record_tv);
        deletedText = (TextView) view.findViewById(R.id.txe_cell_classroom_deleted_tv);
        reuseText = (TextView) view.findViewById(R.id.txe_cell_classroom_deleted_reuse_tv);
        clearText = (TextView) view.findViewById(R.id.txe_cell_classroom_deleted_clear_tv);
    }

    public interface DeletedClassroomListener {

        void onReuseClick(TXEOrgRoomModel model);

        void onClearClick(TXEOrgRoomModel model);
    }
}
