/*
 * Shows a read-only preview of an organization card handed in by the caller and lets the user
 * confirm saving it. The card arrives as a serialized extra and is passed to OrgCardPresenter,
 * which drives the screen through the View2 callbacks: showOrgCard fills the layout,
 * showSloganDialog asks for confirmation, and the loading, error and success callbacks report the
 * save. On success the logo URL and name go back to the launching activity with RESULT_OK, so the
 * caller must start this screen for a result.
 */
package com.baijiahulian.tianxiao.person.sdk.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.OrgCardContract;
import unnamed.OrgCardPreviewBinding;
import unnamed.OrgCardPresenter;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXPOrgCardPreviewActivity extends BaseActivity implements OrgCardContract.View2, View.OnClickListener {

    private OrgCardContract.Presenter presenter;

    private OrgCardPreviewBinding binding;

    /**
     * Launches under requestCode for a result; a null card starts nothing, so the caller gets no
     * result back.
     */
    public static void start(Activity context, TXPOrgCardModel card, int requestCode) {
        if (card == null) {
            return;
        }
        Intent intent = new Intent(context, TXPOrgCardPreviewActivity.class);
        intent.putExtra("intent.item", card);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initBinding() {
        binding = (OrgCardPreviewBinding) DataBindingUtil.setContentView(this, R.layout.txp_activity_organ_card_preview);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is used right after super.onCreate, so initBinding must have inflated the layout
        // by this point.
        binding.flBack.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
        TXPOrgCardModel card = (TXPOrgCardModel) getIntent().getSerializableExtra("intent.item");
        // Without a card there is nothing to preview, so the screen closes before any presenter is
        // created.
        if (card == null) {
            finish();
            return;
        }
        // The new presenter is not kept here; the presenter field is filled only through
        // setPresenter, and the click and dialog handlers rely on it.
        new OrgCardPresenter(this, card);
    }

    @Override
    public void setPresenter(OrgCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrgCard(TXPOrgCardModel card) {
        binding.setCard(card);
    }

    @Override
    public void showSloganDialog(boolean haveSlogan) {
        // haveSlogan only picks the message text; in both cases Confirm forwards to
        // presenter.onConfirmClick and Cancel just closes the dialog.
        DialogBuilder.showConfirmDialog(this,
                null,
                haveSlogan
                        ? getString(R.string.txp_organ_card_save_tip)
                        : getString(R.string.txp_organ_card_save_no_slogan_tip),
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
                        presenter.onConfirmClick();
                    }
                });
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onSaveSuccess(TXPOrgCardModel card) {
        // The keys intent.url and intent.name are what the caller reads; TXPOrgCardSettingActivity
        // passes this intent on unchanged for request 1001.
        Intent intent = new Intent();
        intent.putExtra("intent.url", card.logoUrl);
        intent.putExtra("intent.name", card.name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showErrorMessage(String message) {
        ToastHelper.showText(this, message);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_back) {
            finish();
        } else if (id == R.id.tv_save) {
            presenter.onSaveClick();
        }
    }
}
