/*
 * Edits a party form through a data-bound PartyMakingViewModel held in presenter, then publishes
 * it. onCreate builds the model from saved state, a stored draft, a template id and type, or a
 * server fetch by party id. Each of these paths ends by binding the view model and loading its
 * detail content into the image-text editor. Text inputs are copied into the view model on focus
 * loss, on editor content change, on every row click and before publishing; the first two also
 * call autoSave. Pickers and child screens use request codes 100 to 103, and their results come
 * back through onActivityResult.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.party;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMImageTextModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMPartyMakingModel;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMSignUpFillItemModel;
import com.baijiahulian.tianxiao.marketing.sdk.uikit.TXMImageEditTextView;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.map.addresslist.TXAddressListActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.PartyMakingViewModel;
import unnamed.ServiceCallback;
import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ApiError2;
import unnamed.ImageCompressor;
import unnamed.ChunkedLogger;
import unnamed.JsonUtils;
import unnamed.ApiRegistry;
import unnamed.FileUploadManager;
import unnamed.DataBindingUtil;
import unnamed.TxmActivityPartyMakingBinding;
import unnamed.ManagerHolder;
import unnamed.BaseTxmDataService;
import unnamed.PartyManager;

public class TXMPartyMakingActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener {
    /**
     * Key under which the serialized model is saved and read back on recreation.
     */
    private static final String SAVED_INSTANCE_KEY = "save_model";
    private FileUploadManager fileUploader = ApiRegistry.getInstance().getSecondaryApi();
    private PartyManager partyRepository = ManagerHolder.getInstance().getUserManager();
    private TxmActivityPartyMakingBinding binding;
    private PartyMakingViewModel presenter;
    /**
     * Passed as the first argument of every image upload call and set to null in onDestroy.
     */
    private Object uploadLock = new Object();
    /**
     * Holds the image-compression subscription so onDestroy can cancel it.
     */
    private Subscription uploadSubscription;

    /**
     * The from_draft flag makes onCreate load the stored draft instead of a blank model.
     */
    public static void startFromDraft(Context context) {
        Intent intent = new Intent(context, TXMPartyMakingActivity.class);
        intent.putExtra("from_draft", true);
        context.startActivity(intent);
    }

    /**
     * The template id and type are copied into a fresh model in onCreate.
     */
    public static void startFromTemplate(Context context, long templateId, int templateType) {
        Intent intent = new Intent(context, TXMPartyMakingActivity.class);
        intent.putExtra("template_id", templateId);
        intent.putExtra("template_type", templateType);
        context.startActivity(intent);
    }

    /**
     * A non-zero party id makes onCreate fetch the existing party from the server.
     */
    public static void startForParty(Context context, long partyId) {
        Intent intent = new Intent(context, TXMPartyMakingActivity.class);
        intent.putExtra("party_id", partyId);
        context.startActivity(intent);
    }

    @Override
    protected boolean setupContentView() {
        binding = DataBindingUtil.setContentView(this, R.layout.txm_activity_party_making);
        binding.llSignUpFillItem.setOnClickListener(this);
        binding.llEndTime.setOnClickListener(this);
        binding.llDeadlineTime.setOnClickListener(this);
        binding.llAddress.setOnClickListener(this);
        binding.ivPhoto.setOnClickListener(this);
        binding.llStartTime.setOnClickListener(this);
        // Losing focus commits the trimmed name and autosaves. Gaining focus with text present
        // moves the cursor to the end, posted so it runs on a later pass of the message queue
        // after the focus change has been handled.
        binding.etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    saveTitle();
                    presenter.autoSave();
                } else {
                    if (!TextUtils.isEmpty(binding.etName.getText().toString())) {
                        binding.etName.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.etName.setSelection(binding.etName.getText().length());
                            }
                        });
                    }
                }
            }
        });
        binding.etName.setOnKeyListener(this);

        // The etTitle field is what saveMaxCount parses as the person count; it is committed and
        // autosaved when focus leaves it.
        binding.etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    saveMaxCount();
                    presenter.autoSave();
                }
            }
        });
        // Every change in the image-text editor copies its content into the view model and
        // autosaves.
        binding.etImage.setOnContentChangeListener(new TXMImageEditTextView.OnContentChangeListener() {
            @Override
            public void onContentChanged() {
                saveDetailContent();
                presenter.autoSave();
            }
        });
        binding.etImage.setHint(getString(R.string.txm_party_detail_explain_hint));
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        ChunkedLogger.debug("TXMPartyMakingActivity", "onSaveInstanceState");
        // Nothing is saved while presenter is still null, such as while the server fetch for an
        // existing party is pending.
        if (presenter != null) {
            TXMPartyMakingModel model = presenter.buildModel();
            outState.putSerializable(SAVED_INSTANCE_KEY, model);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavTitle(getString(R.string.txm_party_making));
        showBackButton();
        setRightText(getString(R.string.txm_publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });

        // Saved state takes priority over the intent extras, so edits survive recreation.
        if (savedInstanceState != null) {
            ChunkedLogger.debug("TXMPartyMakingActivity", "onCreate has savedInstanceState");
            TXMPartyMakingModel model = (TXMPartyMakingModel) savedInstanceState.getSerializable(SAVED_INSTANCE_KEY);
            presenter = new PartyMakingViewModel(this, model);
            binding.setViewModel(presenter);
            binding.etImage.setContentData(presenter.getDetailExplains());
        } else {

            long partyId = getIntent().getLongExtra("party_id", 0);
            // A party id of 0 means a new party, built either from the draft or from the template
            // extras.
            if (partyId == 0) {
                TXMPartyMakingModel model;
                if (getIntent().getBooleanExtra("from_draft", false)) {
                    model = partyRepository.getDraft();
                } else {
                    long templateId = getIntent().getLongExtra("template_id", 0);
                    int templateType = getIntent().getIntExtra("template_type", 0);
                    model = new TXMPartyMakingModel();
                    model.templateId = templateId;
                    model.templateTypeId = templateType;
                }
                presenter = new PartyMakingViewModel(this, model);
                binding.setViewModel(presenter);
                binding.etImage.setContentData(presenter.getDetailExplains());
            } else {
                //修改
                LoadingDialog.show(this, getString(R.string.tx_loading));
                // The result is ignored once the activity is no longer active. Error code 0 binds
                // the fetched model; any other code shows the message and closes the screen.
                partyRepository.getPartyMaking(this, partyId, new BaseTxmDataService.ModelCallback<TXMPartyMakingModel>() {
                    @Override
                    public void onResult(ApiError error, TXMPartyMakingModel data, Object tag) {
                        if (isActive()) {
                            LoadingDialog.dismiss();
                            if (error.code == 0) {
                                presenter = new PartyMakingViewModel(TXMPartyMakingActivity.this, data);
                                binding.setViewModel(presenter);
                                binding.etImage.setContentData(presenter.getDetailExplains());
                            } else {
                                ToastHelper.showText(TXMPartyMakingActivity.this, error.message);
                                finish();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Inputs are committed and the keyboard hidden before any picker or child screen opens, so
        // those see the current values.
        saveAllInputs();
        hideSoftKeyboard(this);
        int id = v.getId();
        if (id == R.id.ll_start_time) {
            pickStartTime();
        } else if (id == R.id.ll_end_time) {
            pickEndTime();
        } else if (id == R.id.ll_deadline_time) {
            pickDeadline();
        } else if (id == R.id.ll_address) {
            pickAddress();
        } else if (id == R.id.ll_sign_up_fill_item) {
            editSignUpFields();
        } else if (id == R.id.iv_photo) {
            pickImage();
        }
    }

    private void pickStartTime() {
        presenter.showStartPicker(this);
    }

    private void pickEndTime() {
        presenter.showEndPicker(this);
    }

    private void pickDeadline() {
        presenter.showDeadlinePicker(this);
    }

    private void pickAddress() {
        // The chosen address returns under request code 100.
        TXAddressListActivity.start(this, 100);
    }

    private void pickImage() {
        // Asks for an image cropped to 16:9; the result returns under request code 103.
        ImagePickerHelper.pickCroppedImage(this, 16f, 9f, 103);
    }

    private void editSignUpFields() {
        // An empty field list is sent as null and a non-empty one as JSON; the edited list returns
        // under request code 101.
        List<TXMSignUpFillItemModel> fills = presenter.getSignUpFills();
        if (fills.size() == 0) {
            TXMSignUpFillContentActivity.start(this, 101, null);
        } else {
            TXMSignUpFillContentActivity.start(this, 101, JsonUtils.toJson(fills));
        }
    }

    private void saveAllInputs() {
        saveTitle();
        saveDetailContent();
        saveMaxCount();
    }

    private void saveTitle() {
        String theme = binding.etName.getText().toString().trim();
        presenter.themeLiveData.set(theme);
    }

    private void saveDetailContent() {
        List<TXMImageTextModel> pairList = binding.etImage.getEditData();
        presenter.setDetailExplains(pairList);
    }

    /**
     * Empty text counts as 0; otherwise the text is parsed as a decimal int, so "12" sets 12.
     */
    private void saveMaxCount() {
        String personCount = binding.etTitle.getText().toString();
        if (!TextUtils.isEmpty(personCount)) {
            presenter.personCountField.set(Integer.parseInt(personCount));
        } else {
            presenter.personCountField.set(0);
        }
    }

    /**
     * Inputs are committed before validate so the check sees the latest text; the request is only
     * sent when validation passes.
     */
    private void publish() {
        saveAllInputs();
        if (presenter.validate()) {
            LoadingDialog.show(this, getString(R.string.tx_loading));
            presenter.publish(this, new BaseTxmDataService.ModelCallback<TXMPartyMakingModel>() {
                @Override
                public void onResult(ApiError error, TXMPartyMakingModel data, Object tag) {
                    if (isActive()) {
                        LoadingDialog.dismiss();
                        if (error.code == 0) {
                            if (data != null) {
                                ManagerHolder.getInstance().getUserManager().postStatus(-1);
                                // The preview only opens when id, url and theme are all non-empty.
                                // If the user publishes there, it returns RESULT_OK and case 102
                                // closes this screen; if the user backs out, this screen stays
                                // open.
                                TXMPartyPreviewActivity.startForResult(TXMPartyMakingActivity.this, 102, data.id, data.url, data.theme);
                                // The returned id and url are stored on the view model before the
                                // snapshot is saved and the draft is cleared.
                                presenter.partyId = data.id;
                                presenter.setUrl(data.url);
                                presenter.saveSnapshot();
                                presenter.clearDraft();
                            }
                        } else {
                            ToastHelper.showText(TXMPartyMakingActivity.this, error.message);
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    TXMapAddressModel address = (TXMapAddressModel) data.getSerializableExtra("address");
                    // The address is replaced only when it differs by equals from the current one.
                    if (!address.equals(presenter.getAddress())) {
                        presenter.setAddress(address);
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    // The edited fields come back as JSON in the content extra and are decoded
                    // with a TypeToken for the list type.
                    List<TXMSignUpFillItemModel> fills = JsonUtils.fromJson(data.getStringExtra("content"), new TypeToken<List<TXMSignUpFillItemModel>>() {
                    });
                    presenter.setSignUpFills(fills);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    // Only the first picked image is compressed and uploaded.
                    ArrayList<TXImageModel> selectedImages = ImagePickerHelper.getPickedImages(data);
                    if (selectedImages != null && !selectedImages.isEmpty()) {
                        LoadingDialog.show(this);
                        // The compressed result is uploaded, and on success the remote URL is
                        // inserted into the editor at the local image's width and height; both
                        // outcomes dismiss the loading dialog.
                        uploadSubscription = ImageCompressor.compressImageLarge(this, selectedImages.get(0)).subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                upload((TXImageModel) o);
                            }

                            public void upload(final TXImageModel image) {
                                //上传本地图片
                                fileUploader.uploadImageWithParams(uploadLock, null, image.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                                    @Override
                                    public void onSuccess(ApiError error, TXFileUploadModel fileModel, Object response) {
                                        LoadingDialog.dismiss();
                                        if (fileModel != null) {
                                            binding.etImage.insertImage(fileModel.fileUrl, image.getWidth(), image.getHeight());
                                        }
                                    }

                                    @Override
                                    public void onError(ApiError2 error, Object response) {
                                        LoadingDialog.dismiss();
                                        ToastHelper.showText(TXMPartyMakingActivity.this, error.message);
                                    }
                                }, null);
                            }
                        });

                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter can be null if the activity is destroyed before the server fetch returns.
        if (presenter != null) {
            presenter.release();
        }
        // Unsubscribing stops a pending compression from triggering an upload after the activity
        // is gone.
        if (uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
        uploadLock = null;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only etName registers this listener. Enter hides the keyboard and is consumed, for both
        // key-down and key-up, so no newline reaches the field.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            hideSoftKeyboard(this);
            return true;
        } else {
            return false;
        }
    }

}
