/*
 * Shows a configurable dialog fragment whose content is chosen by a mode: a message with buttons,
 * one or several validated text fields, a list of item buttons, a multi-select list, or a custom
 * view. All settings sit in a Builder, and the fragment only reads them. onCreateView inflates a
 * common frame and fills its ViewStub with the layout for the mode. Button clicks go to the
 * callbacks in the Builder, and when a callback returns false the dialog dismisses itself. Every
 * dismiss or cancel path clears the showing tag, notifies the DismissCallback and removes the
 * fragment through the manager that show recorded.
 */
package com.baijiahulian.tianxiao.erp.sdk.uikit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.utils.DisplayUtils;
import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.common.views.formedittext.formedittextvalidator.Validator;
import com.baijiahulian.common.views.formedittext.widget.DefaultEditTextValidator;
import com.baijiahulian.common.views.formedittext.widget.TXFormEditText;
import com.baijiahulian.tianxiao.erp.sdk.R;

import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as the click listener for the item buttons, the message-mode buttons and the message
 * content area, and each of them is routed through onClick by its Integer tag.
 */
public class TXECommonDialog extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    private static final String TAG = TXECommonDialog.class.getSimpleName();

    /**
     * Set only through newInstance, and read by every fill method and click handler, so it must be
     * non-null before onCreateDialog runs.
     */
    private Builder builder;//所有参数都在Builder中

    /**
     * The inflated mode layout, which onClick searches for the single edit field with id
     * common_dialog_et.
     */
    private View contentView;//内容视图
    /**
     * Non-null from a successful show call until dismiss or cancel, and show returns early while
     * it is set.
     */
    private String showingTag;//用于判断当前是否在显示状态
    private ViewStub contentStub;
    /**
     * Recorded by show and used by onCancel and dismissAndNotify to remove this fragment.
     */
    private FragmentManager fragmentManager;

    /**
     * 父activity传过来的点击回调。
     */
    public interface ButtonClickCallback {
        /**
         * Returning true means the callback dismisses the dialog itself, and false makes the
         * dialog dismiss. The index is the button's tag, or Integer.MAX_VALUE for the untagged
         * message content area. The EditText is null when the current layout has no
         * common_dialog_et.
         */
        boolean onButtonClick(View view, int index, EditText editText);
    }

    public interface MultiEditCallback {
        /**
         * Called only after every field has passed validation, with the same return contract:
         * false dismisses the dialog.
         */
        boolean onConfirm(EditText[] editTexts);
    }

    public interface MultiSelectCallback {
        /**
         * The indices come from a TreeSet, so they arrive ascending: tapping item 2 and then item
         * 0 yields [0, 2].
         */
        boolean onConfirm(Integer[] indices);
    }

    public interface DismissCallback {
        /**
         * fromButton is true only when onClick calls dismissAndNotify(true) after a callback
         * returns false, and false for dismiss() and onCancel.
         */
        void onDismiss(boolean fromButton);
    }

    /**
     * 校验器，判断输入是否合法，并提供不合法时的错误消息
     */
    public interface TextValidator {
        /**
         * Wrapped in a CustomValidator by bindValidator and added to the field's validator chain,
         * so a false result blocks the confirm action and shows getErrorMessage.
         */
        boolean validate(EditText editText);//校验方法
        String getErrorMessage();//错误消息
    }

    /**
     * The mode picks the layout in inflateModeView, and the edit modes that share a layout differ
     * only in the input type and rules set by bindValidator.
     */
    public enum DialogMode {
        MODE_TEXT_MESSAGE,//消息提示框
        MODE_EDIT_NUM,//整类型
        MODE_EDIT_FLOAT,//浮点型
        MODE_EDIT_TEXT,//单行编辑框
        MODE_EDIT_NONEABLE_TEXT,//可空
        MODE_EDIT_PHONE,//电话号码
        MODE_EDIT_EMAIL,//邮箱地址
        MODE_LINES_EDIT,//可换行（多行）的单个输入框
        MODE_NONEABLE_LINES_EDIT,//可换行（多行）的单个输入框，可以为空
        MODE_MULTI_EDIT,//多个输入框
        MODE_ITEMS,//多个按钮
        MODE_MULTI_SELECT, //多选
        MODE_CUSTOM //自定义
    }

    /**
     * Attaches the Builder to a new fragment; create() reaches the fragment only through here.
     */
    public static TXECommonDialog newInstance(Builder builder) {
        TXECommonDialog dialog = new TXECommonDialog();
        dialog.setCancelable(false);
        dialog.setBuilder(builder);
        return dialog;
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the Dialog, for the no-title
        // style and the theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TXAppDialog);
        // This runs after newInstance's setCancelable(false), so the dialog ends up cancelable and
        // the back key leads to onCancel.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        // getDialog() is already available here because DialogFragment calls onCreateDialog before
        // onCreateView.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.txe_shape_transparent_corner);
        View view = inflater.inflate(R.layout.txe_dialog_common, null);
        contentStub = (ViewStub) view.findViewById(R.id.dialog_common_vs);
        // The stub has to be found before inflateModeView, which replaces it with the mode layout.
        contentView = inflateModeView();
        return view;
    }

    /**
     * Waits 500 ms so that the dialog window is attached before focus is requested and the
     * keyboard is opened. A null field is ignored.
     */
    private void focusAndShowKeyboard(final EditText editText) {
        if (editText != null) {
            //确保键盘弹起来
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    InputMethodUtils.showSoftInput(editText);
                }
            }, 500);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.v(TAG, "onCreateDialog");
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The Builder defaults to false, so touches outside close the dialog only when this was
        // set on the Builder.
        if (builder.canceledOnTouchOutside) dialog.setCanceledOnTouchOutside(true);
        else dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Each case sets the stub's layout and then inflates it. A ViewStub can inflate only once, so
     * this runs once per view creation. The line-edit modes reuse fillSingleEdit, so their layout
     * must carry the same ids as the single edit layout.
     */
    private View inflateModeView() {
        View modeView = null;
        switch (builder.mode) {
            case MODE_TEXT_MESSAGE:
                contentStub.setLayoutResource(R.layout.txe_dialog_text_message);
                modeView = contentStub.inflate();
                fillTextMessage(modeView);
                break;
            case MODE_EDIT_FLOAT:
            case MODE_EDIT_NUM:
            case MODE_EDIT_TEXT:
            case MODE_EDIT_NONEABLE_TEXT:
            case MODE_EDIT_PHONE:
            case MODE_EDIT_EMAIL:
                contentStub.setLayoutResource(R.layout.txe_dialog_single_edit);
                modeView = contentStub.inflate();
                fillSingleEdit(modeView);
                break;
            case MODE_LINES_EDIT:
            case MODE_NONEABLE_LINES_EDIT:
                contentStub.setLayoutResource(R.layout.txe_dialog_lines_edit);
                modeView = contentStub.inflate();
                fillSingleEdit(modeView);//也是单个
                break;
            case MODE_MULTI_EDIT:
                contentStub.setLayoutResource(R.layout.txe_dialog_multi_edit);
                modeView = contentStub.inflate();
                fillMultiEdit(modeView);
                break;
            case MODE_ITEMS:
                contentStub.setLayoutResource(R.layout.txe_dialog_items);
                modeView = contentStub.inflate();
                fillItems(modeView);
                break;
            case MODE_MULTI_SELECT:
                contentStub.setLayoutResource(R.layout.txe_dialog_multi_select);
                modeView = contentStub.inflate();
                fillMultiSelect(modeView);
                break;
            case MODE_CUSTOM:
                contentStub.setLayoutResource(R.layout.txe_dialog_custom);
                modeView = contentStub.inflate();
                fillCustomView(modeView);
                break;
            default:
                break;
        }
        return modeView;
    }

    /**
     * A positive customLayoutRes wins over customView. The default of -1 leaves the container
     * empty unless customView is set.
     */
    private View fillCustomView(View modeView) {
        LinearLayout linearLayout = (LinearLayout) modeView.findViewById(R.id.dialog_custom_content);
        linearLayout.removeAllViews();
        if (builder.customLayoutRes > 0) {
            View view = LayoutInflater.from(builder.activity).inflate(builder.customLayoutRes, linearLayout, false);
            linearLayout.addView(view);
        } else if (builder.customView != null) {
            // A view can have only one parent, so it is detached first. When it has no parent,
            // removeView is called on null, and the catch logs this before the view is added
            // anyway.
            try {
                ViewGroup parent = (ViewGroup) builder.customView.getParent();
                parent.removeView(builder.customView);
            } catch (Exception e) {
                Log.e(TAG, "remove view for custom view, exception e:" + e.getLocalizedMessage());
            }
            linearLayout.addView(builder.customView);
        }
        return modeView;
    }

    private View fillMultiSelect(View modeView) {
        // Shared by the item listener and the confirm button, and holds the indices that are
        // currently selected.
        final Set<Integer> selectedSet = new TreeSet<>();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView titleTv = (TextView) v.findViewById(R.id.dialog_item_multi_select_tv);
                ImageView selectedIv = (ImageView) v.findViewById(R.id.dialog_item_multi_select_iv);
                Integer index = (Integer) v.getTag(R.id.dialog_item_multi_select_iv);
                // Each item keeps its selected flag under the text-view id and its index under the
                // image-view id. The flag is flipped first, and the branch then acts on the old
                // value.
                boolean flag = (Boolean) v.getTag(R.id.dialog_item_multi_select_tv);
                v.setTag(R.id.dialog_item_multi_select_tv, !flag);

                if (flag) {
                    selectedSet.remove(index);//取消掉
                    titleTv.setSelected(false);
                    selectedIv.setVisibility(View.GONE);
                } else {
                    selectedSet.add(index);//多选模式，直接加入
                    titleTv.setSelected(true);
                    selectedIv.setVisibility(View.VISIBLE);
                }
            }
        };
        LinearLayout linearLayout = (LinearLayout) modeView.findViewById(R.id.dialog_multi_select_content);
        for (int i = 0; i < builder.items.length; i++) {
            View itemView = LayoutInflater.from(builder.activity).inflate(R.layout.txe_dialog_item_multi_select, linearLayout, false);
            TextView titleTv = (TextView) itemView.findViewById(R.id.dialog_item_multi_select_tv);
            titleTv.setText(builder.items[i]);
            itemView.setTag(R.id.dialog_item_multi_select_tv, false);//设置tag
            itemView.setTag(R.id.dialog_item_multi_select_iv, i);//设置tag
            itemView.setOnClickListener(onClickListener);
            linearLayout.addView(itemView);
        }
        // Without a multiSelectCallback, the confirm button does nothing and the dialog stays
        // open.
        modeView.findViewById(R.id.dialog_multi_select_tv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.multiSelectCallback != null) {
                    if (!builder.multiSelectCallback.onConfirm(selectedSet.toArray(new Integer[selectedSet.size()])))
                        dismiss(); //如果不是手动dismiss，则自动dismiss
                }
            }
        });

        return modeView;
    }

    /**
     * Each button gets weight 1 against a weight sum equal to the item count. With three items,
     * the backgrounds are first, middle and last, and the top margins are 0, 1 and 1 raw pixels.
     */
    private View fillItems(View modeView) {
        LinearLayout linearLayout = (LinearLayout) modeView.findViewById(R.id.dialog_items_content);
        linearLayout.setWeightSum(builder.items.length);
        // The title-bar height is used as each button's minimum height.
        int height = getResources().getDimensionPixelSize(R.dimen.tx_height_title_bar);//最小高度
        //一个item特殊处理，不管在什么地方，使用白色背景。如果多个item，则第一个和最后一个item背景不同，中间的都一样
        if (builder.items.length > 1) {
            for (int i = 0; i < builder.items.length; i++) {
                Button button = new Button(builder.activity);
                button.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                button.setMinHeight(height);
                lp.weight = 1.0f;
                if (i == 0) {
                    button.setBackgroundResource(R.drawable.txe_selector_first_item_bg);
                } else if (i == builder.items.length - 1) {
                    button.setBackgroundResource(R.drawable.txe_selector_last_item_bg);//最后一个，但是多个item的情形
                    lp.topMargin = 1;//间隔1px
                } else {
                    button.setBackgroundResource(R.drawable.txe_selector_middle_item_bg);
                    lp.topMargin = 1;//间隔1px
                }
                button.setLayoutParams(lp);
                button.setText(builder.items[i]);
                // Clicks go to this fragment's onClick, which reads the index from the tag set
                // next.
                button.setOnClickListener(this);
                button.setTag(Integer.valueOf(i));
                linearLayout.addView(button);
            }
        } else {
            //就一个，使用白色背景
            Button button = new Button(builder.activity);
            button.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setMinHeight(height);
            lp.weight = 1.0f;
            button.setBackgroundResource(R.drawable.tx_selector_white_bg);//只有一个item
            button.setLayoutParams(lp);
            button.setText(builder.items[0]);
            button.setOnClickListener(this);
            button.setTag(Integer.valueOf(0));
            linearLayout.addView(button);
        }

        return modeView;
    }

    /**
     * Empty input is allowed only in the two noneable modes. The index selects validators[index]:
     * index 2 needs an array of at least 3 entries, and a shorter array adds no custom rule.
     */
    private void bindValidator(TXFormEditText editText, DialogMode mode, int index) {
        DefaultEditTextValidator validator = new DefaultEditTextValidator(editText, null, builder.activity);
        if (mode == DialogMode.MODE_NONEABLE_LINES_EDIT || mode == DialogMode.MODE_EDIT_NONEABLE_TEXT) {
            validator.setEmptyAllowed(true, builder.activity);
        } else {
            validator.setEmptyAllowed(false, builder.activity);
        }

        // The test type codes are interpreted by DefaultEditTextValidator. The phone, number and
        // float modes also set the keyboard input type. The text and line modes get only the empty
        // check and any custom validator.
        if (mode == DialogMode.MODE_EDIT_EMAIL) {
            validator.setTestType(4, builder.activity);
        } else if (mode == DialogMode.MODE_EDIT_PHONE) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            validator.setTestType(6, builder.activity);
        } else if (mode == DialogMode.MODE_EDIT_NUM) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            validator.setTestType(1, builder.activity);
        } else if (mode == DialogMode.MODE_EDIT_FLOAT) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            validator.setTestType(15, builder.activity);
        }

        if (builder.validators != null && builder.validators.length >= index + 1) {
            validator.addValidator(new CustomValidator(builder.validators[index], builder.validators[index].getErrorMessage()));
        }

        editText.setEditTextValidator(validator);
    }

    /**
     * The title, notice and top notice are each hidden when empty. The field is prefilled from
     * message, with the caret placed at its end.
     */
    private View fillSingleEdit(View modeView) {
        TextView titleTv = (TextView) modeView.findViewById(R.id.dialog_single_edit_title);
        if (TextUtils.isEmpty(builder.title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(builder.title);
        }
        TextView noticeTv = (TextView) modeView.findViewById(R.id.dialog_single_edit_notice);
        if (TextUtils.isEmpty(builder.notice)) {
            noticeTv.setVisibility(View.GONE);
        } else {
            noticeTv.setVisibility(View.VISIBLE);
            noticeTv.setText(builder.notice);
        }
        TextView noticeTopTv = (TextView) modeView.findViewById(R.id.dialog_single_edit_notice_top);
        if (TextUtils.isEmpty(builder.noticeTop)) {
            noticeTopTv.setVisibility(View.GONE);
        } else {
            noticeTopTv.setVisibility(View.VISIBLE);
            noticeTopTv.setText(builder.noticeTop);
        }
        final TXFormEditText editText = (TXFormEditText) modeView.findViewById(R.id.common_dialog_et);
        // Scheduled before the text and validator are set, but it runs 500 ms later, after they
        // are in place.
        focusAndShowKeyboard(editText);//自动显示输入法
        //设置提示
        if (!TextUtils.isEmpty(builder.hint)) editText.setHint(builder.hint);
        //默认内容
        if (!TextUtils.isEmpty(builder.message)) {
            editText.setText(builder.message);
            editText.setSelection(builder.message.length());
        }
        // A single field always uses validator slot 0.
        bindValidator(editText, builder.mode, 0);//绑定校验规则

        View button = modeView.findViewById(R.id.dialog_single_tv_btn);
        //设置索引0
        button.setTag(Integer.valueOf(0));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input keeps the dialog open and shows the validator error. When no
                // callback is set, a valid confirm also leaves the dialog open.
                if (editText.testValidity()) {
                    if (builder.buttonClickCallback != null) {
                        if (!builder.buttonClickCallback.onButtonClick(v, 0, editText))
                            dismiss(); //如果不是手动dismiss，则自动dismiss
                    }
                }
            }
        });

        return modeView;
    }

    /**
     * Builds one row per entry in editLabels. The editTexts, editHints and editModes arrays are
     * indexed by the same position and must be at least that long. Default texts take precedence
     * over hints. Validators are bound only when editModes is set.
     */
    private View fillMultiEdit(View modeView) {
        TextView titleTv = (TextView) modeView.findViewById(R.id.dialog_multi_edit_title);
        if (TextUtils.isEmpty(builder.title)) {
            titleTv.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(builder.title);
        }
        TextView noticeTv = (TextView) modeView.findViewById(R.id.dialog_multi_edit_notice);
        if (TextUtils.isEmpty(builder.notice)) {
            noticeTv.setVisibility(View.GONE);
        } else {
            noticeTv.setVisibility(View.VISIBLE);
            noticeTv.setText(builder.notice);
        }
        TextView noticeTopTv = (TextView) modeView.findViewById(R.id.dialog_multi_edit_notice_top);
        if (TextUtils.isEmpty(builder.noticeTop)) {
            noticeTopTv.setVisibility(View.GONE);
        } else {
            noticeTopTv.setVisibility(View.VISIBLE);
            noticeTopTv.setText(builder.noticeTop);
        }

        LinearLayout layout = (LinearLayout) modeView.findViewById(R.id.dialog_multi_edit_ll);
        layout.setWeightSum(builder.editLabels.length);
        final TXFormEditText[] editTexts = new TXFormEditText[builder.editLabels.length];
        for (int i = 0; i < builder.editLabels.length; i++) {
            // A height of 0 with weight 1 makes the rows share the vertical space equally, with 5
            // dp between them.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
            lp.weight = 1.0f;
            lp.topMargin = DisplayUtils.dip2px(builder.activity, 5.0f);
            View itemView = LayoutInflater.from(builder.activity).inflate(R.layout.txe_dialog_item_edit_text, null);
            itemView.setLayoutParams(lp);
            TextView textView = (TextView) itemView.findViewById(R.id.dialog_item_edit_text_tv_pre);
            TXFormEditText editText = (TXFormEditText) itemView.findViewById(R.id.dialog_item_edit_text_et);
            editTexts[i] = editText;
            textView.setText(builder.editLabels[i]);
            if (builder.editTexts != null) {
                editText.setText(builder.editTexts[i]);
                editText.setSelection(builder.editTexts[i].length());
            } else if (builder.editHints != null) {
                editText.setHint(builder.editHints[i]);
            }
            if (builder.editModes != null) {
                bindValidator(editText, builder.editModes[i], i);//绑定校验规则
            }
            layout.addView(itemView);
        }
        // Focuses the first field, so editLabels must not be empty.
        focusAndShowKeyboard(editTexts[0]);//自动显示输入法

        View button = modeView.findViewById(R.id.dialog_multi_edit_tv_btn);
        button.setTag(Integer.valueOf(0));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first invalid field, leaving the dialog open and calling no
                // callback.
                for (int i = 0; i < builder.editLabels.length; i++) {
                    if (!editTexts[i].testValidity()) return;
                }

                if (builder.editsConfirmCallback != null) {
                    if (!builder.editsConfirmCallback.onConfirm(editTexts))
                        dismiss(); //如果不是手动dismiss，则自动dismiss
                }
            }
        });

        return modeView;
    }

    /**
     * Clicking the content area reaches onClick without a tag, so the callback sees index
     * Integer.MAX_VALUE. With three items, the row becomes button, line, button, line, button. The
     * weight sum of 3 counts only the buttons, because the 1 px lines carry no weight.
     */
    private View fillTextMessage(View mainView) {
        mainView.findViewById(R.id.dialog_text_message_ll_content).setOnClickListener(this);//点击中间内容区域时index为Integer.MAX_VALUE
        LinearLayout buttons = (LinearLayout) mainView.findViewById(R.id.dialog_text_message_ll_btns);
        buttons.setWeightSum(builder.items.length);
        for (int i = 0; i < builder.items.length; i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            TextView textView = (TextView) LayoutInflater.from(builder.activity).inflate(R.layout.txe_dialog_normal_btn, null);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp);
            textView.setText(builder.items[i]);
            // buttonColors is optional, and when the array is shorter than the item list, the
            // remaining buttons keep the layout's text color.
            if (builder.buttonColors != null && builder.buttonColors.length > i) {
                textView.setTextColor(builder.buttonColors[i]);
            }
            textView.setOnClickListener(this);
            textView.setTag(Integer.valueOf(i));
            buttons.addView(textView);

            //多个循环添加分割线
            if (builder.items.length > 1 && i != builder.items.length - 1) {
                View line = new View(builder.activity);
                LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
                line.setLayoutParams(linelp);
                line.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.tx_color_divider_line));
                buttons.addView(line);
            }
        }

        TextView titleTV = (TextView) mainView.findViewById(R.id.dialog_text_message_tv_title);
        if (!TextUtils.isEmpty(builder.title)) {
            titleTV.setText(builder.title);
            titleTV.setVisibility(View.VISIBLE);
            // -1 means the layout's title color is kept. The same sentinel applies to messageColor
            // below.
            if (builder.titleColor != -1) {
                titleTV.setTextColor(builder.titleColor);
            }
        } else {
            titleTV.setVisibility(View.GONE);
        }

        TextView contentTV = (TextView) mainView.findViewById(R.id.dialog_text_message_tv_content);
        if (!TextUtils.isEmpty(builder.message)) {
            contentTV.setText(builder.message);
            contentTV.setVisibility(View.VISIBLE);
            if (builder.messageColor != -1) {
                contentTV.setTextColor(builder.messageColor);
            }
        } else {
            contentTV.setVisibility(View.GONE);
        }

        View contentLine = mainView.findViewById(R.id.dialog_text_message_content_line);
        // The divider appears only when both a title and a message are present.
        if (TextUtils.isEmpty(builder.title) || TextUtils.isEmpty(builder.message)) {
            contentLine.setVisibility(View.GONE);
        } else {
            contentLine.setVisibility(View.VISIBLE);
        }

        return mainView;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag, such as the content area, get Integer.MAX_VALUE as their index.
        int index = Integer.MAX_VALUE;
        if (v.getTag() != null) {
            index = ((Integer) v.getTag()).intValue();
        }
        // cancelIndex defaults to -1, which no tag matches, so this branch runs only for an index
        // set on the Builder. It dismisses through dismiss(), so the DismissCallback gets false.
        if (index == builder.cancelIndex) {
            dismiss();
        } else {
            if (builder.buttonClickCallback == null) {
                dismiss();
            } else {
                //如果不是手动dismiss，则自动dismiss
                if (!builder.buttonClickCallback.onButtonClick(v, index, (EditText) contentView.findViewById(R.id.common_dialog_et)))
                    dismissAndNotify(true);
            }
        }
    }

    /*
    用户点击取消，包括back键，点击取消
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Log.v(TAG, "onCancel");
        showingTag = null;
        if (builder.dismissCallback != null) {
            builder.dismissCallback.onDismiss(false);
        }
        try {
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "catch exception when remove fragment, e:" + e.getMessage());
        }
        super.onCancel(dialog);
    }

    /**
     * Routes every plain dismiss, including the automatic ones in the fill methods, through
     * dismissAndNotify with fromButton false.
     */
    @Override
    public void dismiss() {
        Log.v(TAG, "dismiss");
        dismissAndNotify(false);
    }

    /**
     * 给外部一个消除dialog的接口
     *
     * @param fromButton 是否是通过点击按钮dismiss
     */
    public void dismissAndNotify(boolean fromButton) {
        if (builder.dismissCallback != null) {
            builder.dismissCallback.onDismiss(fromButton);
        }

        showingTag = null;
        try {
            super.dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        } catch (Exception e) {
            Log.e(TAG, "catch exception when dismiss, e:" + e.getMessage());
        }
    }

    /**
     * 显示的方法，保证不会重复显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        fragmentManager = manager;
        if (showingTag != null) {
            Log.d(TAG, "is showing, will not show one more");
            return;
        }

        showingTag = tag;
        if (manager.findFragmentByTag(tag) == null && !isAdded() && !isVisible()) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                ft.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.e(TAG, "get exception e:" + e.getMessage());
                showingTag = null;
            } catch (Exception e) {
                Log.e(TAG, "get exception e:" + e.getMessage());
                showingTag = null;
            }
        } else {
            Log.d(TAG, "find fragment in manager, will not show again, tag:" + tag);
        }
    }

    /**
     * Holds every setting the fragment reads. The defaults are message mode, no items, no cancel
     * index and layout colors.
     */
    public static class Builder {
        private Activity activity = null;
        private String title = null;
        private String message = null;
        /**
         * Starts empty so that the loops in fillTextMessage and fillMultiSelect run zero times
         * when no items are given.
         */
        private String[] items = new String[0];
        private boolean canceledOnTouchOutside = false;
        /**
         * -1 matches no button index, so no button is treated as cancel by default.
         */
        private int cancelIndex = -1;
        private String hint = null;
        private String notice = null;
        private String noticeTop = null;//头部的notice
        private String[] editLabels;//编辑框名字
        private String[] editHints;//点击编辑框内名字
        private String[] editTexts;//默认编辑框内值
        private DialogMode[] editModes;//编辑框模式
        private TextValidator[] validators;//校验器列表
        private DialogMode mode = DialogMode.MODE_TEXT_MESSAGE;//默认消息弹框模式
        private ButtonClickCallback buttonClickCallback = null;
        private DismissCallback dismissCallback;//消失回调
        private MultiEditCallback editsConfirmCallback = null;
        private MultiSelectCallback multiSelectCallback = null;
        /**
         * -1 means the layout's title color is kept.
         */
        private int titleColor = -1;
        private int messageColor = -1;
        private int[] buttonColors = null;
        /**
         * Only values above 0 are inflated in fillCustomView.
         */
        private int customLayoutRes = -1;
        private View customView = null;


        /**
         * The assert only checks when assertions are enabled, and otherwise a null activity is
         * stored as it is.
         */
        public Builder(Activity activity) {//参数不能为空
            assert activity != null;
            this.activity = activity;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setMode(DialogMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 创建Dialog
         */
        public TXECommonDialog create() {
            return TXECommonDialog.newInstance(this);
        }
    }

    /**
     * Adapts a TextValidator to the form library's Validator, passing the error message to the
     * superclass. bindValidator fills that message from TextValidator.getErrorMessage.
     */
    public static class CustomValidator extends Validator {

        private TextValidator validator;

        public CustomValidator(TextValidator validator, String errorMsg) {//错误信息
            super(errorMsg);
            this.validator = validator;
        }

        @Override
        public boolean isValid(EditText editText) {
            return validator.validate(editText);
        }
    }
}
