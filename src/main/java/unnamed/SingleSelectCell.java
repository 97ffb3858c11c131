/*
 * Abstract base for rows that share one layout. It supplies that layout's id and caches eight of
 * its child views in protected fields, leaving bindData to subclasses.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.erp.sdk.R;

public abstract class SingleSelectCell<T> implements Cell<T> {

    protected CommonImageView avatar;
    protected TextView nameText;
    protected TextView indexText;
    protected TextView sizeText;
    protected TextView emptyText;
    protected ImageView checkImage;
    protected View mainView;
    /**
     * Never assigned here, so it starts false until a subclass sets it.
     */
    protected boolean selected;
    protected View divider;

    @Override
    public int getCount2() {
        return R.layout.txe_cell_single_select;
    }

    /**
     * A subclass that overrides attachView must call this method, or the protected view fields
     * stay null when bindData uses them.
     */
    @Override
    public void attachView(View root) {
        avatar = (CommonImageView) root.findViewById(R.id.txe_cell_single_select_avatar);
        nameText = (TextView) root.findViewById(R.id.txe_cell_single_select_name);
        sizeText = (TextView) root.findViewById(R.id.txe_cell_single_select_size);
        checkImage = (ImageView) root.findViewById(R.id.txe_cell_single_select_check);
        emptyText = (TextView) root.findViewById(R.id.txe_cell_single_select_empty);
        mainView = root.findViewById(R.id.txe_cell_single_select_main);
        divider = root.findViewById(R.id.txe_cell_single_select_divider);
        indexText  = (TextView) root.findViewById(R.id.txe_cell_single_select_index_tv);
    }
}
