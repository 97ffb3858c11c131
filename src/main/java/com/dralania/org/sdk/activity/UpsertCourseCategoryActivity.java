/*
 * Creates or renames a course category through one form. The type extra picks the mode. A value of
 * 1 means create, with a save action bound to CreateCategoryListener. Any other value means edit:
 * the field is prefilled from a categoryName extra, and a complete action is bound to
 * EditCategoryCallback with the position and group id. In both modes the name field gets focus
 * with the keyboard forced open, a text watcher is attached, and the cancel image clears the
 * field.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.CreateCategoryListener;
import unnamed.EditCategoryCallback;
import unnamed.NameTextWatcher2;

public class UpsertCourseCategoryActivity extends BaseActivity implements View.OnClickListener
{
    private final static String TAG = UpsertCourseCategoryActivity.class.getSimpleName();

    private EditText nameEdit;
    private ImageView cancelButton;

    @Override protected boolean initContentView()
    {
        setContentView(R.layout.activity_main_config_category);
        return true;
    }

    /**
     * Sets only the type. Edit mode also reads groupId, position and categoryName, which the
     * caller must add itself; otherwise they default to 0 and the field starts empty.
     */
    public static Intent createIntent(Context context, int type)
    {
        Intent intent = new Intent(context, UpsertCourseCategoryActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        nameEdit = (EditText) findViewById(R.id.build_new_sort_et_name);
        cancelButton = (ImageView) findViewById(R.id.build_newa_sort_ib_cancle_btn);
        Intent intent = getIntent();
        // Defaults to 0, so an intent without a type opens edit mode.
        int type = intent.getIntExtra("type", 0);

        if (type == 1)
        {
            // create
            setTitleText(getString(R.string.build_new_sort_title));
            BaseActivity.ActionItem item = new BaseActivity.ActionItem();
            item.text = getString(R.string.build_new_sort_save);
            item.id = 0;
            item.type = 2;
            setRightButtons(new BaseActivity.ActionItem[] { item }, new CreateCategoryListener(this));
        }
        else
        {
            setTitle(R.string.main_config_eidt_category_edit_name);

            long groupId = intent.getLongExtra("groupId", 0);
            int position = intent.getIntExtra("position", 0);

            String categoryName = intent.getStringExtra("categoryName");
            if (!TextUtils.isEmpty(categoryName))
            {
                nameEdit.setText(categoryName);
            }

            BaseActivity.ActionItem item = new BaseActivity.ActionItem();
            item.text = getString(R.string.main_config_eidt_category_complete);
            item.id = 0;
            item.type = 2;
            setRightButtons(new BaseActivity.ActionItem[] { item }, new EditCategoryCallback(this, position, groupId));
        }
        cancelButton.setOnClickListener(this);
        nameEdit.requestFocus();
        // Forces the keyboard open so the focused name field is ready for typing.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        nameEdit.addTextChangedListener(new NameTextWatcher2(this));

    }

    @Override public void onClick(View v)
    {
        // Clears only the text; the watcher added in onCreate still sees this change.
        if (v.getId() == R.id.build_newa_sort_ib_cancle_btn)
        {
            nameEdit.setText("");
        }
    }

    public static ImageView getCancelButton(UpsertCourseCategoryActivity arg) {
        return arg.cancelButton;
    }

    public static EditText getNameEdit(UpsertCourseCategoryActivity arg) {
        return arg.nameEdit;
    }
}
