package unnamed;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;

/**
 * Card of one campus account: the campus name with the role, and below it the account's action
 * when it has one (filling in the org card), which goes to the listener.
 */
public class CampusCardCell implements Cell<TXAAccountModel> {

    public interface Listener {
        void onAccountAction(TXAAccountModel account);
    }

    private final Listener listener;
    private TextView nameView;
    private TextView detailView;

    public CampusCardCell(Listener listener) {
        this.listener = listener;
    }

    public int getCellLayoutId() {
        return android.R.layout.simple_list_item_2;
    }

    @Override
    public void attachView(View parent) {
        nameView = (TextView) parent.findViewById(android.R.id.text1);
        detailView = (TextView) parent.findViewById(android.R.id.text2);
    }

    @Override
    public void bindData(final TXAAccountModel account, boolean changed) {
        bind(account, changed);
    }

    public void bind(final TXAAccountModel account, boolean changed) {
        String name = account.shortName == null ? "" : account.shortName;
        if (account.showRoleTag() && account.roleName != null && account.roleName.length() > 0) {
            name = name + "（" + account.roleName + "）";
        }
        nameView.setText(account.isSelected ? "✓ " + name : name);
        if (account.showOrgCardSetting) {
            detailView.setText("完善机构名片");
            detailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAccountAction(account);
                }
            });
        } else {
            detailView.setText(account.city == null ? "" : account.city);
            detailView.setOnClickListener(null);
        }
    }

    @Override
    public int getCount2() {
        return getCellLayoutId();
    }
}
