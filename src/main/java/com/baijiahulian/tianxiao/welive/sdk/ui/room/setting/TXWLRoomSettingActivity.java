/*
 * Settings screen for a live room, acting as the view half of RoomInfoContract. The presenter
 * pushes the room, loading state and errors into it, and this class forwards user edits back. Name
 * and description rows open editor activities for a result, and the returned strings go to the
 * presenter. The logo row picks and crops an image, compresses it, then asks the presenter to
 * upload the file path. Other rows show a QR dialog, copy the room link or call ContextInitHelper.
 * onDestroy releases the presenter and any pending compression.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.room.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.room.setting.desc.TXWLRoomSettingDescActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.room.setting.name.TXWLRoomSettingNameActivity;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.ContextInitHelper;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.LoadingDialog;
import unnamed.RoomInfoContract;
import unnamed.RoomInfoPresenter;
import unnamed.RoomQrCodeDialog;
import unnamed.RoomSettingBinding;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLRoomSettingActivity extends BaseActivity
        implements RoomInfoContract.View2, View.OnClickListener {

    private RoomSettingBinding binding;
    private RoomInfoContract.Presenter presenter;
    private LoadingDialog progressDialog;
    /**
     * Holds the pending image compression so onDestroy can cancel it.
     */
    private Subscription compressSubscription;

    public static void start(Context context) {
        Intent i = new Intent(context, TXWLRoomSettingActivity.class);
        context.startActivity(i);
    }

    @Override
    protected boolean initBinding() {
        binding = (RoomSettingBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_room_setting);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.txwl_live_room_setting));

        initTitleBar();

        // Nothing here stores the new instance. The presenter field is assigned only in
        // onBind, and every later presenter call depends on that.
        new RoomInfoPresenter(this);

        binding.logoLayout.setOnClickListener(this);
        binding.nameLayout.setOnClickListener(this);
        binding.descLayout.setOnClickListener(this);
        binding.wechatLayout.setOnClickListener(this);
        binding.qrCodeLayout.setOnClickListener(this);
        binding.linkLayout.setOnClickListener(this);
    }

    @Override
    public void onBind(RoomInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        progressDialog = LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showRoom(TXWLRoomModel room) {
        // The layout reads its fields from the bound model, so one call refreshes every row.
        binding.setRoom(room);
    }

    @Override
    public void showError(String errStr) {
        ToastHelper.showText(this, errStr);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity finishes tearing down.
        presenter.destroy();
        super.onDestroy();
        // Unsubscribing stops a compression that finishes after destroy from calling
        // presenter.uploadLogo.
        if (compressSubscription != null && !compressSubscription.isUnsubscribed()) {
            compressSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_logo) {
            // Request code 1004 comes back to onActivityResult, which reads the picked image from
            // the result.
            ImagePickerHelper.pickCroppedImage(this, 1f, 1f, 1004);
        } else if (id == R.id.rl_name) {
            // getRoom() may be null. The editor's start method then leaves out the room extra
            // instead of putting null. The 1002 result carries the edited name.
            TXWLRoomSettingNameActivity.start(this, presenter.getRoom(), 1002);
        } else if (id == R.id.rl_desc) {
            TXWLRoomSettingDescActivity.start(this, presenter.getRoom(), 1003);
        } else if (id == R.id.rl_wechat) {
            ContextInitHelper.init(this);
        } else if (id == R.id.rl_qrcode) {
            // Shows the QR dialog with the room model passed straight through, including when it
            // is null.
            RoomQrCodeDialog.show(getSupportFragmentManager(), presenter.getRoom());
        } else if (id == R.id.rl_link) {
            TXWLRoomModel room = presenter.getRoom();
            // With no room loaded yet, the tap copies nothing and shows no toast.
            if (room != null) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is this class's simple name, and the clip text is the room's URL.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(TXWLRoomSettingActivity.class.getSimpleName(), room.roomUrl));
                ToastHelper.showResId(this, R.string.txwl_room_setting_link_copy_succ_tip);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as pressing back in an editor, is dropped for all
        // three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1002:
                if (data != null) {
                    // The key matches what TXWLRoomSettingNameActivity.showName writes before it
                    // finishes.
                    String name = data.getStringExtra("intent.name");
                    presenter.setName(name);
                }
                break;
            case 1003:
                if (data != null) {
                    // The key matches the extra set by
                    // TXWLRoomSettingDescActivity.showDescription.
                    String desc = data.getStringExtra("intent.content");
                    presenter.setDescription(desc);
                }
                break;
            case 1004:
                ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                // Only the first picked image is used. A null or empty list starts no compression.
                if (images != null && !images.isEmpty()) {
                    compressSubscription = ImageCompressor.compressImageAsync(this, 80, images.get(0), 800)
                            .subscribe(new Action1<TXImageModel>() {
                                           @Override
                                           public void call(TXImageModel txImageModel) {
                                               // Runs with the compressed copy, so the upload gets
                                               // that file's path, not the original's.
                                               presenter.uploadLogo(txImageModel.getFilePath());
                                           }
                                       },
                                    new Action1<Throwable>() {
                                        @Override
                                        public void call(Throwable e) {
                                            // A compression failure is only logged. No upload
                                            // happens and the user sees no message.
                                            ChunkedLogger.debug("TXWLRoomSettingActivity", "compressImage onError");
                                        }
                                    }
                            );
                }
                break;
            default:
                break;
        }
    }
}
