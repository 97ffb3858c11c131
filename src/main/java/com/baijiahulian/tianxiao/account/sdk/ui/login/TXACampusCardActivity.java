/*
 * Lists campus accounts in a list screen and passes selection and per-account actions on to a
 * CampusCardPresenter. When opened with an account list (source 1), it hands that list to the
 * presenter and ignores the back key. When opened plainly, it builds the presenter with no list
 * and lets both the title-bar back button and the back key close the screen. The presenter field
 * is set only through setPresenter, so the constructed presenter has to call it before any click
 * reaches selectAccount or handleAccountAction. The remaining view methods relay presenter calls
 * to the list view or the loading dialog.
 */
package com.baijiahulian.tianxiao.account.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;
import com.baijiahulian.tianxiao.account.sdk.model.TXAAccountModel;

import java.io.Serializable;
import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.CampusCardCell;
import unnamed.CampusCardContract;
import unnamed.CampusCardPresenter;
import unnamed.Cell;
import unnamed.LoadingDialog;

public class TXACampusCardActivity extends BaseListActivity3 implements CampusCardContract.View, CampusCardCell.Listener {

    private CampusCardContract.Presenter presenter;
    /**
     * 1 when started through startWithAccounts, and 0 otherwise; it decides how the presenter is
     * built and whether back is allowed.
     */
    private int fromSource;

    /**
     * The list is cast to Serializable for the extra, so a List implementation that is not
     * Serializable throws ClassCastException here. With a null list only the source flag is sent.
     */
    public static void startWithAccounts(Context context, List<TXAAccountModel> data) {
        Intent intent = new Intent(context, TXACampusCardActivity.class);
        if (data != null) {
            intent.putExtra("intent.data", (Serializable) data);
        }
        intent.putExtra("intent.from", 1);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TXACampusCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.txa_activity_campus_card);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txa_campus_card));
        // Falls back to 0 when the screen was opened with start(), which sets no extra.
        fromSource = getIntent().getIntExtra("intent.from", 0);
        if (fromSource == 1) {
            Serializable s = getIntent().getSerializableExtra("intent.data");
            // Unchecked cast back to the list type; a missing extra gives the presenter null.
            List<TXAAccountModel> data = s == null ? null : (List<TXAAccountModel>) s;
            new CampusCardPresenter(this, data, true);
        } else {
            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            new CampusCardPresenter(this, null, false);
        }
    }

    @Override
    public void onBackPressed() {
        // With source 1 the back key does nothing, so the screen can then only close through
        // closePage or another finish call.
        if (fromSource != 1) {
            finish();
        }
    }

    public void loadMore(TXAAccountModel o) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public Cell<TXAAccountModel> onCreateCell(int i) {
        // Every row, whatever its index, is a CampusCardCell that reports actions back to this
        // activity.
        return new CampusCardCell(this);
    }

    @Override
    public void showAccounts(List<TXAAccountModel> list) {
        listView.setAllData(list);
    }

    @Override
    public void onItemClick(Object o, View view) {
        onAccountClicked((TXAAccountModel) o, view);
    }

    @Override
    public void onLoadMore(Object o) {
        loadMore((TXAAccountModel) o);
    }

    @Override
    public void showLoadError(long errorCode, String errorMsg) {
        listView.showError(this, errorCode, errorMsg);
    }

    @Override
    public void updateAccount(TXAAccountModel account) {
        listView.updateItem(account);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    public void onAccountClicked(TXAAccountModel account, View view) {
        presenter.selectAccount(account);
    }

    @Override
    public void closePage() {
        finish();
    }

    public void setPresenter(CampusCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAccountAction(TXAAccountModel account) {
        presenter.handleAccountAction(account);
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still showing so it does not outlive the screen.
        hideLoading();
        super.onDestroy();
    }
}
