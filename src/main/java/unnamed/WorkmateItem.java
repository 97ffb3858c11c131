/*
 * List cell for one workmate row. It is bound to a TXGroupDataModel that it casts to
 * TXWorkmateListDataModel.Data. In single-select mode the checkbox is hidden, and a tap returns
 * the row as JSON under "chooseId" to the activity and finishes it. In multi-select mode a tap
 * toggles the checkbox and reports the change to the WorkmateSelectionListener. On each bind, the
 * checked state is rebuilt from the listener's list by cascadeId, and the current user's own row
 * can be locked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.JsonUtils;
import com.baijiahulian.tianxiao.crm.sdk.R;
import com.baijiahulian.tianxiao.crm.sdk.model.TXGroupDataModel;
import com.baijiahulian.tianxiao.crm.sdk.model.TXWorkmateListDataModel;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;
import com.baijiahulian.tianxiao.views.TXRoundImageView;

import java.util.ArrayList;

public class WorkmateItem implements Cell<TXGroupDataModel> {
    private RelativeLayout rootLayout;

    private View dividerView;

    private CommonImageView avatarView;

    private TextView nameView;

    private CheckBox checkBox;

    /**
     * Set once by the constructor; it decides both checkbox visibility and what a tap does.
     */
    private boolean singleSelect = false;

    private Activity activity;

    private WorkmateSelectionListener listener;

    public WorkmateItem(Activity activity, WorkmateSelectionListener listener, boolean singleSelect) {
        this.activity = activity;
        this.listener = listener;
        this.singleSelect = singleSelect;
    }

    @Override
    public void bindData(TXGroupDataModel data, boolean include) {
        if (data == null)
            return;
        // Only the first row of a group hides its divider.
        if (data.isFirst){
            dividerView.setVisibility(View.GONE);
        }else{
            dividerView.setVisibility(View.VISIBLE);
        }

        // The cast requires every bound model to be a TXWorkmateListDataModel.Data.
        final TXWorkmateListDataModel.Data dataModel = (TXWorkmateListDataModel.Data) data;

        nameView.setText(dataModel.name);

        // An empty avatar URL shows the default head image instead of the previous row's.
        ImageLoader.displayImage(dataModel.avatarUrl, avatarView, ImageOptionsFactory.studentHeadOptions());
        if (singleSelect){
            checkBox.setVisibility(View.GONE);
        }

        // Starts unchecked so that only a match in the listener's list below checks the box.
        checkBox.setChecked(false);
        // Stays 0 for an admin or when there is no account, so the self-lock below then applies
        // only to a row whose cascadeId is 0.
        long userId = 0;
        if (!AccountManager.getInstance().isAdminRole()) {
            TXUserAccountDataModel userAccount = AccountManager.getInstance().getUserAccount();
            if (userAccount == null) {
                userId = 0;
            } else {
                userId = userAccount.subId;
            }
        }

        if (listener != null) {
            final ArrayList<TXWorkmateListDataModel.Data> checkedWorkmates = listener.getCheckedWorkmates();
            if (checkedWorkmates != null && checkedWorkmates.size() > 0) {
                for (TXWorkmateListDataModel.Data checkedWorkmate : checkedWorkmates) {
                    // Rows are matched to checked workmates by cascadeId, not by object identity.
                    if (dataModel.cascadeId == checkedWorkmate.cascadeId) {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(true);
                        break;
                    }
                }
            }

            // This enabled state overrides the one set in the loop: only the locked own row ends
            // up disabled.
            if (listener.isSelfLocked() && dataModel.cascadeId == userId) {
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
            }
        }
        final long finalUserId = userId;
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (singleSelect){
                    Intent intent = new Intent();
                    intent.putExtra("chooseId", JsonUtils.toJson(dataModel));
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }else {
                    // Multi-select taps do nothing without a listener or on the locked own row.
                    if (listener == null || (listener.isSelfLocked() && dataModel.cascadeId == finalUserId)) {
                        return;
                    }
                    // The listener is told before the checkbox flips, and the direction follows
                    // the checkbox's current state.
                    if (!checkBox.isChecked()) {
                        listener.onWorkmateChecked(dataModel);
                        checkBox.setChecked(true);
                    } else {
                        listener.onWorkmateUnchecked(dataModel);
                        checkBox.setChecked(false);
                    }
                }

            }
        });
    }

    @Override
    public int getCount2() {
        return R.layout.tx_item_workmatet_list;
    }

    @Override
    public void attachView(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.txc_item_workmatet_list_root);
        dividerView = view.findViewById(R.id.item_workmatet_cell_divider);
        avatarView = (TXRoundImageView) view.findViewById(R.id.tx_item_workmatet_list_header);
        nameView = (TextView) view.findViewById(R.id.item_workmatet_list_name);
        checkBox = (CheckBox) view.findViewById(R.id.item_workmatet_list_checkBox);
    }

    /**
     * bindData calls getCheckedWorkmates and isSelfLocked on every bind, and a multi-select tap
     * calls isSelfLocked again, so their answers should reflect the current selection.
     */
    public interface WorkmateSelectionListener {
        /**
         *
         * @return 已添加的教务员
         */
        ArrayList<TXWorkmateListDataModel.Data> getCheckedWorkmates();

        /**
         * 选中教务员操作
         *
         * @param worker 教务员
         */
        void onWorkmateChecked(TXWorkmateListDataModel.Data worker);

        /**
         * 取消选择教务员
         */
        void onWorkmateUnchecked(TXWorkmateListDataModel.Data worker);

        /**
         * 当前教务员是否锁定/禁用
         */
        boolean isSelfLocked();
    }
}
