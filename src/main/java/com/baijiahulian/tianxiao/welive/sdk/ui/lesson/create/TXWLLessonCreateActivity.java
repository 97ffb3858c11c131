/*
 * Form screen for creating a lesson, acting as the view for a presenter that holds the lesson
 * being built. Row taps open a cropped image picker, the title and description editors, a start
 * time picker, a type chooser or a password dialog. Their results come back through
 * onActivityResult or picker and dialog listeners and are passed to presenter setters, and
 * showLesson binds whatever model the presenter sends. Publishing calls presenter.submit. The
 * remaining view callbacks only show a loading dialog or toasts, or, on onLessonCreated, move on
 * to the lesson page.
 */
package com.baijiahulian.tianxiao.welive.sdk.ui.lesson.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.common.pickerview.TimePickerView;
import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.welive.sdk.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.TXWLLessonIntroduceActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.edit.TXWLLessonDescEditActivity;
import com.baijiahulian.tianxiao.welive.sdk.ui.lesson.edit.TXWLLessonTitleEditActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

import unnamed.BaseActivity;
import unnamed.DataBindingUtil;
import unnamed.ChunkedLogger;
import unnamed.DateTimePickerView;
import unnamed.DateValue;
import unnamed.DialogBuilder;
import unnamed.ImageCompressor;
import unnamed.ImagePickerHelper;
import unnamed.LessonCreateBinding;
import unnamed.LessonCreateContract;
import unnamed.LessonCreateImpl;
import unnamed.LessonPasswordBinding;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;

/**
 * 创建课程
 * Description:
 */
public class TXWLLessonCreateActivity extends BaseActivity implements LessonCreateContract.LessonCreateView, View.OnClickListener {
    
    private LessonCreateBinding binding;
    private LessonCreateContract.LessonCreatePresenter presenter;
    /**
     * setDate runs only when the picker is first created, so its initial date is the time of the
     * first opening, not of later ones.
     */
    private DateTimePickerView timePicker;
    /**
     * Kept so onDestroy can cancel an image compression that is still running.
     */
    private Subscription compressSubscription;
    /**
     * The password dialog and its binding are built lazily in showPasswordDialog and reused on
     * every later opening.
     */
    private AlertDialog dialog;
    private LessonPasswordBinding dialogBinding;
    
    public static void start(Context context) {
        context.startActivity(new Intent(context, TXWLLessonCreateActivity.class));
    }
    
    @Override
    protected boolean inflateLayout() {
        binding = (LessonCreateBinding) DataBindingUtil.setContentView(this, R.layout.txwl_activity_lesson_create);
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBarTitle(getString(R.string.txwl_create_lesson));
        initTitleBar();
        binding.rlAddLogo.setOnClickListener(this);
        binding.rlName.setOnClickListener(this);
        binding.rlDesc.setOnClickListener(this);
        binding.rlStartTime.setOnClickListener(this);
        binding.rlType.setOnClickListener(this);
        binding.rlPassword.setOnClickListener(this);
        binding.publishButton.setOnClickListener(this);
        // The presenter field is assigned only through onBind, so this constructor must call
        // it back before any click or onDestroy uses presenter.
        new LessonCreateImpl(this);
    }
    
    @Override
    protected void onDestroy() {
        // The presenter is destroyed before the superclass teardown. The compression subscription
        // is then cancelled so a compression that finishes afterwards cannot call
        // presenter.uploadLogo.
        presenter.destroy();
        super.onDestroy();
        if (compressSubscription != null && !compressSubscription.isUnsubscribed()) {
            compressSubscription.unsubscribe();
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_logo) {
            // Crops to a 16:9 ratio. The request codes 1002, 1003 and 1004 used in this method
            // must match the cases in onActivityResult, or the results are silently ignored.
            ImagePickerHelper.pickCroppedImage(this, 16.0F, 9.0F, 1004);
        } else if (v.getId() == R.id.rl_name) {
            TXWLLessonTitleEditActivity.start(this, presenter.getLesson(), 1002);
        } else if (v.getId() == R.id.rl_desc) {
            TXWLLessonDescEditActivity.start(this, presenter.getLesson(), 1003);
        } else if (v.getId() == R.id.rl_start_time) {
            showStartTimePicker();
        } else if (v.getId() == R.id.tv_publish) {
            presenter.submit();
        } else if (v.getId() == R.id.rl_type) {
            showTypeChooser();
        } else if (v.getId() == R.id.rl_password) {
            showPasswordDialog();
        }
    }
    
    /**
     * 选择课程类型
     */
    private void showTypeChooser() {
        DialogBuilder.showListDialog(this, null, getResources().getStringArray(R.array.txwl_live_lesson_type), new DialogBuilder.OnItemSelectListener() {
            @Override
            public void onItemSelected(DialogBuilder dialog, int position) {
                dialog.dismiss();
                // Position 0 sets type 0 at once. Position 1 only opens the password dialog, and
                // type 1 is set there after a password is accepted, so cancelling that dialog
                // leaves the previous type unchanged.
                if (position == 0) {
                    presenter.setType(0);
                } else if (position == 1) {
                    showPasswordDialog();
                }
            }
        });
    }
    
