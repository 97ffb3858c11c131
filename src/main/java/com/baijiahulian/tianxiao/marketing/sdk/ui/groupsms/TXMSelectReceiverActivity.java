/*
 * Lets the user pick group-SMS receivers as students or classes, with the selection itself held in
 * the shared GroupSmsManager singleton rather than in this screen. The activity restores that
 * state on create and adds a ReceiverPagerFragment. It then keeps two cached counts in step with
 * selection events posted from the lists and with the select-all toggle. Confirm saves through the
 * manager and finishes with RESULT_OK. A search screen launched with request code 100 that returns
 * RESULT_OK also ends this screen with RESULT_OK. Back clears the shared selection.
 */
package com.baijiahulian.tianxiao.marketing.sdk.ui.groupsms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.baijiahulian.tianxiao.marketing.sdk.R;
import com.baijiahulian.tianxiao.marketing.sdk.model.TXMGroupSmsReceiverResultModel;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity;
import unnamed.GroupSmsManager;
import unnamed.GroupSmsReceiverCarrier;
import unnamed.GroupSmsReceiverHolder;
import unnamed.LoadingDialog;
import unnamed.ReceiverPagerFragment;
import unnamed.SelectAllEnableEvent;
import unnamed.SelectReceiverBinding;
import unnamed.ServiceCallback;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

/**
 * 选择短信接收对象
 */

