/*
 * Renders one room of a room list with its name, its size and a delete control. attachView must
 * run before bindData, since bindData writes into the views it finds. A tap on the delete view
 * hands the bound room to the OnRoomClickListener given to the constructor, and the two span
 * methods return view ids from the same layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

public class CourseRoomCell implements SpanCell<TXEOrgRoomModel> {

    private TextView roomNameView;
    private TextView roomSizeView;
    private View dividerView;
    private View deleteView;

    private Context context;
    private OnRoomClickListener listener;

    public CourseRoomCell(Context context, OnRoomClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnRoomClickListener {
        void onRoomClick(TXEOrgRoomModel model);
    }

    @Override
    public void bindData(final TXEOrgRoomModel model, boolean isLast) {
        if (model == null)
            return;
        if (isLast) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        // The click handler is replaced on every bind and captures the final model, so a tap
        // reports the room most recently bound, not an earlier one.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoomClick(model);
                }
            }
        });
        roomNameView.setText(model.roomName);
        // roomSize is passed to String.format with the cs_course_room_list_ren string as the
        // pattern, so that string decides how the number appears.
        roomSizeView.setText(String.format(context.getString(R.string.cs_course_room_list_ren), model.roomSize));

    }

    @Override
    public int getCount2() {
        return R.layout.txe_cell_course_room_list_with_del;
    }

    @Override
    public void attachView(View view) {
        roomNameView = (TextView) view.findViewById(R.id.cell_cs_course_room_name);
        roomSizeView = (TextView) view.findViewById(R.id.cell_cs_course_room_size);
        dividerView = view.findViewById(R.id.cell_cs_course_room_divider);
        deleteView = view.findViewById(R.id.cs_table_image_with_name_delete);
    }

    @Override
    public int getSpanSize() {
        return R.id.swipeLayout;
    }

    @Override
    public int getSpanIndex() {
        return R.id.txe_cell_cs_course_room_list_main;
    }
}
