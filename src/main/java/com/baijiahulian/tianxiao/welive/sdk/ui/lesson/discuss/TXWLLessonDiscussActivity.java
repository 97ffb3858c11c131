/*
 * Shows one lesson's discussion messages as a paged list, lets the user send a text message, and
 * passes each per-message action (delete, put on wall, mute, unmute) to the presenter. initData
 * reads the lesson id and status from the intent and creates the presenter, which binds itself
 * back through onBind. The list's refresh and load-more callbacks call presenter.loadMessages, and
 * the presenter answers through showMessages or showLoadError with a page number. Putting a
 * message on the wall ends the screen with a formatted result string for a caller that used
 * startForResult. The status field is shared by every cell the list creates.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.discuss;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLMessageModel;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLEditText;

import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DiscussMessageItem;
import unnamed.LiveDiscussBinding;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.WallMessageContract;
import unnamed.WallMessageImpl;
import unnamed.DataBindingUtil;

public class TXWLLessonDiscussActivity extends BaseListActivity3<TXWLMessageModel> implements DiscussMessageItem.DiscussActionListener, WallMessageContract.WallMessageView, View.OnClickListener {
    /**
     * Lesson status read from "intent.status" (0 when absent). Each DiscussMessageItem receives
     * it, so every cell is built with the same value.
     */
    private int status = 0;
    private WallMessageContract.WallMessagePresenter presenter;
    private LiveDiscussBinding binding;

    /**
     * Does nothing when the id is 0 or negative, so no screen opens for an invalid lesson.
     */
    public static void start(Context activity, long mLessonID, int lessonStatus) {
        if (mLessonID > 0) {
            Intent intent = new Intent(activity, TXWLLessonDiscussActivity.class);
            intent.putExtra("intent.id", mLessonID);
            intent.putExtra("intent.status", lessonStatus);
            activity.startActivity(intent);
        }
    }

    /**
     * Always sends status 0. The caller later receives "intent.content" from updateMessage.
     */
    public static void startForResult(BaseActivity baseActivity, long mLessonID, int requestCode) {
        if (mLessonID > 0) {
            Intent intent = new Intent(baseActivity, TXWLLessonDiscussActivity.class);
            intent.putExtra("intent.id", mLessonID);
            intent.putExtra("intent.status", 0);
            baseActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected boolean inflateLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.txwl_activity_live_discuss);
        return true;
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0.
        long mLessonID = getIntent().getLongExtra("intent.id", 0);
        status = getIntent().getIntExtra("intent.status", 0);
        // The presenter field is set only through onBind, so this constructor must call it
        // back before the next line. Otherwise presenter.init() throws.
        new WallMessageImpl(this, mLessonID, status);
        presenter.init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.tvBack.setOnClickListener(this);
        binding.tvSendText.setOnClickListener(this);

        // setInputFocus(false) makes the field unfocusable, so a touch has to turn focusability
        // back on. Returning false lets the EditText still handle the touch, which places the
        // cursor and takes focus.
        binding.etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!binding.etInput.isFocused()) {
                    binding.etInput.setFocusable(true);
                    binding.etInput.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        // When focus is lost, the field becomes unfocusable. From then on it can take focus again
        // only through the touch listener above.
        binding.etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setInputFocus(true);
                } else {
                    setInputFocus(false);
                }
            }
        });

        // The send button is enabled only for non-blank text. For example, "   " trims to empty
        // and disables it, while " hi " enables it.
        binding.etInput.setOnTextChangedInterface(new TXWLEditText.TextChangedListener() {
            @Override
            public void onTextChanged2(CharSequence s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    binding.tvSendText.setEnabled(false);
                } else {
                    binding.tvSendText.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the base class tears down the activity.
        presenter.destroy();
        super.onDestroy();
    }

    private void setInputFocus(boolean focus) {
        if(focus){
            binding.etInput.setFocusable(true);
            binding.etInput.setFocusableInTouchMode(true);
            binding.etInput.requestFocus();
        }else{
            binding.etInput.setFocusable(false);
            binding.etInput.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onLoadMore(TXWLMessageModel seed) {
        presenter.loadMessages(seed);
    }

    @Override
    public void onRefresh() {
        presenter.loadMessages(null);
    }

    @Override
    public Cell<TXWLMessageModel> onCreateCell(int viewType) {
        // Each cell gets this activity as its listener, so a tap in a cell comes back to onDelete,
        // onPutOnWall, onStopSpeak or onReleaseStopSpeak.
        return new DiscussMessageItem(status, this);
    }

    @Override
    public void onBind(WallMessageContract.WallMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMessages(List<TXWLMessageModel> models, int page) {
        // Page 1 replaces the list and any later page appends to it. A refresh answered with page
        // 1 goes to setAllData, and a load-more answered with page 2 goes to appendData.
        if (page == 1) {
            listView.setAllData(models);
        } else {
            listView.appendData(models);
        }
    }

    @Override
    public void showLoadError(long cmd, String msg, int page) {
        // Uses the same page rule as showMessages: a failed page 1 shows the refresh error, and
        // any later page shows the load-more error.
        if (page == 1) {
            listView.showRefreshError(this, cmd, msg);
        } else {
            listView.showLoadMoreError(this, cmd, msg);
        }
    }

    /**
     * The presenter hands over a message that was deleted or recalled; it leaves the list.
     */
    @Override
    public void addMessage(TXWLMessageModel message) {
        listView.removeItem(message);
    }

    @Override
    public void showOperationError(long cmd, String msg) {
        ToastHelper.showText(this, msg);
    }

    @Override
    public void onDelete(TXWLMessageModel messageModel) {
        // A delete tap is passed to presenter.pushMessage with the tapped message.
        presenter.pushMessage(messageModel);
    }

    @Override
    public void onPutOnWall(TXWLMessageModel messageModel) {
        presenter.addToWall(messageModel);
    }

    /**
     * The presenter's allowStudentSpeak sets the student's status 1 (muted, showAllowLoading's
     * "正在禁言"), its forbidStudentSpeak status 0.
     */
    @Override
    public void onStopSpeak(TXWLMessageModel messageModel) {
        presenter.allowStudentSpeak(messageModel);
    }

    @Override
    public void onReleaseStopSpeak(TXWLMessageModel messageModel) {
        // An unmute tap is passed to presenter.forbidStudentSpeak.
        presenter.forbidStudentSpeak(messageModel);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void showAllowLoading() {
        LoadingDialog.show(this, getString(R.string.txwl_stop_speak_loading_tip));
    }

    @Override
    public void showForbidLoading() {
        LoadingDialog.show(this, getString(R.string.txwl_release_stop_speak_loading_tip));
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onMessageSent(TXWLMessageModel message) {
        // Clearing the input also disables the send button through the text listener set in
        // onCreate.
        binding.etInput.setText("");
        listView.insertItem(message, 0);
        // The scroll is posted so that it runs after the list has laid out the item just inserted
        // at index 0.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.scrollToPosition(0);
            }
        });
    }

    @Override
    public void showError(String msg) {
        ToastHelper.showText(this, msg);
    }

    @Override
    public void updateMessage(TXWLMessageModel messageModel) {
        // Refreshes the row, then ends the screen with the wall text built from senderName and the
        // message's text content. The result reaches the caller only if it used startForResult.
        listView.updateItem(messageModel);

        String wallMsg = getString(R.string.txwl_on_wall_message_format, messageModel.senderName, messageModel.getTextContent());
        Intent data = new Intent();
        data.putExtra("intent.content", wallMsg);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showAllowedName(String name) {
        ToastHelper.showText(this, getString(R.string.txwl_stop_speak_success_tip, name));
        // Redraws every cell so that the new mute state of the student shows in the list.
        listView.notifyDataChanged();
    }

    @Override
    public void showAllowError(long cmd, String msg) {
        ToastHelper.showText(this, msg);
    }

    @Override
    public void onForbidden() {
        ToastHelper.showText(this, getString(R.string.txwl_release_stop_speak_success_tip));
        listView.notifyDataChanged();
    }

    @Override
    public void showForbidError(long cmd, String msg) {
        ToastHelper.showText(this, msg);
    }

    @Override
    public List<TXWLMessageModel> getMessages() {
        // Gives the presenter the list's current data.
        return listView.getAllData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            hideInputMethod(this);
            finish();
        } else if (id == R.id.tv_send_text) {
            // Sends the trimmed text. Blank text cannot get here while the send button is
            // disabled.
            presenter.sendMessage(binding.etInput.getText().toString().trim());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including updateMessage and the back button, plays the fade
        // transition.
        overridePendingTransition(R.anim.tx_fade_in, R.anim.tx_fade_out);
    }
}
