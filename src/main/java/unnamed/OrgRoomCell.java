/*
 * Renders one room row in a pick list: attachView caches the child views and bindData fills the
 * initial header, divider, selector, name and size from a room model. Two flags are fixed at
 * construction and apply to every row this cell binds: whether the initial header is shown, and
 * the selected state drawn for rooms not already chosen. The search keyword is read from the
 * context on every bind.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

public class OrgRoomCell implements Cell<TXEOrgRoomModel> {

    private TextView nameText;
    private TextView sizeText;
    private ImageView selectImage;
    private View divider;
    private TextView indexText;
    private Context context;
    private boolean selectedState;
    private KeywordProvider searchHost;
    private boolean showInitial;

    public OrgRoomCell(Context context, boolean selected, boolean show) {
        this.showInitial = show;
        this.selectedState = selected;
        this.context = context;
        // The context must implement KeywordProvider, or this cast throws ClassCastException.
        this.searchHost = (KeywordProvider) context;
    }

    @Override
    public void bindData(TXEOrgRoomModel model, boolean isLast) {
        if (model != null) {
            // While the initial header is shown, the divider is hidden on every row; otherwise
            // only the last row hides it.
            if (showInitial) {
                indexText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                indexText.setText(model.initial);
            } else {
                indexText.setVisibility(View.GONE);
                if (isLast) {
                    divider.setVisibility(View.GONE);
                } else {
                    divider.setVisibility(View.VISIBLE);
                }
            }
            // A room that is already chosen gets a disabled selector and keeps whatever selected
            // state the view had. Any other room is enabled and drawn with the constructor's flag.
            if (model.chosen) {
                selectImage.setEnabled(false);
            } else {
                selectImage.setEnabled(true);
                selectImage.setSelected(selectedState);
            }

            // A null host or a null or empty keyword shows the plain name, so TextHighlighter only
            // runs while a keyword is present.
            if (searchHost != null && !TextUtils.isEmpty(searchHost.getText())) {
                TextHighlighter.highlightText(nameText, model.roomName, searchHost.getText());
            } else {
                nameText.setText(model.roomName);
            }
            // The room size is formatted into a string resource using String.format with the
            // default locale.
            sizeText.setText(String.format(context.getString(R.string.cs_course_room_list_ren), model.roomSize));
        }
    }

    @Override
    public int getCount2() {
        return R.layout.tx_cell_cs_org_room_list;
    }

    @Override
    public void attachView(View root) {
        nameText = (TextView) root.findViewById(R.id.tx_item_course_add_room_list_name);
        sizeText = (TextView) root.findViewById(R.id.tx_item_course_add_room_list_size);
        selectImage = (ImageView) root.findViewById(R.id.tx_item_course_add_room_list_select);
        divider = root.findViewById(R.id.tx_item_course_add_room_list_divider);
        indexText = (TextView) root.findViewById(R.id.tx_item_course_add_room_list_index);
    }
}
