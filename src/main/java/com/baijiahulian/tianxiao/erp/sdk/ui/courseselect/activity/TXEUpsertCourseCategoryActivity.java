/*
 * Creates a new course category or renames an existing one, as chosen by the type extra.
 * newCreateIntent passes only the type, while newEditIntent also passes the group id, list
 * position and current name. onCreate reads these back to prefill the input and hand them to
 * EditCategoryListener. In both modes a title menu item triggers the save listener, the input gets
 * focus with the keyboard forced visible, and a clear button empties the input. Static accessors
 * expose the input, clear button and course service to code outside the class.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseselect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.erp.sdk.R;

import unnamed.BaseActivity;
import unnamed.CourseService;
import unnamed.CreateCategoryListener;
import unnamed.EditCategoryListener;
import unnamed.NameTextWatcher;
import unnamed.ServiceLocator;

public class TXEUpsertCourseCategoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TXEUpsertCourseCategoryActivity.class.getSimpleName();

    private EditText nameInput;
    private ImageView clearButton;
    private CourseService courseApi = (CourseService) ServiceLocator.getService(CourseService.SERVICE_KEY);

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.txe_activity_main_config_category);
        return true;
    }

    /**
     * Type 1 selects create mode; TXEEditCourseCategoryActivity passes 2 through newEditIntent for
     * editing.
     */
    public static Intent newCreateIntent(Context context, int type) {
        Intent intent = new Intent(context, TXEUpsertCourseCategoryActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent newEditIntent(Context context, int type, long groupId, int position, String categoryName) {
        Intent intent = new Intent(context, TXEUpsertCourseCategoryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("position", position);
        intent.putExtra("categoryName", categoryName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        nameInput = (EditText) findViewById(R.id.txe_build_new_sort_et_name);
        clearButton = (ImageView) findViewById(R.id.txe_build_newa_sort_ib_cancle_btn);

        // A missing type defaults to 0, which takes the edit branch.
        int type = getIntent().getIntExtra("type", 0);
        // type 1 creates a new category, anything else edits an existing one
        if (type == 1) {
            setTitleText(getString(R.string.txe_build_new_sort_title));
            ActionItem complete = new ActionItem();
            complete.text = getString(R.string.txe_build_new_sort_save);
            complete.id = 0;
            complete.position = 2;
            setTitleMenu(new ActionItem[]{complete}, new CreateCategoryListener(this));
        } else {
            setTitle(R.string.txe_main_config_eidt_category_edit_name);
            // In edit mode, missing extras fall back to group id 0 and position 0.
            long groupId = getIntent().getLongExtra("groupId", 0);
            int position = getIntent().getIntExtra("position", 0);
            String categoryName = getIntent().getStringExtra("categoryName");
            // A null or empty name leaves the input blank.
            if (!TextUtils.isEmpty(categoryName)) {
                nameInput.setText(categoryName);
            }
            ActionItem complete = new ActionItem();
            complete.text = getString(R.string.txe_main_config_eidt_category_complete);
            complete.id = 0;
            complete.position = 2;
            // The group id and position travel to the save listener; the calling list expects the
            // result under "categoryName" and "return_position".
            setTitleMenu(new ActionItem[]{complete}, new EditCategoryListener(this, groupId, position));
        }
        clearButton.setOnClickListener(this);
        nameInput.requestFocus();
        // Keeps the keyboard up as soon as the screen opens, with the cursor already in the name
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // The watcher is added after the prefill, so the initial setText in edit mode does not
        // reach it.
        nameInput.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txe_build_newa_sort_ib_cancle_btn) {
            // Clearing goes through setText, so the name watcher sees the change.
            nameInput.setText("");
        }
    }

    public static EditText getNameInput(TXEUpsertCourseCategoryActivity activity) {
        return activity.nameInput;
    }

    public static CourseService getCourseApi(TXEUpsertCourseCategoryActivity activity) {
        return activity.courseApi;
    }

    public static ImageView getClearButton(TXEUpsertCourseCategoryActivity activity) {
        return activity.clearButton;
    }
}
