/*
 * Lets the user pick up to maxNum students and confirm sending an amount to them. Setup matches
 * group selection: a type 2 contact list with the caller's limit and a type 4 search panel share
 * one SelectStudentPresenter. The presenter reports back through onCallback: a Boolean toggles the
 * OK button, and a long[] of ids with a String[] of names opens a confirmation dialog that shows
 * the names and money. Its buttons go to the cancel and send listeners, and finishWithResult,
 * reachable through its static wrapper, returns ids and type to the caller.
 */
package com.dralania.org.sdk.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dralania.org.sdk.R;

import unnamed.BaseActivity;
import unnamed.SelectStudentConfirmListener;
import unnamed.SelectStudentPresenter;
import unnamed.SendConfirmCancelListener;
import unnamed.SendConfirmSendListener;
import unnamed.ContactListFragment;
import unnamed.ContactSearchFragment;
import unnamed.ContactListView;
import unnamed.CallbackListener;
import unnamed.ContactSelectPresenter;

public class SelectStudentActivity extends BaseActivity implements CallbackListener {

    private static final String LOG_TAG = SelectStudentActivity.class.getSimpleName();

    private ContactListView contactListFragment;
    private ContactSearchFragment searchFragment;
    private ContactSelectPresenter presenter;
    /**
     * Selection limit, 1 when max_num is absent; shown in the title and passed to the list
     * fragment.
     */
    private int maxNum;
    /**
     * Amount shown in the confirm dialog, 0 when not passed.
     */
    private double money;

    public static Intent createIntent(Context context, int maxNum, double money) {
        Intent intent = new Intent(context, SelectStudentActivity.class);
        intent.putExtra("max_num", maxNum);
        intent.putExtra("money", money);
        return intent;
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_student;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();

        maxNum = getIntent().getIntExtra("max_num", 1);
        money = getIntent().getDoubleExtra("money", 0);
        // The title is formatted with maxNum, e.g. 3 fills the placeholder with 3.
        setToolbarTitle(String.format(getString(R.string.select_student_title), maxNum));
        setRightButton(getString(R.string.ok), new SelectStudentConfirmListener(this));
        setRightButtonEnabled(false);

        searchFragment = new ContactSearchFragment();
        presenter = new SelectStudentPresenter(this);

        ContactListFragment f = new ContactListFragment();
        contactListFragment = f;
        Bundle b = new Bundle();
        // The list uses type 2, while the search panel below uses type 4.
        b.putInt("type", 2);
        b.putString("empty_msg", getString(R.string.main_contact_empty));
        b.putBoolean("select_person", true);
        b.putInt("max_num", maxNum);
        f.setArguments(b);
        f.setPresenter(presenter);
        getSupportFragmentManager().beginTransaction().add(R.id.select_student_contact_list, f).commitAllowingStateLoss();

        Bundle sb = new Bundle();
        sb.putInt("type", 4);
        searchFragment.setArguments(sb);
        searchFragment.setContactList(f);
        searchFragment.setPresenter(presenter);
        getSupportFragmentManager().beginTransaction().add(R.id.select_student_fl_search, searchFragment).commitAllowingStateLoss();

        presenter.closeSearch();
    }


    public static ContactSelectPresenter getPresenter(SelectStudentActivity activity) {
        return activity.presenter;
    }

    /**
     * Static wrapper so code outside the class can reach the private finishWithResult.
     */
    public static void finishWithResult(SelectStudentActivity activity, long[] ids, int type) {
        activity.finishWithResult(ids, type);
    }

    @Override
    public void onBackPressed() {
        if (searchFragment != null && searchFragment.isVisible()) {     // 如果搜索界面打开，则先关闭搜索界面
            presenter.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCallback(Object... os) {
        // A Boolean toggles OK. A long[] must come with a String[] of names in os[1], and the
        // dialog is opened with type 2. Any other first argument does nothing.
        if (os[0] instanceof Boolean) {     // 切换确定按钮状态
            if ((Boolean) os[0]) {
                setRightButtonEnabled(true);
            } else {
                setRightButtonEnabled(false);
            }
        } else if (os[0] instanceof long[]) {    // 弹出确认发放对话框
            showSendConfirmDialog((long[]) os[0], (String[]) os[1], 2);
        }
    }

    /**
     * 弹出确认发放的对话框
     *
     * @param ids    发放对象的ids
     * @param params 发放对象的名字
     * @param type   发放对象类型
     */
    private void showSendConfirmDialog(final long[] ids, String[] params, final int type) {
        final View couponView = LayoutInflater.from(this).inflate(R.layout.dialog_create_coupon_send_confirm, null);
        final Dialog couponDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // over the window the AlertDialog has set up.
        couponDialog.show();
        couponDialog.getWindow().setContentView(couponView);

        TextView title = (TextView) couponView.findViewById(R.id.dialog_create_coupon_send_confirm_tv_title);
        // For more than three names only the first three are listed, plus the total count, e.g.
        // {A,B,C,D,E} gives " A、B、C" and 5. The leading space stays in the text and substring
        // drops the trailing separator.
        if (params.length > 3) {
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            for (int i = 0; i < 3; i++) {
                sb.append(params[i]).append("、");
            }
            title.setText(String.format(getString(R.string.dialog_create_coupon_send_confirm_title2), sb.substring(0, sb.length() - 1), params.length));
        } else {
            // For three or fewer all names are joined, e.g. {A,B} gives " A、B"; an empty array
            // leaves an empty string after the trim.
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            for (String s : params) {
                sb.append(s).append("、");
            }
            title.setText(String.format(getString(R.string.dialog_create_coupon_send_confirm_title), sb.substring(0, sb.length() - 1)));
        }
        TextView value = (TextView) couponView.findViewById(R.id.dialog_create_coupon_send_confirm_tv_value);
        // money is appended in Java's default double form, so 20 shows as "20.0" after the prefix.
        value.setText(getString(R.string.rmb_pre) + money);

        couponView.findViewById(R.id.dialog_create_coupon_send_confirm_tv_cancel).setOnClickListener(new SendConfirmCancelListener(this, couponDialog));
        // Both listeners receive the dialog; the send listener also receives the ids and type.
        couponView.findViewById(R.id.dialog_create_coupon_send_confirm_tv_send).setOnClickListener(new SendConfirmSendListener(this, couponDialog, ids, type));
    }

    /**
     * 返回选择结果并关闭界面
     *
     * @param ids  选中对象的ids
     * @param type 发送对象类型
     */
    private void finishWithResult(long[] ids, int type) {
        Intent intent = new Intent();
        // Ids go back under im_names together with the type, with RESULT_OK.
        intent.putExtra("im_names", ids);
        intent.putExtra("type", type);
        setResult(RESULT_OK, intent);
        finish();
    }

}
