package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;

import java.util.Set;

/**
 * One phone-book contact in the add-from-contacts list. In select mode the row carries a check box
 * whose state is kept, by position, in the set shared by all cells; otherwise tapping the row adds
 * the contact to the roster.
 */
public class AddressBookContactCell implements BaseListCell<TXCheckedAddressBookModel> {

    public interface OnCheckListener {
        void onItemChecked(boolean checked, int position);
    }

    public interface OnAddListener {
        void addContactToRoster(String name, String phone, int position);
    }

    /** Shared by every cell, so a mode change also applies to cells already made. */
    private static boolean selectMode;

    private final OnCheckListener checkListener;
    private final OnAddListener addListener;
    private final Set<Integer> checkedPositions;

    private TextView nameView;
    private TextView phoneView;
    private RelativeLayout rootLayout;
    private CheckBox checkBox;

    public AddressBookContactCell(boolean selectMode, OnCheckListener checkListener, OnAddListener addListener,
                                  Set<Integer> checkedPositions) {
        AddressBookContactCell.selectMode = selectMode;
        this.checkListener = checkListener;
        this.addListener = addListener;
        this.checkedPositions = checkedPositions;
    }

    public static void setSelectMode(boolean selectMode) {
        AddressBookContactCell.selectMode = selectMode;
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_consult_contact;
    }

    @Override
    public void initialChildViews(View view) {
        nameView = (TextView) view.findViewById(R.id.txc_contact_name);
        phoneView = (TextView) view.findViewById(R.id.txc_contact_tel);
        rootLayout = (RelativeLayout) view.findViewById(R.id.txc_contact_root);
        checkBox = new CheckBox(view.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rootLayout.addView(checkBox, params);
    }

    @Override
    public void setData(final TXCheckedAddressBookModel model, final int position) {
        nameView.setText(model.name);
        phoneView.setText(model.phone);

        checkBox.setOnCheckedChangeListener(null);
        checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(checkedPositions.contains(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkListener.onItemChecked(isChecked, position);
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    checkBox.toggle();
                } else {
                    addListener.addContactToRoster(model.name, model.phone, position);
                }
            }
        });
    }
}
