/*
 * Binds rooms into a single-choice picker whose row views and selected flag come from
 * SingleSelectCell; the list mixes real rooms with marker rows that show a section title, an
 * empty-section message, or a title above the first room. bindData branches on tmpIndexId, sets
 * the visibility of each part it uses in each branch, and for room rows resets the main row height
 * and shows name, size and check mark. The selected flag is fixed at construction, so a row's
 * check state follows the cell object, not the model.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

public class RoomHeaderCell extends SingleSelectCell<TXEOrgRoomModel> {

    private Context context;

    public RoomHeaderCell(Context context, boolean selected) {
        this.context = context;
        this.selected = selected;
    }

    @Override
    public void bindData(TXEOrgRoomModel model, boolean isLast) {
        if (model == null)
            return;

        // Size text is hidden here and switched back on only by branches that show a room, so -1
        // and -3 rows leave it hidden; a tmpIndexId below -4 matches no branch and only gets these
        // two changes.
        avatar.setVisibility(View.GONE);
        sizeText.setVisibility(View.GONE);

        // Negative ids mark section rows: -1/-3 empty course/org section, -2/-4 first room under the course/org header
        if (model.tmpIndexId >= 0) {
            mainView.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            sizeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // The height is set again on each room row; the cast assumes mainView sits in a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.tx_cell_height_110);
            mainView.setLayoutParams(layoutParams);

            // String.valueOf turns a null roomName into the text "null" rather than throwing.
            nameText.setText(String.valueOf(model.roomName));
            sizeText.setText(context.getString(R.string.txe_item_batch_manage_change_classroom_size, model.roomSize));
            checkImage.setSelected(selected);
        } else if (model.tmpIndexId == -1) {
            mainView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            // A -1 row hides the room line and shows only the course-room section title with the
            // no-room message.
            indexText.setText(context.getString(R.string.cs_org_room_list_header_course_classroom_tips));
            emptyText.setText(context.getString(R.string.txe_cs_course_room_no_room));
        } else if (model.tmpIndexId == -2) {
            mainView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            sizeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_room_list_header_course_classroom_tips));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.tx_cell_height_110);
            mainView.setLayoutParams(layoutParams);

            nameText.setText(String.valueOf(model.roomName));
            sizeText.setText(context.getString(R.string.txe_item_batch_manage_change_classroom_size, model.roomSize));
            checkImage.setSelected(selected);
        } else if (model.tmpIndexId == -3) {
            mainView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            indexText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_room_list_header_org_classroom_tips));
            emptyText.setText(context.getString(R.string.txe_cs_org_room_no_room));
        } else if (model.tmpIndexId == -4) {
            mainView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            indexText.setVisibility(View.VISIBLE);
            sizeText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            indexText.setText(context.getString(R.string.cs_org_room_list_header_org_classroom_tips));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainView.getLayoutParams();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.tx_cell_height_110);
            mainView.setLayoutParams(layoutParams);

            nameText.setText(String.valueOf(model.roomName));
            sizeText.setText(context.getString(R.string.txe_item_batch_manage_change_classroom_size, model.roomSize));
            checkImage.setSelected(selected);
        }
    }
}
