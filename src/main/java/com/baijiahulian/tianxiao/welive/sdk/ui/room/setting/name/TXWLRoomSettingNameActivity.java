/*
 * Editor screen for a room's name, started for a result. The caller may pass the current room in
 * the "intent.room" extra, which goes to a new RoomNamePresenterImpl. The presenter field is set
 * only by onBind. Tapping save trims the field and hands it to the presenter. Results come back
 * through showEmpty, showError, the loading calls or showName, and only showName returns RESULT_OK
 * with the name and closes the screen. The back arrow closes without a result, so the caller sees
 * RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.room.setting.name;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.RoomNameContract;
import unnamed.RoomNamePresenterImpl;
import unnamed.RoomSettingNameBinding;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLRoomSettingNameActivity extends BaseActivity implements RoomNameContract.RoomNameView {

    private RoomSettingNameBinding binding;
    private RoomNameContract.RoomNamePresenter presenter;
    private LoadingDialog progressDialog;

    /**
     * Adds the room extra only when the room is non-null. The request code comes back to the
     * caller with the result.
     */
    public static void start(Activity activity, TXWLRoomModel room, int requestCode) {
        Intent i = new Intent(activity, TXWLRoomSettingNameActivity.class);
        if (room != null) {
            i.putExtra("intent.room", room);
        }
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected boolean initBinding() {
        binding = (RoomSettingNameBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_room_setting_name);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.txwl_live_room_name));

        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is dismissed before finishing so it does not linger over the
                // previous screen.
                hideKeyboard(TXWLRoomSettingNameActivity.this);
                finish();
            }
        });
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveName();
            }
        });

        // Null when no room was passed to start. The presenter receives that null unchanged.
        TXWLRoomModel room = (TXWLRoomModel) getIntent().getSerializableExtra("intent.room");
        new RoomNamePresenterImpl(this, room);
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter before super.onDestroy.
        presenter.stop();
        super.onDestroy();
    }

    private void saveName() {
        // Trimmed text is sent, so a name typed as " Room A " is saved as "Room A".
        String name = binding.nameEdit.getText().toString().trim();
        presenter.saveName(name);
    }

    @Override
    public void onBind(RoomNameContract.RoomNamePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRoom(TXWLRoomModel room) {
        binding.setRoom(room);
        // Posting delays the selection until the bound name is in the field, so the cursor lands
        // after the last character. A 6-character name gives selection 6.
        binding.nameEdit.post(new Runnable() {
            @Override
            public void run() {
                binding.nameEdit.setSelection(binding.nameEdit.getText().toString().length());
            }
        });
    }

    @Override
    public void showLoading() {
        // The keyboard is closed first so the loading dialog is not covered.
        hideKeyboard(this);
        progressDialog = LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showError(String errStr) {
        ToastHelper.showText(this, errStr);
    }

    @Override
    public void showEmpty() {
        ToastHelper.showText(this, getString(R.string.txwl_please_input_room_name));
    }

    @Override
    public void showName(String name) {
        Intent intent = new Intent();
        // TXWLRoomSettingActivity reads this key for request code 1002 and passes the value to its
        // presenter's setName.
        intent.putExtra("intent.name", name);
        setResult(RESULT_OK, intent);
        finish();
    }

}
