/*
 * Edits a lesson's description and returns it to the caller. onCreate reads the lesson and the
 * update flag from the intent and creates LessonEditImpl, which binds itself through onBind and
 * fills the form through showLesson. Save passes the trimmed text to updateDescription. The
 * presenter answers with showDescriptionEmpty, showError or showDescription, and showDescription
 * ends the screen with the text as its result.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import unnamed.BaseActivity;
import unnamed.LessonDescBinding;
import unnamed.LessonEditContract;
import unnamed.LessonEditImpl;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLLessonDescEditActivity extends BaseActivity implements LessonEditContract.LessonEditView {
    private LessonEditContract.LessonEditPresenter presenter;
    /**
     * Set by showLoading and dismissed by hideLoading, so hideLoading needs a showLoading call
     * before it.
     */
    private LoadingDialog loadingDialog;
    private LessonDescBinding binding;

    /**
     * The only difference from startForUpdate is that "intent.update" is left out here, so it
     * reads as false.
     */
    public static void start(Activity activity, TXWLLessonModel item, int requestCode) {
        Intent intent = new Intent(activity, TXWLLessonDescEditActivity.class);
        intent.putExtra("intent.item", item);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForUpdate(Activity activity, TXWLLessonModel item, int requestCode) {
        Intent intent = new Intent(activity, TXWLLessonDescEditActivity.class);
        intent.putExtra("intent.item", item);
        intent.putExtra("intent.update", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected boolean inflateLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_desc);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txwl_lesson_desc));
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputMethod(TXWLLessonDescEditActivity.this);
                finish();
            }
        });

        setRightButton(getString(R.string.tx_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDescription();
            }
        });

        TXWLLessonModel item = (TXWLLessonModel) getIntent().getSerializableExtra("intent.item");
        boolean forUpdate = getIntent().getBooleanExtra("intent.update", false);
        // The presenter field is set only when this constructor calls onBind. onDestroy
        // dereferences it.
        new LessonEditImpl(this, item, forUpdate);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    private void saveDescription() {
        // Trimmed before being handed over, so "  " reaches the presenter as an empty string.
        String desc = binding.descEdit.getText().toString().trim();
        presenter.updateDescription(desc);
    }

    @Override
    public void onBind(LessonEditContract.LessonEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLesson(TXWLLessonModel item) {
        binding.setLesson(item);
        // Posted so that the cursor moves after the binding has put in the text. For example, a
        // 12-character description gets selection 12, which places the cursor at its end.
        binding.descEdit.post(new Runnable() {
            @Override
            public void run() {
                binding.descEdit.setSelection(binding.descEdit.getText().toString().length());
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
    public void showDescriptionEmpty() {
        ToastHelper.showText(this, getString(R.string.txwl_lesson_introduce_empty_tip));
    }

    @Override
    public void showDescription(String desc) {
        finishWithContent(desc);
    }

    private void finishWithContent(String desc) {
        // The text goes back under "intent.content", which TXWLLessonEditActivity reads for
        // request code 1003.
        Intent data = new Intent();
        data.putExtra("intent.content", desc);
        setResult(RESULT_OK, data);
        finish();
    }
}
