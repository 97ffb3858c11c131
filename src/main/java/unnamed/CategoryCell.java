package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCategoryCourseNumListModel;

/**
 * Row of the course category editor: the category name with up, down, edit and delete buttons.
 * Up, down and delete carry the row position as their tag; edit carries the position and the name
 * under keyed tags. The first row has no up button and the last row (isLast) no down button.
 * Every tap goes to the listener.
 */
public class CategoryCell implements BaseListCell<TXEOrgCategoryCourseNumListModel.Data>, View.OnClickListener {

    public interface CategoryCellListener {
        void onCellAction(View view);
    }

    private final CategoryCellListener listener;
    private final boolean isLast;
    private TextView nameView;
    private View upView;
    private View downView;
    private View editView;
    private View deleteView;

    public CategoryCell(CategoryCellListener listener, boolean isLast) {
        this.listener = listener;
        this.isLast = isLast;
    }

    @Override
    public void setData(TXEOrgCategoryCourseNumListModel.Data data, int position) {
        nameView.setText(data.groupName);
        upView.setTag(position);
        downView.setTag(position);
        deleteView.setTag(position);
        editView.setTag(R.id.txe_main_config_edit_category_iv_edit, position);
        editView.setTag(R.id.txe_main_config_edit_category_tv_category_name, data.groupName);
        upView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        downView.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getCellResource() {
        return R.layout.txe_item_main_config_edit_category;
    }

    @Override
    public void initialChildViews(View view) {
        nameView = (TextView) view.findViewById(R.id.txe_main_config_edit_category_tv_category_name);
        upView = view.findViewById(R.id.txe_main_config_edit_category_iv_up);
        downView = view.findViewById(R.id.txe_main_config_edit_category_iv_down);
        editView = view.findViewById(R.id.txe_main_config_edit_category_iv_edit);
        deleteView = view.findViewById(R.id.txe_main_config_edit_category_iv_delete);
        upView.setOnClickListener(this);
        downView.setOnClickListener(this);
        editView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCellAction(v);
        }
    }
}
