/*
 * Edits a lesson's title and returns it to the caller. onCreate reads the lesson and the update
 * flag from the intent and creates LessonNameEditPresenter, which binds itself through onBind and
 * fills the form through showLesson. Save passes the trimmed name to updateIntro. The presenter
 * answers with showIntroEmpty, showError or showIntro, and showIntro ends the screen with the name
 * as its result.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import unnamed.BaseActivity;
import unnamed.LessonIntroContract;
import unnamed.LessonNameBinding;
import unnamed.LessonNameEditPresenter;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLLessonTitleEditActivity extends BaseActivity implements LessonIntroContract.LessonIntroView {

    /**
     * Set by showLoading and dismissed by hideLoading, so hideLoading needs a showLoading call
     * before it.
     */
    private LoadingDialog loadingDialog;
    private LessonIntroContract.LessonIntroPresenter presenter;
    private LessonNameBinding binding;

    /**
     * The only difference from startForUpdate is that "intent.update" is left out here, so it
     * reads as false.
     */
    public static void start(Activity activity, TXWLLessonModel item, int requestCode) {
        Intent intent = new Intent(activity, TXWLLessonTitleEditActivity.class);
        intent.putExtra("intent.item", item);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForUpdate(Activity activity, TXWLLessonModel item, int requestCode) {
        Intent intent = new Intent(activity, TXWLLessonTitleEditActivity.class);
        intent.putExtra("intent.item", item);
        intent.putExtra("intent.update", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean inflateLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_name);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txwl_lesson_title));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(TXWLLessonTitleEditActivity.this);
                finish();
            }
        });

        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTitle();
            }
        });

        TXWLLessonModel item = (TXWLLessonModel) getIntent().getSerializableExtra("intent.item");
        boolean forUpdate = getIntent().getBooleanExtra("intent.update", false);
        // The presenter field is set only when this constructor calls onBind. onDestroy
        // dereferences it.
        new LessonNameEditPresenter(this, item, forUpdate);
    }

    @Override
    protected void onDestroy() {
        // This presenter is released with release(), not destroy() as in the other edit screens.
        presenter.release();
        super.onDestroy();
    }

    private void saveTitle() {
        // Trimmed before being handed over, so " Math " is sent as "Math".
        String name = binding.nameEdit.getText().toString().trim();
        presenter.updateIntro(name);
    }

    @Override
    public void onBind(LessonIntroContract.LessonIntroPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLesson(TXWLLessonModel item) {
        binding.setLesson(item);
        // Posted so that the cursor moves to the end after the binding has put in the title. A
        // 5-character title gets selection 5.
        binding.nameEdit.post(new Runnable() {
            @Override
            public void run() {
                binding.nameEdit.setSelection(binding.nameEdit.getText().toString().length());
            }
        });
    }

    @Override
    public void showLoading() {
        // Closes the keyboard before the loading dialog covers the screen.
        hideInputMethod(this);
        loadingDialog = LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastHelper.showText(this, error);
    }

    @Override
    public void showIntroEmpty() {
        ToastHelper.showText(this, getString(R.string.txwl_lesson_title_empty_tip));
    }

    @Override
    public void showIntro(String name) {
        finishWithName(name);
    }

    private void finishWithName(String name) {
        // The name goes back under "intent.name", which TXWLLessonEditActivity reads for request
        // code 1002.
        Intent data = new Intent();
        data.putExtra("intent.name", name);
        setResult(RESULT_OK, data);
        finish();
    }
}
