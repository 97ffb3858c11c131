/*
 * Shows the user's saved map addresses in a list and hands the tapped one back to the calling
 * screen as the result. The presenter loads, deletes and tracks edit mode, and calls back into the
 * view methods here to render. The title bar's right button switches between a "manage" action and
 * a "complete" action, and each sets the presenter's edit mode. In edit mode the add button is
 * hidden and tapping a row returns nothing. Addresses coming back from the add or edit screens are
 * placed at index 0 in the list without a reload.
 */
package com.baijiahulian.tianxiao.ui.map.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.addeditaddress.TXAddressAddEditActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressListActivityBinding;
import unnamed.AddressListContract;
import unnamed.AddressListPresenterImpl;
import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.MapAddressCell;
import unnamed.DataBindingUtil;

public class TXAddressListActivity extends BaseListActivity3 implements MapAddressCell.MapAddressListener, AddressListContract.AddressListView, View.OnClickListener {

    private AddressListActivityBinding binding;
    private AddressListContract.AddressListPresenter presenter;

    /**
     * The caller receives the chosen address in onActivityResult, as the serializable extra
     * "address" with RESULT_OK.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXAddressListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        setTitleText(getString(R.string.tx_choose_address));
    }

    @Override
    protected void createPresenter() {
        // The instance is not kept here. The presenter field is assigned only through
        // setPresenter, and most methods below dereference it.
        new AddressListPresenterImpl(this);
    }

    @Override
    protected boolean initContentView() {
        // The binding is kept so that showEditMode and showNormalMode can hide or show the add
        // button later.
        binding = (AddressListActivityBinding) DataBindingUtil.setContentView(this, R.layout.tx_activity_address_list);
        binding.addButton.setOnClickListener(this);
        return true;
    }

    public void setPresenter(AddressListContract.AddressListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the whole list, then picks the right button from the current mode. A null or empty
     * list goes to showEmptyState, which also leaves edit mode. For example, three addresses
     * outside edit mode show the manage button.
     */
    @Override
    public void showAddresses(List<TXMapAddressModel> addresses) {
        listView.setAllData(addresses);
        if (addresses != null && addresses.size() > 0) {
            if (presenter.isEditMode()) {
                showCompleteButton();
            } else if (!presenter.isEditMode()) {
                showManageButton();
            }
        } else {
            // 空页面
            showEmptyState();
        }
    }

    @Override
    public void showLoadError(ApiResult apiError) {
        listView.showError(this, apiError.code, apiError.msg);
    }

    /**
     * Inserts at index 0 and then refreshes the previous first item with updateData. On an empty
     * list it shows the manage button and sets a one-element list instead of inserting.
     */
    public void addAddress(TXMapAddressModel address) {
        if (listView.getAllData().size() > 0) {
            TXMapAddressModel first = (TXMapAddressModel) listView.getAllData().get(0);
            listView.insertData(address, 0);
            listView.updateData(first);
        } else {
            showManageButton();
            List<TXMapAddressModel> addresses = new ArrayList<>();
            addresses.add(address);
            listView.setAllData(addresses);
        }
        listView.notifyDataChanged();
    }

    /**
     * Finds the address by equals and does nothing if it is absent. At index 0 the row is only
     * refreshed. Otherwise, for example with [A, B, C] after editing C, the list becomes [C, A, B]
     * and A is refreshed.
     */
    public void moveToFirst(TXMapAddressModel address) {
        List<TXMapAddressModel> addresses = listView.getAllData();
        int sourcePosition = -1;
        for (int i = 0; i < addresses.size(); i++) {
            if (address.equals(addresses.get(i))) {
                sourcePosition = i;
                break;
            }
        }
        if (sourcePosition >= 0) {
            if (sourcePosition == 0) {
                listView.updateData(address);
            } else {
                TXMapAddressModel first = addresses.get(0);
                listView.removeData(address);
                listView.insertData(address, 0);
                listView.updateData(first);
            }
            listView.notifyDataChanged();
        }
    }

