/*
 * Shows and edits a school's basic profile: a logo, an introduction, up to five tags and an
 * address. On create it fetches the profile, stores it as editInfo, keeps a clone as savedInfo and
 * fills the views. Clicks, the add-tag dialog and activity results then change editInfo in place
 * and refresh only the views they affect. The logo goes through a square cropped picker, then
 * compression, then upload, and the returned URL and file id are stored. Saving checks editInfo,
 * skips the request when it still equals the snapshot, and otherwise sends it and closes on
 * success.
 */
package com.baijiahulian.tianxiao.netschool.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.model.TXFileUploadModel;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.netschool.sdk.R;
import com.baijiahulian.tianxiao.netschool.sdk.model.TXNSBasicInfoModel;
import com.baijiahulian.tianxiao.ui.map.addresslist.TXAddressListActivity;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.ActivityBasicInfoBinding;
import unnamed.ApiError;
import unnamed.ApiRegistry;
import unnamed.BaseActivity;
import unnamed.BaseDataService;
import unnamed.DataBindingUtil;
import unnamed.FileUploadManager;
import unnamed.ImageCompressor;
import unnamed.ImageOptionsFactory;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.NetSchoolDataManager;
import unnamed.PullUpMenuDialog;
import unnamed.PullUpMenuFactory;
import unnamed.RequestError;
import unnamed.SchoolInfoService;
import unnamed.ServiceCallback;
import unnamed.TextHighlighter;
import unnamed.ToastHelper;

public class TXNSBasicInfoActivity extends BaseActivity implements View.OnClickListener {
    private ActivityBasicInfoBinding binding;
    /**
     * Used only for the logo upload in onActivityResult.
     */
    private FileUploadManager uploader = ApiRegistry.getInstance().getSecondaryApi();
    private SchoolInfoService
            service = NetSchoolDataManager.getInstance().getSchoolInfoService();
    /**
     * Snapshot taken when the fetch returns; saveInfo compares editInfo against it to decide
     * whether a save request is needed.
     */
    private TXNSBasicInfoModel savedInfo = new TXNSBasicInfoModel();
    /**
     * Working copy that every view and handler reads and mutates; the fetched model replaces it.
     */
    private TXNSBasicInfoModel editInfo = new TXNSBasicInfoModel();
    private TagAdapter tagAdapter;
    /**
     * Passed as the tag of the upload request and cleared in onDestroy.
     */
    private Object requestTag = new Object();
    /**
     * Kept so onDestroy can cancel a compression still in progress.
     */
    private Subscription imageSubscription;

