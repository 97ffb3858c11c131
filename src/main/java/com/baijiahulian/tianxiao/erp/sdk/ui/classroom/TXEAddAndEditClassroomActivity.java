/*
 * Lets the user create a classroom or edit an existing one, with the room id from the launch
 * intent choosing the mode: an id above zero means edit, and anything else means add. onCreate
 * copies the intent extras into a room model, and onStart fills the two fields once and installs
 * the complete button, which runs validateInput and then saveRoom. A successful save posts an
 * event and closes the screen. Both the title back button and the hardware back key go through
 * handleExit, which asks before discarding typed input. LengthLimitWatcher caps the name at 20 and
 * the capacity at 3 characters while the user types, by truncating or rolling back over-long
 * input.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgRoomModel;

import unnamed.ApiError;
import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.DataRefreshEvent;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.RequestHandle;
import unnamed.RoomApi;
import unnamed.RoomHolder;
import unnamed.ServiceFactory;
import unnamed.TXDataService;
import unnamed.ToastHelper;

/**
 * Description 添加编辑教室
 */

public class TXEAddAndEditClassroomActivity extends BaseActivity {
    /**
     * Room API obtained once per activity and shared by every save request.
     */
    private RoomApi roomService = ServiceFactory.getInstance().getRoomApi();
    /**
     * Room being added or edited: roomId is -1 when no id extra is given, which selects add mode,
     * while roomName and roomSize are the stored values that handleExit compares against.
     */
    private TXEOrgRoomModel room;
    private EditText nameEdit;
    private EditText capacityEdit;
    TextView nameHintView;
    TextView capacityHintView;
    /**
     * Handle of the in-flight add-or-edit request, kept so a new save or onDestroy can cancel it.
     */
    private RequestHandle pendingSave;
    /**
     * Guards the one-time fill in onStart; it lives only in memory and is not written to the saved
     * instance state.
     */
    private boolean fieldsFilled;

