/*
 * Binds a quick reply row, which shows the reply text with delete and edit buttons, and passes
 * button taps to a QuickReplyActionListener. Each bind tags both buttons with the current item. A
 * tap therefore reports the item the reused row shows now, not the one it showed when it was first
 * created.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCQuickReplyItemModel;

/**
 * 快捷回复列表 item,带删除和编辑操作
 */

public class QuickReplyCell implements SpanCell<TXCQuickReplyItemModel>, View.OnClickListener {
    private static final String TAG = QuickReplyCell.class.getSimpleName();

    private View deleteView;
    private View editView;
    private TextView contentView;

    private QuickReplyActionListener listener;


    @Override
    public void bindData(TXCQuickReplyItemModel itemModel, boolean fromScrap) {
        if (itemModel != null) {
            // The tag is replaced on every bind, and onClick reads the model back from it.
            deleteView.setTag(itemModel);
            editView.setTag(itemModel);
            deleteView.setOnClickListener(this);
            editView.setOnClickListener(this);
            contentView.setText(itemModel.content);
        }
    }

    @Override
    public void onClick(View view) {
        // With a null listener, taps do nothing.
        if (listener != null) {
            TXCQuickReplyItemModel itemModel = (TXCQuickReplyItemModel) view.getTag();
            int id = view.getId();
            // Dispatch goes by view id; a view with any other id is ignored.
            if (id == R.id.txc_item_quick_reply_list_ll_delete) {
                listener.onDelete(itemModel);
            } else if (id == R.id.txc_item_quick_reply_list_ll_edit) {
                listener.onEdit(itemModel);
            }
        }
    }


    public QuickReplyCell(QuickReplyActionListener listener) {
        this.listener = listener;
    }


    @Override
    public int getSpanSize() {
        // Returns the view id R.id.swipe, not a count.
        return R.id.swipe;
    }

    @Override
    public int getSpanIndex() {
        // Returns the view id R.id.ll_content.
        return R.id.ll_content;
    }

    @Override
    public int getCount2() {
        // The layout resource whose views attachView looks up.
        return R.layout.txc_item_quick_reply_list_with_delete;
    }

    @Override
    public void attachView(View convertView) {
        deleteView = convertView.findViewById(R.id.txc_item_quick_reply_list_ll_delete);
        editView = convertView.findViewById(R.id.txc_item_quick_reply_list_ll_edit);
        contentView = (TextView) convertView.findViewById(R.id.txc_item_quick_reply_list_tv_content);
    }

    public interface QuickReplyActionListener {
        void onDelete(TXCQuickReplyItemModel itemModel);
        void onEdit(TXCQuickReplyItemModel itemModel);
    }

}