    public static void launch(Context context) {
        Intent intent = new Intent(context, TXNSBasicInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected boolean onBindContentView() {
        // Routes the logo, the tag area and the address row to onClick, which dispatches by view
        // id.
        binding = (ActivityBasicInfoBinding) DataBindingUtil.setContentView(this, R.layout.txns_activity_basic_info);
        binding.ivLogo.setOnClickListener(this);
        binding.flTag.setOnClickListener(this);
        binding.addressRow.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txns_basic_info));
        showBackButton();
        // The title-bar button is the only path to saveInfo.
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInfo();
            }
        });
        tagAdapter = new TagAdapter();
        binding.tags.setAdapter(tagAdapter);
        // The fetch callback dismisses this dialog in its success and failure branches.
        LoadingDialog.show(this, getString(R.string.tx_loading));
        service.fetchBasicInfo(this, new BaseDataService.ModelCallback<TXNSBasicInfoModel>() {
            @Override
            public void onModel(ApiError error, TXNSBasicInfoModel model, Object result) {
                // The callback can arrive after the screen has closed, so views are touched only
                // while the activity is alive.
                if (!isAlive()) return;
                // Two codes load the returned model: 0 and this specific nonzero code. Both
                // replace editInfo and clone it into savedInfo before refreshing. Any other code
                // shows the server message and closes the screen.
                if (error.code == 1012020018L) {
                    editInfo = model;
                    // A clone rather than the same reference, because editInfo is later mutated in
                    // place and must be comparable against what was loaded.
                    savedInfo = editInfo.clone();
                    refreshViews();
                } else if (error.code == 0L) {
                    LoadingDialog.dismiss();
                    editInfo = model;
                    savedInfo = editInfo.clone();
                    refreshViews();
                } else {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXNSBasicInfoActivity.this, error.message);
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the compression callback from starting an upload after the screen is
        // gone.
        if (imageSubscription != null && !imageSubscription.isUnsubscribed())
            imageSubscription.unsubscribe();
        requestTag = null;
    }

    //arrange data to views
    private void refreshViews() {
        // An empty logo URL or introduction leaves that view as it was, so the layout defaults
        // stay visible.
        String logoUrl = editInfo.logoUrl;
        if (!TextUtils.isEmpty(logoUrl))
            ImageLoader.displayImage(logoUrl, binding.ivLogo, null);
        String introduce = editInfo.introduce;
        if (!TextUtils.isEmpty(introduce)) {
            binding.etInfo.setText(introduce);
            // Puts the cursor after the loaded text, so typing continues at the end.
            binding.etInfo.setSelection(binding.etInfo.getText().length());
        }
        refreshTags();
        refreshAddress();
    }

    private void refreshAddress() {
        // With no address the address views keep their defaults. The description line is shown
        // only when the description is non-empty.
        if (editInfo.address != null) {
            binding.tvAddress.setText(editInfo.address.getAddressStr());
            if (!TextUtils.isEmpty(editInfo.address.description)) {
                binding.tvDescription.setVisibility(View.VISIBLE);
                binding.tvDescription.setText(editInfo.address.description);
            } else {
                binding.tvDescription.setVisibility(View.GONE);
            }
        }
    }

    private void refreshTags() {
        // The tvTag placeholder is visible only while the list is empty. notifyDataSetChanged
        // makes the grid re-read editInfo.tagList.
        if (editInfo.tagList.size() > 0) {
            binding.tvTag.setVisibility(View.GONE);
        } else {
            binding.tvTag.setVisibility(View.VISIBLE);
        }
        tagAdapter.notifyDataSetChanged();
    }

    private void saveInfo() {
        // Checks run in this order, and the first failure shows its toast and stops the save: a
        // nonzero logo storage id, an introduction of at least 10 characters after trimming, at
        // least one tag, and an address with a non-empty name.
        if (editInfo.logoStorageId == 0) {
            ToastHelper.showText(this, getString(R.string.txns_basic_info_upload_image_error));
            return;
        }
        // The trimmed text is written back into editInfo before the length check and the equality
        // check. For example, "  hello  " trims to 5 characters and is rejected.
        editInfo.introduce = binding.etInfo.getText().toString().trim();
        if (editInfo.introduce.length() < 10) {
            ToastHelper.showText(this, getString(R.string.txns_basic_info_word_error));
            return;
        }
        if (editInfo.tagList == null || editInfo.tagList.size() == 0) {
            ToastHelper.showText(this, getString(R.string.txns_basic_info_tag_empty));
            return;
        }
        if (editInfo.address == null || TextUtils.isEmpty(editInfo.address.name)) {
            ToastHelper.showText(this, getString(R.string.txns_basic_info_set_organization_address_error));
            return;
        }
        hideSoftInput((Activity) this);
        // When nothing differs from the loaded snapshot, no request is sent, but success is still
        // reported and the screen closes.
        if (editInfo.equals(savedInfo)) {
            ToastHelper.showText(TXNSBasicInfoActivity.this, getString(R.string.txns_save_success));
            finish();
        } else {
            LoadingDialog.show(this, getString(R.string.tx_loading));
            // On failure the screen stays open with the edits kept, so the user can save again.
            service.saveBasicInfo(this, editInfo, new BaseDataService.SimpleCallback() {
                @Override
                public void onResult(ApiError error, Object result) {
                    if (!isAlive()) return;
                    LoadingDialog.dismiss();
                    if (error.code == 0L) {
                        ToastHelper.showText(TXNSBasicInfoActivity.this, getString(R.string.txns_save_success));
                        finish();
                    } else {
                        ToastHelper.showText(TXNSBasicInfoActivity.this, error.message);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_logo) {
            chooseLogo();
        } else if (id == R.id.fl_tag) {
            // Five tags is the cap. The dialog's add button checks no count, so the limit is
            // enforced only here, before the dialog opens.
            if (editInfo.tagList.size() < 5) {
                showAddTagDialog();
            } else {
                ToastHelper.showText(TXNSBasicInfoActivity.this,
                        getString(R.string.txns_basic_info_tag_error));
            }
        } else if (id == R.id.rl_address) {
            openAddressList();
        }
    }

    private void chooseLogo() {
        // The 1:1 ratio gives a square crop. Request code 1001 is matched in onActivityResult.
        ImagePickerHelper.pickCroppedImage(this, 1f, 1f, 1001);
    }

    private void showAddTagDialog() {
        //create custom dialog
        View customView = LayoutInflater.from(this)
                .inflate(R.layout.txns_layout_add_tag, null);
        // The menu's top and bottom sections are hidden, and the height of 154 dp is converted to
        // pixels for the current screen density.
        PullUpMenuFactory.PullUpMenuParams params = new PullUpMenuFactory.PullUpMenuParams();
        params.setTopHidden(true);
        params.setBottomHidden(true);
        params.setHeight(DisplayUtils.dip2px(this, 154));
        final PullUpMenuDialog dialog = PullUpMenuFactory.createDialog(this, customView, params);

        final EditText text = (EditText) customView.findViewById(R.id.et_add_tag);
        InputMethodUtils.showSoftInput(this);
        dialog.setBottomVisibility(View.GONE);

        customView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final Button button = (Button) customView.findViewById(R.id.btn_complete);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The complete button is enabled only while the field holds at least one
                // character.
                if (s.length() == 0)
                    button.setEnabled(false);
                else
                    button.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Starts disabled because the watcher fires only on changes, and the field opens empty.
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sanitized and then checked in turn. Nothing left after
                // sanitizing shows the no-emoji message. An inner space shows the no-blank
                // message, so "a b" is refused. A tag already in the list shows the repeat
                // message. Only a tag that passes all three is appended.
                String tag = TextHighlighter.sanitizeText(text.getText().toString().trim());
                if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(tag.trim())) {
                    ToastHelper.showText(TXNSBasicInfoActivity.this,
                            getString(R.string.txns_tag_can_not_emoji));
                } else if (tag.contains(" ")) {
                    ToastHelper.showText(TXNSBasicInfoActivity.this,
                            getString(R.string.txns_tag_can_not_blank));
                } else if (editInfo.tagList.contains(tag)) {
                    ToastHelper.showText(TXNSBasicInfoActivity.this,
                            getString(R.string.txns_tag_repeat));
                } else {
                    editInfo.tagList.add(tag);
                    refreshTags();
                    // The dialog closes only after a tag has been added. Invalid input keeps it
                    // open for correction.
                    dialog.dismissAllowingStateLoss();
                }
            }
        });
    }

    private void openAddressList() {
        // Request code 100 is matched in onActivityResult to read the chosen address.
        TXAddressListActivity.start(this, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // Replaces the whole address with the serialized "address" extra and redraws
                    // only the address views.
                    editInfo.address = (TXMapAddressModel) data.getSerializableExtra("address");
                    refreshAddress();
                }
                break;
            case 1001:
                if (resultCode == RESULT_OK) {
                    ArrayList<TXImageModel> list = ImagePickerHelper.getPickedImages(data);
                    // An empty pick returns before the loading dialog is shown, so there is
                    // nothing to dismiss.
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    LoadingDialog.show(this);
                    // Only the first picked image is compressed and uploaded, and the subscription
                    // is kept for cancellation in onDestroy.
                    imageSubscription = ImageCompressor.compressImageLarge(this, list.get(0))
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object compressed) {
                                    uploadLogo((TXImageModel) compressed);
                                }

                                public void uploadLogo(TXImageModel compressed) {
                                    // Both upload callbacks dismiss the loading dialog shown
                                    // before compression.
                                    uploader.uploadImageWithParams(requestTag, null, compressed.getFilePath(), new ServiceCallback<TXFileUploadModel>() {
                                        @Override
                                        public void onSuccess(ApiError error, TXFileUploadModel model, Object result) {
                                            LoadingDialog.dismiss();
                                            // A null model leaves the logo unchanged. Otherwise
                                            // the stored file id is what lets saveInfo's first
                                            // check pass.
                                            if (model != null) {
                                                editInfo.logoUrl = model.fileUrl;
                                                editInfo.logoStorageId = model.fileId;
                                                ImageLoader.displayImage(editInfo.logoUrl, binding.ivLogo, ImageOptionsFactory.solidColorOptions());
                                            }
                                        }

                                        @Override
                                        public void onError(RequestError error, Object result) {
                                            LoadingDialog.dismiss();
                                            ToastHelper.showText(TXNSBasicInfoActivity.this, error.message);
                                        }
                                    }, null);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads editInfo.tagList on each call instead of holding its own list, so it follows both
     * in-place edits and the model being replaced by the fetch.
     */
    class TagAdapter extends BaseAdapter {

        private TagAdapter() {
        }

        @Override
        public int getCount() {
            // A null tag list shows as an empty grid.
            if (editInfo.tagList == null)
                return 0;
            else return editInfo.tagList.size();
        }

        @Override
        public Object getItem(int position) {
            return getTag(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(TXNSBasicInfoActivity.this).
                        inflate(R.layout.tx_item_tag, null);
            }
            // The delete listener is set again on every bind, because recycled views move between
            // positions and the captured position must match the current row.
            convertView.findViewById(R.id.tx_addtag_view)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by index, because position is an int. For example, tapping
                            // the second item's delete removes index 1 and the rest shift up.
                            editInfo.tagList.remove(position);
                            refreshTags();
                        }
                    });
            ((TextView) convertView.findViewById(R.id.tx_addtag_text)).
                    setText(getTag(position));
            return convertView;
        }

        public String getTag(int position) {
            return editInfo.tagList.get(position);
        }
    }
}