    /**
     * Opens add mode: no id extra is put, so onCreate reads roomId as -1.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, TXEAddAndEditClassroomActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens edit mode, passing id, name and capacity under the same keys that onCreate and
     * onSaveInstanceState use; a null room starts nothing.
     */
    public static void startEdit(Context context, TXEOrgRoomModel room) {
        if (room != null) {
            Intent intent = new Intent(context, TXEAddAndEditClassroomActivity.class);
            intent.putExtra("intent.in.id", room.roomId);
            intent.putExtra("intent.in.name", room.roomName);
            intent.putExtra("intent.in.capacity", room.roomSize);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh model is built on every create, and the defaults -1 and 0 below leave it in add
        // mode when extras are missing.
        room = new TXEOrgRoomModel();

        Intent intent = getIntent();
        if (intent != null) {
            room.roomId = intent.getLongExtra("intent.in.id", -1);
            room.roomName = intent.getStringExtra("intent.in.name");
            room.roomSize = intent.getIntExtra("intent.in.capacity", 0);
        }


        // The title back arrow goes through handleExit, so it asks before discarding changes just
        // like the back key.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleExit();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // In edit mode both fields are filled with the room's stored values on the first start
        // only, so typed edits are kept when the screen comes to the front again.
        if (room != null && room.roomId > 0) {
            if (!fieldsFilled) {
                nameEdit.setText(room.roomName);
                capacityEdit.setText(String.valueOf(room.roomSize));
                fieldsFilled = true;
            }
            setTitleText(getString(R.string.txe_classroom_edit));
        } else {
            setTitleText(getString(R.string.txe_classroom_add));
        }
        // Validation runs first, and saveRoom repeats its own checks on the parsed values before
        // it sends anything.
        setRightButton(getString(R.string.tx_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()){
                    saveRoom();
                }
            }
        });
    }

    /**
     * Stores the room under the intent keys so add or edit mode survives recreation of the
     * activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (room != null) {
            outState.putLong("intent.in.id", room.roomId);
            outState.putString("intent.in.name", room.roomName);
            outState.putInt("intent.in.capacity", room.roomSize);
        }
    }

    /**
     * Android calls this after onStart when the activity is recreated, so the restored values feed
     * handleExit, saveRoom and later onStart calls.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (room == null) {
            room = new TXEOrgRoomModel();
        }
        room.roomId = savedInstanceState.getLong("intent.in.id");
        room.roomName = savedInstanceState.getString("intent.in.name");
        room.roomSize = savedInstanceState.getInt("intent.in.capacity");
    }

    @Override
    protected boolean initContentView() {
        // The edit fields found here are read in onStart, so this setup must have run before the
        // first start.
        setContentView(R.layout.txe_activity_classroom_add_and_edit);

        nameEdit = (EditText) findViewById(R.id.txe_classroom_edit_name_et);
        capacityEdit = (EditText) findViewById(R.id.txe_classroom_edit_capacity_et);
        nameHintView = (TextView) findViewById(R.id.txe_classroom_edit_name_hints_tv);
        capacityHintView = (TextView) findViewById(R.id.txe_classroom_edit_capacity_hints_tv);

        // Name input is capped at 20 characters; this subclass supplies afterTextChanged to show
        // the hint only while the field is empty.
        nameEdit.addTextChangedListener(new LengthLimitWatcher(20,nameEdit,
                new LimitListener() {
            @Override
            public void onLimitExceeded(String max) {
                ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                        getString(R.string.txe_classroom_name_number_tips));
            }
        }) {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0){
                    nameHintView.setVisibility(View.GONE);
                }
                else {
                    nameHintView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Capacity input is capped at 3 characters, so the longest accepted entry is something
        // like 999.
        capacityEdit.addTextChangedListener(new LengthLimitWatcher(3,
                capacityEdit, new LimitListener() {
            @Override
            public void onLimitExceeded(String max) {
                ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                        getString(R.string.txe_classroom_capacity_number_tips));
            }
        }) {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0){
                    capacityHintView.setVisibility(View.GONE);
                }
                else {
                    capacityHintView.setVisibility(View.VISIBLE);
                }
            }
        });

        return true;
    }

    /**
     * Trimmed name and capacity are read again here rather than taken from validateInput.
     */
    private void saveRoom() {
        String name = nameEdit.getText().toString().trim();
        // A blank or non-numeric capacity leaves this at 0, so for example "abc" returns below
        // without any request.
        int capacity = 0;
        try{
            capacity = Integer.parseInt(capacityEdit.getText().toString().trim());
        } catch (NumberFormatException exception) {
            ChunkedLogger.debug(exception.getStackTrace().toString());
        }
        if (TextUtils.isEmpty(name) || capacity <= 0) {
            return;
        }

        LoadingDialog.show(this, getString(R.string.tx_data_loading));

        // Cancelling the earlier save keeps only one add-or-edit request outstanding.
        if (pendingSave != null) {
            pendingSave.cancel();
        }

        // One call serves both modes: roomId is -1 for add or the existing id for edit, and the 0
        // and null arguments are the same in both.
        pendingSave = roomService.addOrEditRoom(this, room.roomId, 0,
                null, name, capacity, new TXDataService.ModelCallback<TXEOrgRoomModel>() {
                    @Override
                    public void onDataBack(ApiError apiError, TXEOrgRoomModel txeOrgRoomModel, Object o) {
                        // UI work is skipped once the activity is no longer alive.
                        if (isActivityAlive()) {
                            LoadingDialog.dismiss();
                            // Success needs both code 0 and a returned model. The mode then picks
                            // the toast and event: edit posts the updated model in a RoomHolder,
                            // while add posts a DataRefreshEvent.
                            if (apiError.code == 0&&
                                    txeOrgRoomModel != null) {
                                if (room.roomId > 0) {
                                    ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                                            getString(R.string.txe_classroom_edit_success_tips));
                                    // 把修改的结果的数据传回老数据
                                    RoomHolder roomHolder = new RoomHolder();
                                    roomHolder.room = txeOrgRoomModel;
                                    EventUtils.postEvent(roomHolder);
                                    finish();
                                }else {
                                    ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                                            getString(R.string.txe_classroom_add_success_tips));
                                    EventUtils.postEvent(new DataRefreshEvent());
                                    finish();
                                }
                            }
                            else {
                                // On failure the screen stays open with the input intact, so the
                                // user can press complete again.
                                if (room.roomId > 0) {
                                    ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                                            getString(R.string.txe_classroom_edit_failed_tips));
                                } else {
                                    ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                                            getString(R.string.txe_classroom_add_failed_tips));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns false with a toast on the first empty field, checking the name before the capacity.
     */
    private boolean validateInput() {
        // 1. 名字不能为空
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                    getString(R.string.txe_classroom_name_tips));
            return false;
        }
        // 2. 容量不能为空
        else if (TextUtils.isEmpty(capacityEdit.getText().toString().trim())) {
            ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                    getString(R.string.txe_classroom_capacity_tips));
            return false;
        }
        else if (!TextUtils.isEmpty(capacityEdit.getText().toString().trim())
                && Integer.parseInt(capacityEdit.getText().toString().trim()) <= 0){
            ToastHelper.showText(TXEAddAndEditClassroomActivity.this,
                    getString(R.string.txe_classroom_capacity_number_tips));
        }
        return true;
    }

    /**
     * Decides whether leaving would lose input; && binds tighter than ||. In add mode a non-blank
     * name or a capacity above 0 shows the dialog, so a blank name with capacity "0" closes
     * directly. In edit mode the dialog shows when the capacity differs from roomSize, the trimmed
     * name differs from roomName, or the capacity is blank. For example, an unchanged name with
     * capacity 30 against roomSize 30 closes directly.
     */
    private void handleExit() {
        // 添加
        if (room.roomId <= 0) {
            if (!TextUtils.isEmpty(capacityEdit.getText().toString().trim())
                    && Integer.parseInt(capacityEdit.getText().toString().trim()) > 0
                    || !TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                showDiscardDialog();
            }
            else {
                finish();
            }
        }
        // 编辑
        else if (room.roomId > 0) {
            if (!TextUtils.isEmpty(capacityEdit.getText().toString().trim())
                    && room.roomSize
                    != Integer.parseInt(capacityEdit.getText().toString().trim())
                    ||
                        !room.roomName.equals(nameEdit.getText().toString().trim())
                    ||
                        TextUtils.isEmpty(capacityEdit.getText().toString().trim())){
                showDiscardDialog();
            }
            else {
                finish();
            }
        }
    }

    /**
     * Confirm closes without saving, while cancel only dismisses and keeps the input.
     */
    private void showDiscardDialog() {
        // 提示框
        DialogBuilder.createDialog(this, "",
                getString(R.string.txe_classroom_edit_exit_tips),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key bypasses the default finish and uses the same discard check as the title
        // arrow.
        handleExit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a save still in flight when the screen goes away.
        if (pendingSave != null) {
            pendingSave.cancel();
            pendingSave = null;
        }
    }

    /**
     * Abstract so each user supplies afterTextChanged, while this class owns the before and during
     * hooks. It snapshots the text before each change, and when a change makes it longer than
     * maxLength it truncates or restores that snapshot, moves the cursor and tells the listener.
     */
    public abstract class LengthLimitWatcher implements TextWatcher {

        private int maxLength;
        private EditText editText;
        private String previousText = null;
        private LimitListener limitListener;

        public LengthLimitWatcher(int length, EditText et,
                                  LimitListener listener) {
            maxLength = length;
            editText = et;
            limitListener = listener;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot used to undo an insertion made inside the text rather than at its end.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = editText.getText();
            int str_len = editable.length();
            // With maxLength 20 and 20 characters, typing one more at the end gives length 21 and
            // cursor 21, which is more than 20, so the text is cut to 20 and the cursor clamped to
            // 20. Inserting at index 5 instead gives cursor 6, so the old text is restored and the
            // cursor moves to 6 - (21 - 20) = 5.
            if (str_len > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                // 磅值新加字符超出长度限制后正常截取,否则采用先前的字符串
                if (selEndIndex > maxLength) {
                    str = str.substring(0, maxLength);
                    // Removing the watcher around setText stops the replacement from re-entering
                    // this method.
                    editText.removeTextChangedListener(this);
                    editText.setText(str);
                    editText.addTextChangedListener(this);
                    editable = editText.getText();
                    // 新字符串的长度
                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                } else {
                    // 减去磅值新增的字符
                    selEndIndex -= str_len - previousText.length();
                    editText.removeTextChangedListener(this);
                    editText.setText(previousText);
                    editText.addTextChangedListener(this);
                    editable = editText.getText();
                }
                // 设置光标位置
                Selection.setSelection(editable, selEndIndex);
                // The listener receives the text that was kept, not the rejected input.
                if (limitListener != null) {
                    limitListener.onLimitExceeded(editable.toString());
                }
            }

        }
    }

    /**
     * Callback a LengthLimitWatcher invokes after it has trimmed or rolled back over-long input.
     */
    public interface LimitListener {
        public void onLimitExceeded(String max);
    }

}
