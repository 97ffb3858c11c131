/*
 * Shows the editable fields of a lesson, and a tap on each row opens its own editor. The rows are
 * the logo (cropped image picker), the name and description (sub-activities started for a result),
 * the start time (picker), the type (list dialog) and the password (dialog). Results come back in
 * onActivityResult or through picker and dialog callbacks, and go to the presenter, which rebinds
 * the form through showLesson. The request codes 1004, 1002 and 1003 connect onClick with
 * onActivityResult. The password dialog and time picker are built on first use and then reused.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BaseActivity;
import unnamed.ChunkedLogger;
import unnamed.DateTimePickerView;
import unnamed.DateValue;
import unnamed.DialogBuilder;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.LessonDetailContract;
import unnamed.LessonDetailImpl;
import unnamed.LessonEditBinding;
import unnamed.LessonPasswordBinding;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.DataBindingUtil;

public class TXWLLessonEditActivity extends BaseActivity implements LessonDetailContract.LessonDetailView, View.OnClickListener {

    private LessonDetailContract.LessonDetailPresenter presenter;
    private LessonEditBinding binding;
    /**
     * Compression of the picked logo. onDestroy unsubscribes it if it is still running.
     */
    private Subscription imageSubscription;
    /**
     * Inflated once, so the cancel and confirm listeners are attached only once.
     */
    private LessonPasswordBinding passwordDialogBinding;
    private DateTimePickerView timePicker;
    /**
     * Built once around passwordDialogBinding's root and reused on every later show.
     */
    private AlertDialog passwordDialog;

    public static void start(Context context, TXWLLessonModel item) {
        // A null lesson opens nothing.
        if (item != null) {
            Intent intent = new Intent(context, TXWLLessonEditActivity.class);
            intent.putExtra("intent.item", item);
            context.startActivity(intent);
        }
    }


    @Override
    protected boolean inflateLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_edit);
        // Click listeners are attached here, right after the binding is created, so every row
        // routes to onClick.
        binding.rlLogo.setOnClickListener(this);
        binding.rlName.setOnClickListener(this);
        binding.rlDesc.setOnClickListener(this);
        binding.rlStartTime.setOnClickListener(this);
        binding.rlType.setOnClickListener(this);
        binding.rlPassword.setOnClickListener(this);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.txwl_welive));
        setDefaultBack();

        TXWLLessonModel item = (TXWLLessonModel) getIntent().getSerializableExtra("intent.item");
        // Assigned from the constructor's result, so the field is set even without onBind.
        presenter = new LessonDetailImpl(this, item);
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
        // Unsubscribes only a compression that is still active, so a finished or failed one is
        // left alone.
        if (imageSubscription != null && !imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
        }
    }

    @Override
    public void onBind(LessonDetailContract.LessonDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void showLesson(TXWLLessonModel item) {
        binding.setLesson(item);
    }

    @Override
    public void showError(String error) {
        ToastHelper.showText(this, error);
    }

    @Override
    public void showStartTimeInvalid() {
        ToastHelper.showText(this, getString(R.string.txwl_lesson_start_time_error));
    }

    @Override
    public void showPasswordEmpty() {
        ToastHelper.showText(this, getString(R.string.txwl_lesson_password_empty_tip));
    }

    @Override
    public void showPasswordInvalid() {
        ToastHelper.showText(this, getString(R.string.txwl_lesson_password_error_tip));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_logo) {
            // Asks for a 16:9 crop under code 1004. Name and description use 1002 and 1003, and
            // onActivityResult matches all three.
            ImagePickerHelper.pickCroppedImage(this, 16, 9, 1004);
        } else if (id == R.id.rl_name) {
            TXWLLessonTitleEditActivity.startForUpdate(this, presenter.getLesson(), 1002);
        } else if (id == R.id.rl_desc) {
            TXWLLessonDescEditActivity.startForUpdate(this, presenter.getLesson(), 1003);
        } else if (id == R.id.rl_start_time) {
            showStartTimePicker();
        } else if (id == R.id.rl_type) {
            showTypeDialog();
        } else if (id == R.id.rl_password) {
            showPasswordDialog();
        }
    }

    private void showTypeDialog() {
        String[] items = getResources().getStringArray(R.array.txwl_live_lesson_type);
        DialogBuilder.showListDialog(this, null, items, new DialogBuilder.OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogBuilder dialog, int which) {
                dialog.dismiss();
                // Choice 0 calls setType(0) directly. Choice 1 opens the password dialog instead
                // of calling setType, and any other index does nothing.
                if (which == 0)
                    presenter.setType(0);
                else if (which == 1)
                    showPasswordDialog();
            }
        });
    }

    private void showPasswordDialog() {
        if (passwordDialogBinding == null) {
            passwordDialogBinding = LessonPasswordBinding.inflate(LayoutInflater.from(this));
            passwordDialogBinding.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPasswordDialog();
                }
            });
            passwordDialogBinding.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pwd = passwordDialogBinding.passwordEdit.getText().toString().trim();
                    // The dialog closes only when setPassword returns true. On false it stays open
                    // with the typed text.
                    if (presenter.setPassword(pwd))
                        dismissPasswordDialog();
                }
            });
        }

        if (passwordDialog == null) {
            passwordDialog = new AlertDialog.Builder(this)
                    .setView(passwordDialogBinding.getRoot())
                    .create();
        }
        // Rebound to the current lesson each time, so the field shows its latest password.
        passwordDialogBinding.setLesson(presenter.getLesson());

        // Posted so that the cursor moves to the end after the binding has filled the text.
        passwordDialogBinding.passwordEdit.post(new Runnable() {
            @Override
            public void run() {
                int len = passwordDialogBinding.passwordEdit.getText().toString().length();
                passwordDialogBinding.passwordEdit.setSelection(len);
            }
        });

        passwordDialog.show();
        // Posted after show, so the keyboard is requested once the edit view is attached to the
        // dialog.
        passwordDialogBinding.passwordEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput(passwordDialogBinding.passwordEdit);
            }
        });
    }

    private void dismissPasswordDialog() {
        if (passwordDialog != null)
            passwordDialog.dismiss();
    }

    private void showStartTimePicker() {
        if (timePicker == null) {
            timePicker = new DateTimePickerView(this, TimePickerView.Type.ALL);
            // The picker is set up only on first creation. It starts at the current moment, with
            // years from this year Y through Y + 100.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            timePicker.setYearRange(year, year + 100);
            timePicker.setDate(calendar.getTime());
            timePicker.setCyclic(true);
            timePicker.setTitle(getString(R.string.txwl_start_time));
            timePicker.setCancelButton(getString(R.string.tx_cancel), new DateTimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(DateTimePickerView timePickerView, Date date) {
                    timePickerView.dismiss();
                }
            });

            timePicker.setSubmitButton(getString(R.string.tx_confirm), new DateTimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(DateTimePickerView timePickerView, Date date) {
                    timePickerView.dismiss();
                    // The chosen Date is wrapped in a DateValue. The presenter can reject it
                    // through showStartTimeInvalid.
                    presenter.setStartTime(new DateValue(date));
                }
            });
        }
        timePicker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled editor changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    ArrayList<TXImageModel> images = ImagePickerHelper.getPickedImages(data);
                    // Only the first picked image is compressed and its file path uploaded. A
                    // compression error is only logged.
                    if (images != null && !images.isEmpty()) {
                        imageSubscription = ImageCompressor.compressImageLarge(this, images.get(0))
                                .subscribe(new Action1<TXImageModel>() {
                                    @Override
                                    public void call(TXImageModel image) {
                                        presenter.uploadLogo(image.getFilePath());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ChunkedLogger.debug("TXWLLessonEditActivity", "compressImage onError");
                                    }
                                });
                    }
                    break;
                case 1002:
                    if (data != null) {
                        // Reads "intent.name", which TXWLLessonTitleEditActivity.finishWithName
                        // returns.
                        String name = data.getStringExtra("intent.name");
                        presenter.setName(name);
                    }
                    break;
                case 1003:
                    if (data != null) {
                        String desc = data.getStringExtra("intent.content");
                        presenter.setDescription(desc);
                    }
                    break;
            }
        }
    }
}