public class TXMSelectReceiverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initContentView and read by every label and button update, so it must exist before
     * onCreate touches the views.
     */
    private SelectReceiverBinding binding;
    private Fragment contentFragment;

    /**
     * Both counts are cached from the manager's return values; updateCountText reads only these
     * fields, never the manager.
     */
    private int classCount; // 选中的班级个数
    private int studentCount; // 选中的学生个数

    /**
     * Only 0 or 1 is ever stored here, because setSelectMode ignores any other value.
     */
    private int selectMode = 0; // 选择模式: 0-选择学生 1-选择班级
    private GroupSmsManager receiverManager = GroupSmsManager.getInstance();

    /**
     * The caller sees RESULT_OK only after a successful save or after the search screen returns
     * RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TXMSelectReceiverActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean initContentView() {
        binding = (SelectReceiverBinding) DataBindingUtil.setContentView(this, R.layout.txm_activity_select_receiver);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleText(getString(R.string.txm_select_receiver));
        setRightIcon(R.drawable.tx_ic_search_blue_u2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 搜索页的请求码为 100
                TXMSearchReceiverActivity.launch(TXMSelectReceiverActivity.this, 100);
            }
        });

        // Runs before the counts and the select-all label are read from the manager, so they show
        // the restored selection.
        receiverManager.restoreState();
        binding.selectAllButton.setOnClickListener(this);
        binding.confirmButton.setOnClickListener(this);
        // No event receiver exists yet, so null is passed and the returned counts seed the cached
        // fields.
        studentCount = receiverManager.updateStudentSelection(null);
        classCount = receiverManager.updateClassSelection(null);
        updateSelectAllButton();
        updateCountText();

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager re-adds the fragment under this tag, so it is
        // reused instead of adding a second pager.
        contentFragment = fm.findFragmentByTag(TXMSelectReceiverActivity.class.getSimpleName());
        if (contentFragment == null) {
            contentFragment = new ReceiverPagerFragment();
            fm.beginTransaction().add(R.id.fl_content, contentFragment, TXMSelectReceiverActivity.class.getSimpleName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button also lands here, so every back exit drops the picks held in
        // the shared manager.
        super.onBackPressed();
        receiverManager.clearSelection();
    }


    /**
     * Invoked by name through an event bus, hence the unused suppression; the student count
     * updates whatever the current mode is.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(GroupSmsReceiverCarrier obj) {
        studentCount = receiverManager.updateStudentSelection(obj.receiver);
        updateCountText();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GroupSmsReceiverHolder obj) {
        // Same as the student handler; the class count is refreshed even while the student list is
        // showing, so the combined text stays correct.
        classCount = receiverManager.updateClassSelection(obj.receiver);
        updateCountText();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SelectAllEnableEvent obj) {
        // Enables the button only once; later events with the button already enabled change
        // nothing.
        if (!binding.selectAllButton.isEnabled()) {
            binding.selectAllButton.setEnabled(true);
            binding.selectAllButton.setTextColor(ContextCompat.getColor(this, R.color.TX_CO_BTHREE));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_all) {
            // 全选或者取消
            if (selectMode == 0) {
                // Toggles: if all students are selected, false is passed and everything is
                // deselected, and the returned count replaces the cached one.
                boolean isSelectAll = receiverManager.isSelectAllStudents();
                studentCount = receiverManager.selectAllStudents(!isSelectAll);
            } else if (selectMode == 1) {
                boolean isSelectAll = receiverManager.isSelectAllClasses();
                classCount = receiverManager.selectAllClasses(!isSelectAll);
            }
            ((ReceiverPagerFragment) contentFragment).refreshPage(selectMode);
            updateSelectAllButton();
            updateCountText();
        } else if (id == R.id.tv_confirm) {
            // 保存短信接收对象
            submitReceivers();
        }
    }

    /**
     * 提交接收对象
     */
    private void submitReceivers() {
        // The dialog is dismissed only inside the callbacks, and only while the activity is still
        // active.
        LoadingDialog.show(this, getString(R.string.tx_loading));
        receiverManager.saveGroupSms(this, new ServiceCallback<TXMGroupSmsReceiverResultModel>() {
            @Override
            public void onSuccess(ApiError apiError, TXMGroupSmsReceiverResultModel model, Object o) {
                // Guarding with isActive keeps a late response from touching a finished activity.
                if (TXMSelectReceiverActivity.this.isActive()) {
                    LoadingDialog.dismiss();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(ApiError2 apiError2, Object o) {
                if (TXMSelectReceiverActivity.this.isActive()) {
                    LoadingDialog.dismiss();
                    ToastHelper.showText(TXMSelectReceiverActivity.this, apiError2.message);
                }
            }
        });
    }

    /**
     * 设置选择类型
     *
     * @param mode 0-学生列表、1-班级列表
     */
    public void setSelectMode(int mode) {
        // Unknown modes leave selectMode unchanged, but the label and text are still refreshed.
        if (mode == 0) {
            selectMode = 0;
        } else if (mode == 1) {
            selectMode = 1;
        }
        updateSelectAllButton();
        updateCountText();
    }

    /**
     * 更新全选的按钮状态
     */
    private void updateSelectAllButton() {
        // The label reads cancel when everything in the current mode is selected, otherwise the
        // select-all text for that mode.
        if (selectMode == 0) {
            if (receiverManager.isSelectAllStudents()) {
                binding.selectAllButton.setText(getString(R.string.tx_cancel));
            } else {
                binding.selectAllButton.setText(getString(R.string.txm_all_student));
            }
        } else if (selectMode == 1) {
            if (receiverManager.isSelectAllClasses()) {
                binding.selectAllButton.setText(getString(R.string.tx_cancel));
            } else {
                binding.selectAllButton.setText(getString(R.string.txm_all_class));
            }
        }
    }

    /**
     * 更新选中学生和班级的个数
     */
    private void updateCountText() {
        // Example: in mode 0 with studentCount 5 and classCount 2 the combined text is shown; with
        // classCount 0 only the student count appears.
        if (selectMode == 0) {
            if (classCount > 0) {
                binding.selectedCountView.setText(String.format(getString(R.string.txm_select_student_x_count_and_class_x_count), studentCount, classCount));
            } else {
                binding.selectedCountView.setText(String.format(getString(R.string.txm_select_student_x_count), studentCount));
            }
        } else if (selectMode == 1) {
            if (studentCount > 0) {
                binding.selectedCountView.setText(String.format(getString(R.string.txm_select_student_x_count_and_class_x_count), studentCount, classCount));
            } else {
                binding.selectedCountView.setText(String.format(getString(R.string.txm_select_class_x_count), classCount));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the search launch in onCreate; no data is forwarded, only
        // RESULT_OK.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