    @Override
    public void removeAddress(TXMapAddressModel address) {
        listView.removeData(address);
        // The empty check is posted to the list view's queue rather than run at once. When the
        // last row goes, the screen drops to the empty state.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (listView.getAllData().size() <= 0) {
                    TXAddressListActivity.this.showEmptyState();
                }
            }
        });
    }

    @Override
    public void showEditMode() {
        // Redraws the visible cells so they render in the new mode.
        listView.refreshCells();
        showCompleteButton();
        binding.addButton.setVisibility(View.GONE);
    }

    @Override
    public void showNormalMode() {
        listView.refreshCells();
        showManageButton();
        binding.addButton.setVisibility(View.VISIBLE);
    }

    public void openAddAddress() {
        TXAddressAddEditActivity.launchAdd(this, 101);
    }

    /**
     * Both buttons only dismiss the dialog, so it simply informs the user that the limit is
     * reached.
     */
    public void showMaxAddressTip() {
        DialogBuilder.createDialog(this,
                getString(R.string.tx_map_max_tip_title),
                getString(R.string.tx_map_max_tip_content),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.tx_confirm),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showDeleteProgress() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideDeleteProgress() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showDeleteError(ApiResult e) {
        e.showDefaultError();
    }

    @Override
    public void onItemClick(Object item, View v) {
        selectAddress((TXMapAddressModel) item, v);
    }

    @Override
    public void onLoadMore(Object loadMoreModel) {
        loadMoreAddress((TXMapAddressModel) loadMoreModel);
    }

    public void loadMoreAddress(TXMapAddressModel address) {

    }

    @Override
    public void onRefresh() {
        presenter.loadAddresses();
    }

    @Override
    public Cell<TXMapAddressModel> onCreateCell(int cellType) {
        return new MapAddressCell(this);
    }

    @Override
    protected int getListViewId() {
        return R.id.rv_listview;
    }

    /**
     * Returns a result only outside edit mode and only for a non-null item. Setting the result
     * before finish() delivers it to the caller.
     */
    public void selectAddress(TXMapAddressModel item, View v) {
        if (!presenter.isEditMode()) {
            if (item != null) {
                Intent intent = new Intent();
                intent.putExtra("address", item);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new) {
            // The current row count is checked against the presenter's limit before the add screen
            // opens.
            if (presenter.isWithinLimit(listView.getAllData().size())) {
                openAddAddress();
            } else {
                showMaxAddressTip();
            }
        }
    }

    @Override
    public void onAddressClick(TXMapAddressModel item) {
        // In the cell's callback, an address click maps to deletion through the presenter.
        presenter.deleteAddress(item);
    }

    @Override
    public void onAddressEdit(TXMapAddressModel item) {
        TXAddressAddEditActivity.launchEdit(this, item, 102);
    }

    @Override
    public boolean isEditable() {
        return presenter.isEditMode();
    }

    @Override
    public boolean isSelected(long id) {
        return presenter.isSelected(id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 101 comes from openAddAddress and 102 from onAddressEdit. A missing "address" extra
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                TXMapAddressModel address = (TXMapAddressModel) data.getSerializableExtra("address");
                if (address != null) {
                    addAddress(address);
                }
            } else if (requestCode == 102) {
                TXMapAddressModel address = (TXMapAddressModel) data.getSerializableExtra("address");
                if (address != null) {
                    moveToFirst(address);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.destroy();
        super.onDestroy();
    }

    private void showCompleteButton() {
        setRightButton(getString(R.string.tx_map_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setEditMode(false);
            }
        });
    }

    private void showManageButton() {
        setRightButton(getString(R.string.tx_map_manage_address), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.setEditMode(true);
            }
        });
    }

    /**
     * Leaves edit mode and clears the right button with empty text and no listener.
     */
    private void showEmptyState() {
        presenter.setEditMode(false);
        setRightButton("", null);
    }

}
