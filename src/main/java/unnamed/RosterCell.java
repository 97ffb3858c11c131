package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXERosterListDataModel;

/**
 * Student row of the roster pickers: avatar, name and mobile, with a check mark on the selected
 * row. A tap reports the row position.
 */
public class RosterCell implements BaseListCell<TXERosterListDataModel.Data>, View.OnClickListener {

    public interface Listener {
        void onItemSelected(int position);
    }

    private final Context context;
    private final Listener listener;
    private final boolean selected;
    private CommonImageView avatarView;
    private TextView nameView;
    private TextView mobileView;
    private View checkView;
    private int position;

    public RosterCell(Context context, Listener listener, boolean selected) {
        this.context = context;
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public void setData(TXERosterListDataModel.Data data, int position) {
        this.position = position;
        ImageLoader.displayImage(data.avatarUrl, avatarView, null);
        nameView.setText(data.name);
        mobileView.setText(data.mobile);
        checkView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCellResource() {
        return R.layout.txe_cell_roster;
    }

    @Override
    public void initialChildViews(View view) {
        avatarView = (CommonImageView) view.findViewById(R.id.txe_cell_roster_avatar);
        nameView = (TextView) view.findViewById(R.id.txe_cell_roster_name);
        mobileView = (TextView) view.findViewById(R.id.txe_cell_roster_mobile);
        checkView = view.findViewById(R.id.txe_cell_roster_check);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }
}
