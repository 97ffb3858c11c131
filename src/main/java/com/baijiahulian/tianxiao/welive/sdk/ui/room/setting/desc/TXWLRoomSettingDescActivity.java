/*
 * Editor screen for a room's description, started for a result. It reads an optional serialized
 * room from the "intent.room" extra and hands it to a new RoomDescriptionPresenterImpl. The
 * presenter field is filled only through onBind. Save sends the trimmed text to the presenter,
 * which answers through showEmpty, showError, the loading calls or showDescription. Only
 * showDescription sets RESULT_OK and finishes. Leaving by the back arrow sets no result, so the
 * caller gets RESULT_CANCELED.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.room.setting.desc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

import unnamed.BaseActivity;
import unnamed.LoadingDialog;
import unnamed.RoomDescriptionContract;
import unnamed.RoomDescriptionPresenterImpl;
import unnamed.RoomSettingDescBinding;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLRoomSettingDescActivity extends BaseActivity implements RoomDescriptionContract.RoomDescriptionView {

    private RoomSettingDescBinding binding;
    private RoomDescriptionContract.RoomDescriptionPresenter presenter;
    private LoadingDialog progressDialog;

    /**
     * The request code is echoed back to the caller's onActivityResult. The room extra is added
     * only when non-null.
     */
    public static void start(Activity activity, TXWLRoomModel room, int requestCode) {
        Intent i = new Intent(activity, TXWLRoomSettingDescActivity.class);
        if (room != null) {
            i.putExtra("intent.room", room);
        }
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected boolean initBinding() {
        binding = (RoomSettingDescBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_room_setting_desc);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText(getString(R.string.txwl_live_room_desc));

        setNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                hideKeyboard(TXWLRoomSettingDescActivity.this);
                finish();
            }
        });
        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDesc();
            }
        });

        // Null when start was given no room. That null is passed to the presenter as is.
        TXWLRoomModel room = (TXWLRoomModel) getIntent().getSerializableExtra("intent.room");
        new RoomDescriptionPresenterImpl(this, room);
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the activity's own teardown.
        presenter.stop();
        super.onDestroy();
    }

    private void saveDesc() {
        // Surrounding whitespace is removed first, so "  hi " is sent as "hi" and an all-space
        // entry is sent as "".
        String name = binding.descEdit.getText().toString().trim();
        presenter.saveDescription(name);
    }

    @Override
    public void onBind(RoomDescriptionContract.RoomDescriptionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRoom(TXWLRoomModel room) {
        binding.setRoom(room);
        // The cursor move is posted so it runs after the bound text is in the field. For a
        // 12-character description the selection becomes 12, at the end.
        binding.descEdit.post(new Runnable() {
            @Override
            public void run() {
                binding.descEdit.setSelection(binding.descEdit.getText().toString().length());
            }
        });
    }

    @Override
    public void showLoading() {
        // The keyboard is closed before the dialog appears so it does not sit over the progress
        // view.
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
        ToastHelper.showResId(this, R.string.txwl_please_input_room_desc);
    }

    @Override
    public void showDescription(String description) {
        Intent intent = new Intent();
        // TXWLRoomSettingActivity reads this key when handling request code 1003.
        intent.putExtra("intent.content", description);
        setResult(RESULT_OK, intent);
        finish();
    }
}
