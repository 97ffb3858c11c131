/*
 * Screen for creating a course category or renaming one, with the mode chosen by the "type" extra:
 * 1 means add, and any other value means edit. In both modes the Complete menu item trims and
 * sanitizes the typed name and rejects an empty result. It then shows a loading dialog and calls
 * the course service. On success it returns the name through setResult, posts an event and
 * finishes. A text watcher undoes multi-character insertions that the sanitizer would alter, and
 * it shows the clear button only while the field has text.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.common.event.EventUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgCourseCategoryModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import unnamed.ApiError;
import unnamed.ApiResult;
import unnamed.BaseActivity;
import unnamed.CourseService;
import unnamed.IdNameItem;
import unnamed.IdNameTask;
import unnamed.TextHighlighter;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ServiceLocator;
import unnamed.ToastHelper;

public class TXEAddEditCourseCategoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXEAddEditCourseCategoryActivity.class.getSimpleName();

    private EditText nameEditText;
    private ImageView clearButton;

    /**
     * Resolved once when the activity is constructed, and shared by the add and edit menu handlers
     * below.
     */
    private CourseService categoryManager = ServiceLocator.getInstance().getCourseService();

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_main_config_category);

        return true;
    }

    /**
     * Opens the screen in add mode only when type is 1. On success the caller's onActivityResult
     * receives the "categoryName" and "categoryId" extras under requestCode.
     */
    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, TXEAddEditCourseCategoryActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The screen uses position only to echo it back as "return_position", so the caller can tell
     * which list row to update. categoryName prefills the field.
     */
    public static void startForEdit(Activity activity, int type, long groupId, int position, String categoryName, int requestCode) {
        Intent intent = new Intent(activity, TXEAddEditCourseCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("position", position);
        intent.putExtra("categoryName", categoryName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameEditText = (EditText) findViewById(R.id.txe_upset_category_et_name);
        clearButton = (ImageView) findViewById(R.id.txe_upset_category_iv_clear);

        Intent intent = getIntent();
        // Defaults to 0, so a missing extra falls into the edit branch.
        int addOrEditType = intent.getIntExtra("type", 0);
        if (addOrEditType == 1) {
            setToolbarTitle(getString(R.string.txe_build_new_sort_title));
            MenuItem completeItem = new MenuItem();
            completeItem.title = getString(R.string.tx_complete);
            completeItem.id = 0;
            completeItem.showAsAction = 2;
            setMenuItems(new MenuItem[]{completeItem}, new MenuClickListener() {
                @Override
                public void onMenuClick(int id, Object data) {
                    // The name is trimmed and then sanitized, so input the sanitizer strips
                    // completely becomes empty and is rejected like blank input.
                    String s = nameEditText.getText().toString().trim();
                    s = TextHighlighter.sanitizeText(s);
                    if (TextUtils.isEmpty(s)) {
                        ToastHelper.showResId(TXEAddEditCourseCategoryActivity.this, R.string.txe_main_config_category_name_not_null);
                        return;
                    }
                    LoadingDialog.show(TXEAddEditCourseCategoryActivity.this, getString(R.string.txe_build_new_sort_save_tips));
                    categoryManager.addGroup(TXEAddEditCourseCategoryActivity.this, s, new ServiceCallback<TXEOrgCourseCategoryModel>() {
                        @Override
                        public void onSuccess(ApiResult result, TXEOrgCourseCategoryModel model, Object id) {
                            // The callback can arrive after the screen has closed, so dialog, view
                            // and result work is skipped once the activity is no longer alive.
                            if (!isAlive())
                                return;
                            LoadingDialog.dismiss();
                            Intent data = new Intent();
                            // The id the service assigned to the new category, returned to the
                            // caller as "categoryId".
                            long newGroupId = model.groupId;
                            String groupName = nameEditText.getText().toString().trim();
                            data.putExtra("categoryName", groupName);
                            data.putExtra("categoryId", newGroupId);
                            setResult(RESULT_OK, data);
                            // Broadcasts the new id and name to other listeners; the edit branch
                            // posts an IdNameTask instead.
                            EventUtils.postEvent(new IdNameItem(newGroupId, groupName));
                            finish();
                        }

                        @Override
                        public void onError(ApiError error, Object id) {
                            if (!isAlive())
                                return;
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXEAddEditCourseCategoryActivity.this, error.msg);
                        }
                    }, null);
                }
            });
        } else {
            setTitle(R.string.txe_main_config_eidt_category_edit_name);
            // Both default to 0 when startForEdit was not used to launch the screen.
            final long groupId = intent.getLongExtra("groupId", 0);
            final int position = intent.getIntExtra("position", 0);
            String categoryName = intent.getStringExtra("categoryName");
            // The text watcher is only attached further down, so this setText does not trigger it,
            // and the clear button must be shown here by hand.
            if (!TextUtils.isEmpty(categoryName)) {
                nameEditText.setText(categoryName);
                clearButton.setVisibility(View.VISIBLE);
            }
            MenuItem completeItem = new MenuItem();
            completeItem.title = getString(R.string.tx_complete);
            completeItem.id = 0;
            completeItem.showAsAction = 2;
            setMenuItems(new MenuItem[]{completeItem}, new MenuClickListener() {
                @Override
                public void onMenuClick(int id, Object data) {
                    String s = nameEditText.getText().toString().trim();
                    s = TextHighlighter.sanitizeText(s);
                    if (TextUtils.isEmpty(s)) {
                        ToastHelper.showResId(TXEAddEditCourseCategoryActivity.this, R.string.txe_main_config_category_name_not_null);
                        return;
                    }
                    LoadingDialog.show(TXEAddEditCourseCategoryActivity.this, getString(R.string.txe_build_new_sort_save_tips));
                    categoryManager.updateGroup(TXEAddEditCourseCategoryActivity.this, groupId, s, new ServiceCallback<TXBooleanDataModel>() {
                        @Override
                        public void onSuccess(ApiResult result, TXBooleanDataModel model, Object id) {
                            if (!isAlive())
                                return;
                            LoadingDialog.dismiss();
                            Intent data = new Intent();
                            String newGroupName = nameEditText.getText().toString().trim();
                            data.putExtra("categoryName", newGroupName);
                            // Returns the row position received at launch unchanged.
                            data.putExtra("return_position", position);
                            setResult(RESULT_OK, data);
                            EventUtils.postEvent(new IdNameTask(groupId, newGroupName));
                            finish();
                        }

                        @Override
                        public void onError(ApiError error, Object id) {
                            if (!isAlive())
                                return;
                            LoadingDialog.dismiss();
                            ToastHelper.showText(TXEAddEditCourseCategoryActivity.this, error.msg);
                        }
                    }, null);
                }
            });
        }
        setToolbarTitle("");

        clearButton.setOnClickListener(this);

        // Focuses the name field and asks for the soft keyboard to be shown as soon as the window
        // appears.
        nameEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Restores the previous text when an insertion would be altered by the sanitizer
        nameEditText.addTextChangedListener(new TextWatcher() {
            // previousText holds the field's content from just before the latest change.
            // handlingTextChanged marks the watcher's own revert so that it is not treated as user
            // input.
            private String previousText;
            private boolean handlingTextChanged;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is skipped during a revert, so previousText keeps the text from
                // before the rejected insertion.
                if (!handlingTextChanged)
                    previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes that insert two or more characters are checked. For example,
                // pasting "ab" gives count 2 and is compared with its sanitized form, while typing
                // a single character gives count 1 and passes unchecked.
                if (!handlingTextChanged && count >= 2) {
                    String newText = s.toString();
                    String sanitized = TextHighlighter.sanitizeText(newText);
                    if (!newText.equals(sanitized)) {
                        // The flag must be set before setText, because setText re-enters this
                        // watcher synchronously. The nested onTextChanged then takes the else
                        // branch and clears the flag again.
                        handlingTextChanged = true;
                        ToastHelper.showText(TXEAddEditCourseCategoryActivity.this, "无法输入表情");
                        nameEditText.setText(previousText);
                        nameEditText.invalidate();
                        // setText resets the selection, so the cursor is moved back to the end of
                        // the restored text.
                        nameEditText.setSelection(nameEditText.length());
                    }
                } else {
                    // Also runs for every ordinary single-character edit, where the flag is
                    // already false.
                    handlingTextChanged = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including reverts and the clear button, so the button's
                // visibility always follows the current text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                    // At 20 or more characters it only shows a warning toast; the text is not
                    // shortened here.
                    if (nameEditText.getText().toString().length() >= 20) {
                        ToastHelper.showText(TXEAddEditCourseCategoryActivity.this, getString(R.string.txe_main_config_upsert_category_too_long));
                    }
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Clearing fires the watcher, whose afterTextChanged then hides the clear button.
        if (id == R.id.txe_upset_category_iv_clear) {
            nameEditText.setText("");
        }
    }
}