    /**
     * 设置课程密码
     */
    private void showPasswordDialog() {
        // The binding and its listeners are built only once. The listeners read the binding and
        // presenter fields at click time, so reuse across openings is fine.
        if (dialogBinding == null) {
            dialogBinding = LessonPasswordBinding.inflate(LayoutInflater.from(this));
            dialogBinding.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPasswordDialog();
                }
            });
            dialogBinding.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String password = dialogBinding.passwordEdit.getText().toString().trim();
                    // setPassword decides whether the trimmed text is acceptable. When it returns
                    // false, the dialog stays open and the type is not changed.
                    if (presenter.setPassword(password)) {
                        presenter.setType(1);
                        dismissPasswordDialog();
                        // Posted so the scroll runs after the changed form has been laid out,
                        // bringing the bottom of the form into view.
                        binding.scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                }
            });
        }
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setView(dialogBinding.getRoot()).create();
        }
        // Binding the lesson on every opening refreshes the dialog from the presenter's current
        // model.
        dialogBinding.setLesson(presenter.getLesson());
        // Posted so the caret is placed after the bound text is in the field. A six-character
        // password puts the selection at 6.
        dialogBinding.passwordEdit.post(new Runnable() {
            @Override
            public void run() {
                int pos = dialogBinding.passwordEdit.getText().toString().length();
                dialogBinding.passwordEdit.setSelection(pos);
            }
        });
        dialog.show();
        // The keyboard request is posted after show so that it runs once the dialog window exists.
        dialogBinding.passwordEdit.post(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput(dialogBinding.passwordEdit);
            }
        });
    }
    
    private void dismissPasswordDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    
    private void showStartTimePicker() {
        if (timePicker == null) {
            timePicker = new DateTimePickerView(this, TimePickerView.Type.ALL);
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            // For a current year Y, the range is Y to Y+100.
            timePicker.setYearRange(year, year + 100);
            timePicker.setDate(calendar.getTime());
            timePicker.setCyclic(true);
            timePicker.setTitle(getString(R.string.txwl_start_time));
            timePicker.setCancelButton(getString(R.string.tx_cancel), new DateTimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(DateTimePickerView view, Date date) {
                    view.dismiss();
                }
            });
            timePicker.setSubmitButton(getString(R.string.tx_confirm), new DateTimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(DateTimePickerView view, Date date) {
                    view.dismiss();
                    // Only the confirm button passes a date on. It reaches the presenter wrapped
                    // in a DateValue.
                    presenter.setStartTime(new DateValue(date));
                }
            });
        }
        timePicker.show();
    }
    
    @Override
    public void onBackPressed() {
        // Back closes an open time picker first and only leaves the screen when no picker is
        // showing.
        if (timePicker != null && timePicker.isShowing()) {
            timePicker.dismiss();
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    public void onBind(LessonCreateContract.LessonCreatePresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void showLesson(TXWLLessonModel model) {
        binding.setLesson(model);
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
    public void showError(String msg) {
        ToastHelper.showText(this, msg);
    }
    
    @Override
    public void showLogoEmpty() {
        ToastHelper.showResId(this, R.string.txwl_lesson_logo_empty_hint);
    }
    
    @Override
    public void showNameEmpty() {
        ToastHelper.showResId(this, R.string.txwl_lesson_title_empty_tip);
    }
    
    @Override
    public void showDescriptionEmpty() {
        ToastHelper.showResId(this, R.string.txwl_lesson_introduce_empty_tip);
    }
    
    @Override
    public void showStartTimeInvalid() {
        ToastHelper.showText(this, getString(R.string.txwl_lesson_start_time_error));
    }
    
    @Override
    public void onLessonCreated() {
        // The new lesson opens in the student view. startAsStudent ignores a lesson without a name
        // or detail URL, yet this screen finishes either way.
        TXWLLessonIntroduceActivity.startAsStudent(this, presenter.getLesson());
        finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled editor or picker leaves the lesson
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    if (data != null) {
                        // The key "intent.name" must match the key the title editor puts in its
                        // result.
                        String name = data.getStringExtra("intent.name");
                        presenter.setName(name);
                    }
                    break;
                case 1003:
                    if (data != null) {
                        // The key "intent.content" must match the key the description editor puts
                        // in its result.
                        String desc = data.getStringExtra("intent.content");
                        presenter.setDescription(desc);
                    }
                    break;
                case 1004:
                    ArrayList<TXImageModel> list = ImagePickerHelper.getPickedImages(data);
                    // Only the first picked image is used. It is compressed, and its compressed
                    // file path goes to presenter.uploadLogo. A compression error is only logged,
                    // which leaves the logo as it was.
                    if (list != null && !list.isEmpty()) {
                        compressSubscription = ImageCompressor.compressImageLarge(this, list.get(0))
                                .subscribe(new Action1<TXImageModel>() {
                                    @Override
                                    public void call(TXImageModel model) {
                                        presenter.uploadLogo(model.getPath());
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        ChunkedLogger.debug("TXWLLessonCreateActivity", "compressImage onError");
                                    }
                                });
                    }
                    break;
            }
        }
    }
}
