/*
 * Binds one course category into a list cell using one of two looks fixed at construction. Display
 * mode 1 shows a choice icon whose state comes from chooseState; any other mode shows the course
 * count and a forward arrow. attachView must run before bindData, because it looks up the views
 * that bindData writes to. getCount2 supplies the layout to inflate. When a keyword provider is
 * given, the category name is highlighted against that provider's current text.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;

public class CourseCategoryItemHolder implements Cell<TXEOrgCategoryCourseNumListModel.Data> {

    private View dividerView;
    private TextView nameText;
    private TextView countText;
    private ImageView nextIcon;
    private ImageView dragIcon;
    private ImageView chooseIcon;
    /**
     * A value of 1 selects the choice look; any other value selects the count look. It also
     * decides the row background in attachView.
     */
    private int displayMode;
    /**
     * Read only in choice mode. 1 means chosen, 2 means disabled and unchosen, and any other value
     * means enabled and unchosen.
     */
    private int chooseState;
    private KeywordProvider textFormatter;

    /**
     * Default: count look with no highlighting.
     */
    public CourseCategoryItemHolder() {
        this(0, 0, null);
    }

    public CourseCategoryItemHolder(int displayMode, int chooseState, KeywordProvider textFormatter) {
        this.displayMode = displayMode;
        this.chooseState = chooseState;
        this.textFormatter = textFormatter;
    }

    @Override
    public void bindData(TXEOrgCategoryCourseNumListModel.Data data, boolean isLast) {
        // A null item leaves the cell showing whatever was bound last.
        if (data != null) {
            if (isLast) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            if (textFormatter != null) {
                TextHighlighter.highlightText(nameText, data.groupName, textFormatter.getText());
            } else {
                nameText.setText(data.groupName);
            }
            // The drag icon is hidden in both looks; this cell never offers dragging.
            dragIcon.setVisibility(View.GONE);
            if (displayMode == 1) {
                chooseIcon.setVisibility(View.VISIBLE);
                countText.setVisibility(View.GONE);
                nextIcon.setVisibility(View.GONE);
                // Example: chooseState 2 gives a visible icon that is neither selected nor
                // enabled, so it cannot be picked.
                if (chooseState == 1) {
                    chooseIcon.setEnabled(true);
                    chooseIcon.setSelected(true);
                } else if (chooseState == 2) {
                    chooseIcon.setSelected(false);
                    chooseIcon.setEnabled(false);
                } else {
                    chooseIcon.setEnabled(true);
                    chooseIcon.setSelected(false);
                }
            } else {
                chooseIcon.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
                nextIcon.setVisibility(View.VISIBLE);
                countText.setText(String.format(countText.getContext().getResources().getString(R.string.txe_main_config_course_select_course_category_course), data.courseNum));
            }
        }
    }

    @Override
    public int getCount2() {
        return R.layout.txe_item_course_category;
    }

    @Override
    public void attachView(View itemView) {
        this.dividerView = itemView.findViewById(R.id.divider);
        this.nameText = (TextView) itemView.findViewById(R.id.txe_cell_course_category_tv_category_name);
        this.countText = (TextView) itemView.findViewById(R.id.txe_cell_course_category_tv_count);
        this.nextIcon = (ImageView) itemView.findViewById(R.id.txe_cell_course_category_iv_next);
        this.dragIcon = (ImageView) itemView.findViewById(R.id.txe_cell_course_category_iv_drag);
        this.chooseIcon = (ImageView) itemView.findViewById(R.id.txe_cell_course_category_iv_choose);

        // Choice mode uses a flat white background; other modes use a selector drawable.
        if (displayMode == 1) {
            itemView.setBackgroundResource(R.color.TX_CO_WHITE);
        } else {
            itemView.setBackgroundResource(R.drawable.tx_selector_white_bg);
        }
    }

}
