/*
 * Lets the user pick students of one lesson and send them a notification through a presenter.
 * start puts the lesson id in the intent, and initData reads it back (0 when absent) and builds
 * the presenter, which reaches the presenter field only through set. Searches, the notify request
 * and the full student list used for select-all all go through that presenter. Results come back
 * through showStudents, onNotifySuccess, showError and the loading callbacks. A right title button
 * switches between select-all and unselect-all, kept in step with the selection through
 * allSelected.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.comment.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXECommentStudentModel;

import java.util.List;

import unnamed.ApiError;
import unnamed.Cell;
import unnamed.LoadingDialog;
import unnamed.MultiSelectActivity;
import unnamed.StudentCommentCell;
import unnamed.StudentNotifyContract;
import unnamed.StudentNotifyPresenterImpl;
import unnamed.ToastHelper;

import unnamed.RequestHandle;
public class TXECommentNotifyStudentActivity extends MultiSelectActivity<TXECommentStudentModel> implements StudentNotifyContract.StudentNotifyView {

    private long lessonId;
    private StudentNotifyContract.StudentNotifyPresenter presenter;
    /**
     * Matches the label the right button shows; toggleSelectAll is the only code that writes it.
     */
    private boolean allSelected;
    private View.OnClickListener selectAllListener;

    public static void start(Context context, long lessonId) {
        Intent intent = new Intent(context, TXECommentNotifyStudentActivity.class);
        intent.putExtra("intent.in.long.lesson.id", lessonId);
        context.startActivity(intent);
    }

    @Override
    public void set(StudentNotifyContract.StudentNotifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setLoadMoreEnabled(false);
        setTitle(R.string.txe_comment_select_notify_student);
        setLeftButton(getString(R.string.tx_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Starts in the unselected state, so the button first reads select-all and the shared
        // listener gets created.
        toggleSelectAll(false);
    }

    /**
     * Creates one listener on first use and reuses it for both labels; it reads allSelected at
     * click time, so a click always acts on the current state.
     */
    private void toggleSelectAll(boolean isAllSelect) {
        if (selectAllListener == null) {
           selectAllListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no students loaded, a click changes neither the selection nor the
                        // label.
                        if (!presenter.getStudents().isEmpty()) {
                            if (allSelected) {
                                clearSelected();
                            } else {
                                replaceSelected(presenter.getStudents());
                            }
                            toggleSelectAll(!allSelected);
                        }
                    }
                };
        }
        if (isAllSelect) {
            setRightButton(R.string.tx_unselect_all, selectAllListener);
        } else {
            setRightButton(R.string.tx_select_all, selectAllListener);
        }
        allSelected = isAllSelect;
    }

    @Override
    protected void initData() {
        super.initData();
        lessonId = getIntent().getLongExtra("intent.in.long.lesson.id", 0);
        // This line does not assign the presenter field; only set does.
        new StudentNotifyPresenterImpl(this);
    }

    @Override
    public RequestHandle createSearchRequest(String query) {
        return presenter.loadStudents(lessonId, query, -1);
    }

    @Override
    public Cell<TXECommentStudentModel> onCreateCell(int type) {
        // Type 1 comes from getItemViewType and means the item is selected, so the cell is built
        // with true.
        if (type == 1) {
            return new StudentCommentCell(true, this);
        }
        return new StudentCommentCell(false, this);
    }

    @Override
    public int getItemViewType(@Nullable TXECommentStudentModel item) {
        // A null item counts as unselected and gets type 0.
        return item != null && selectedItems.contains(item) ? 1 : 0;
    }

    @Override
    public void onItemClick(TXECommentStudentModel item, View view) {
        // Students whose studentCommentStatus is 1 ignore clicks, so they cannot be selected or
        // deselected from the list.
        if (item.studentCommentStatus == 1) {
            return;
        }
        super.onItemClick(item, view);
    }

    @Override
    public String getItemLabel(TXECommentStudentModel student) {
        // A null model gives an empty label; a non-null model must have a non-null student.
        return student == null ? "" : student.student.name;
    }

    @Override
    public void addSelected(TXECommentStudentModel student) {
        super.addSelected(student);
        updateSelectAllState();
    }

    @Override
    public void removeSelected(TXECommentStudentModel student) {
        super.removeSelected(student);
        updateSelectAllState();
    }

    /**
     * 更新全选状态
     */
    private void updateSelectAllState() {
        // This compares counts only. For example, 3 selected of 3 loaded shows unselect-all, while
        // 0 of 0 stays select-all because of the empty check.
        if (!selectedItems.isEmpty() && selectedItems.size() == presenter.getStudents().size()) {
            toggleSelectAll(true);
        } else {
            toggleSelectAll(false);
        }
    }

    @Override
    public void confirmSelection() {
        // An empty selection only shows a toast and sends no request.
        if (selectedItems.isEmpty()) {
            ToastHelper.showText(this, getString(R.string.tx_select_none));
        } else {
            presenter.notifyStudents(selectedItems, lessonId);
        }
    }

    @Override
    public void showStudents(List<TXECommentStudentModel> students) {
        updateResults(students);
    }

    @Override
    public void showStudentsError(long id, String event) {
        postItemEvent(id, event);
    }

    @Override
    public void onNotifySuccess() {
        ToastHelper.showText(getString(R.string.txe_comment_notify_success));
        // After success the screen closes through onBackPressed, so it uses the same exit
        // animation.
        onBackPressed();
    }

    @Override
    public void showError(ApiError error) {
        error.showError(getString(R.string.txe_comment_notify_failed));
    }

    @Override
    public void showNotifyLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideNotifyLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Runs after finish; 0 gives the screen below no enter animation, and this screen leaves
        // with tx_out_up_to_bottom.
        overridePendingTransition(0, R.anim.tx_out_up_to_bottom);
    }
}
