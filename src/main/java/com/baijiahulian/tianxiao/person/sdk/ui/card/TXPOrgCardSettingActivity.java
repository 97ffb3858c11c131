/*
 * Collects an organization card's logo, name and slogan, then sends the user to
 * TXPOrgCardPreviewActivity to confirm them. The entry mode comes from the intent.from extra into
 * sourceType: mode 1 saves on back and hides the skip button, and only mode 1 reports edits when
 * leaving. Edits reach OrgCardEditPresenter through onSave, onChanged and uploadLogo, and it
 * answers through the View2 callbacks. A logo is picked with a crop, compressed and uploaded, and
 * the preview's result for request 1001 is passed straight on to this screen's caller.
 */
package com.baijiahulian.tianxiao.person.sdk.ui.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.person.sdk.R;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BaseActivity;
import unnamed.DialogBuilder;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.MessageMenu;
import unnamed.OrgCardEditContract;
import unnamed.OrgCardEditPresenter;
import unnamed.OrgCardSettingBinding;
import unnamed.PersonRepository;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXPOrgCardSettingActivity extends BaseActivity implements OrgCardEditContract.View2, View.OnClickListener {

    private OrgCardEditContract.Presenter presenter;

    private MessageMenu helpPopup;
    private OrgCardSettingBinding binding;
    /**
     * Value of the intent.from extra: 1 from startAsHome, 2 from startForResult, 0 from start.
     */
    private int sourceType;

    /**
     * Pending logo compression, cancelled in onDestroy so its callback is not delivered after the
     * screen is destroyed.
     */
    private Subscription imageSubscription;

    public static void start(Context context) {
        // Does nothing when the repository already has a card, so this entry only opens the screen
        // while no card is stored.
        if (PersonRepository.getInstance().getOrgCardRepository().hasCard())
            return;
        context.startActivity(new Intent(context, TXPOrgCardSettingActivity.class));
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, TXPOrgCardSettingActivity.class);
        intent.putExtra("intent.from", 2);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startAsHome(Context context) {
        Intent intent = new Intent(context, TXPOrgCardSettingActivity.class);
        intent.putExtra("intent.from", 1);
        context.startActivity(intent);
    }

    @Override
    protected boolean initBinding() {
        binding = (OrgCardSettingBinding) DataBindingUtil.setContentView(this, R.layout.txp_activity_organ_card_setting);
        binding.ivHelp.setOnClickListener(this);
        binding.rlAddLogo.setOnClickListener(this);
        binding.tvSkip.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceType = getIntent().getIntExtra("intent.from", 0);
        // In mode 1 the toolbar back button goes through saveInfo, the same as onBackPressed, and
        // skipping is not offered.
        if (sourceType == 1) {
            setBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveInfo();
                }
            });
            setTitle(getString(R.string.txp_organ_card));
            binding.tvSkip.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.txp_organ_card_setting_launch_page));
        }
        setRightButton(getString(R.string.txp_preview), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a name made only of spaces reaches the presenter as an
                // empty string.
                presenter.onSave(binding.etName.getText().toString().trim(),
                        binding.etSlogan.getText().toString().trim());
            }
        });

        new OrgCardEditPresenter(this);

        // Restores the card written by onSaveInstanceState, including unsaved text; presenter must
        // already be set by the constructor call above for this to work.
        if (savedInstanceState != null) {
            TXPOrgCardModel card = (TXPOrgCardModel) savedInstanceState.getSerializable("intent.item");
            if (card != null) {
                presenter.loadCard(card);
            }
        }

        // Posting the click shows the help popup once the view is attached, because the popup is
        // anchored to ivHelp.
        binding.ivHelp.post(new Runnable() {
            @Override
            public void run() {
                binding.ivHelp.performClick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with saveInfo, which acts only in mode 1.
        saveInfo();
    }

    private void saveInfo() {
        if (sourceType == 1) {
            presenter.onChanged(binding.etName.getText().toString().trim(),
                    binding.etSlogan.getText().toString().trim());
        }
    }

    @Override
    public void setPresenter(OrgCardEditContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCard(TXPOrgCardModel card) {
        binding.setCard(card);
        // Each field's cursor moves to the end of its text, e.g. a 6-character name gets selection
        // 6; posted so it runs after the current main-thread work.
        binding.etName.post(new Runnable() {
            @Override
            public void run() {
                binding.etName.setSelection(binding.etName.getText().toString().length());
            }
        });
        binding.etSlogan.post(new Runnable() {
            @Override
            public void run() {
                binding.etSlogan.setSelection(binding.etSlogan.getText().toString().length());
            }
        });
    }

    @Override
    public void onSaveSuccess(TXPOrgCardModel card) {
        // The preview is started from this instance, so its request 1001 result returns here.
        // True only when this screen was opened with "intent.from" = 1.
        card.isFromSetting = sourceType == 1;
        TXPOrgCardPreviewActivity.start(this, card, 1001);
    }

    @Override
    public void showLogoEmptyTip() {
        ToastHelper.showText(this, getString(R.string.txp_organ_card_logo_empty));
    }

    @Override
    public void showNameEmptyTip() {
        ToastHelper.showText(this, getString(R.string.txp_organ_card_name_empty));
    }

    /**
     * Skip finishes with RESULT_OK and no data intent, unlike a completed save, which returns the
     * preview's url and name.
     */
    public void showSkipDialog() {
        DialogBuilder.showConfirmDialog(this,
                null,
                getString(R.string.txp_organ_card_skip_tip),
                getString(R.string.tx_cancel),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                    }
                },
                getString(R.string.txp_skip),
                new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder dialog) {
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void showUploadLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideUploadLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showNoChange() {
        // Outside mode 1 a no-change report leaves the screen open.
        if (sourceType == 1) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void showChanged() {
        // Confirm leaves without saving and still returns RESULT_OK with no data.
        DialogBuilder.showConfirmDialog(this,
                null,
                getString(R.string.txp_info_no_save_sure_quit),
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
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void showErrorMessage(String message) {
        ToastHelper.showText(this, message);
    }

    private void showHelpTip() {
        // Created once and reused; its dismiss listener clears the selected state that is set
        // below, so the icon is highlighted only while the popup is showing. The arrow offset is
        // the negative of the tx_cell_space_20 dimension in pixels.
        if (helpPopup == null) {
            helpPopup = new MessageMenu(binding.ivHelp, getString(R.string.txp_organ_card_help_tip))
                    .setArrowPosition(-getResources().getDimensionPixelSize(R.dimen.tx_cell_space_20))
                    .setDismissListener(new MessageMenu.OnTipsDismissListener() {
                        @Override
                        public void onDismiss() {
                            binding.ivHelp.setSelected(false);
                        }
                    });
        }
        helpPopup.show();
        binding.ivHelp.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_help) {
            showHelpTip();
        } else if (id == R.id.rl_add_logo) {
            // Asks for a 1:1 crop; the picked image comes back in onActivityResult under request
            // 1002.
            ImagePickerHelper.pickCroppedImage(this, 1f, 1f, 1002);
        } else if (id == R.id.tv_skip) {
            showSkipDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // presenter.getCard() must be non-null here; the current trimmed text is written into that
        // card so the saved state keeps edits not yet sent to the presenter.
        TXPOrgCardModel card = presenter.getCard();
        card.name = binding.etName.getText().toString().trim();
        card.slogan = binding.etSlogan.getText().toString().trim();
        outState.putSerializable("intent.item", card);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Forwards the preview's result (intent.url and intent.name) to this screen's caller
            // and closes, so both screens leave together.
            if (requestCode == 1001) {
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 1002) {
                // Only the first picked image is used; a null or empty pick does nothing.
                ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                if (images != null && !images.isEmpty()) {
                    // The compressed file's path is what gets uploaded; the subscription is kept
                    // so onDestroy can cancel it.
                    imageSubscription = ImageCompressor.compressImage(this, images.get(0))
                            .subscribe(new Action1<TXImageModel>() {
                                @Override
                                public void call(TXImageModel compressed) {
                                    presenter.uploadLogo(compressed.getFilePath());
                                }
                            });
                }
            }
        }
    }
}
