/*
 * Edits the organisation's contact telephone. On create it first fills the field from a JSON copy
 * cached on disk, then asks OrgApi for the current value without showing a loading dialog. Saving
 * starts from the title bar's right-hand text through SaveTelephoneClickListener. Static
 * forwarders expose the private field, showTelephone, submitTelephone and isValidTelephone to code
 * outside the class, and the load and save callbacks receive both the activity and the dialog.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgTelephoneModel;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.LoadTelephoneCallback;
import unnamed.SaveTelephoneCallback;
import unnamed.SaveTelephoneClickListener;
import unnamed.OrgApi;
import unnamed.LoadingDialog;

public class OrgTelephoneActivity extends BaseActivity {

    public static final String TAG = OrgTelephoneActivity.class.getSimpleName();
    private EditText telephoneEt;

    public static EditText getTelephoneEt(OrgTelephoneActivity activity) {
        return activity.telephoneEt;
    }

    public static void showTelephoneFor(OrgTelephoneActivity activity, OrgTelephoneModel model) {
        activity.showTelephone(model);
    }

    public static void submitTelephoneFor(OrgTelephoneActivity activity, String telephone, boolean showLoading) {
        activity.submitTelephone(telephone, showLoading);
    }

    public static boolean isValidTelephoneFor(OrgTelephoneActivity activity, String telephone) {
        return activity.isValidTelephone(telephone);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OrgTelephoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_telephone;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initViews();

    }

    private void initViews() {
        setupToolbar();

        telephoneEt = (EditText) findViewById(R.id.org_telephone_edit);

        // The cached copy is read before the network request, so a previously saved number can
        // appear before the server answers; a missing or empty entry skips this step.
        String telephoneStr = DiskCache.getString("org_telephone_model");
        if (!TextUtils.isEmpty(telephoneStr)) {
            // The parse result may be null; showTelephone checks for that.
            showTelephone(JsonUtils.parseString(telephoneStr, OrgTelephoneModel.class));
        }
        loadTelephone(false);
    }

    private void showTelephone(OrgTelephoneModel model) {
        // Leaves the field untouched unless the model, its data and a non-empty mobile are all
        // present.
        if (model != null && model.data != null && !TextUtils.isEmpty(model.data.mobile)) {
            telephoneEt.setText(model.data.mobile);
            // Moves the cursor to the end of the number just set.
            telephoneEt.setSelection(model.data.mobile.length());
        }
    }

    private void loadTelephone(boolean showLoading) {
        // The dialog is always created and handed to the callback, even when showLoading is false
        // and it is never shown.
        final LoadingDialog loadingDialog = LoadingDialog.newInstance();
        if (showLoading) {
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
        LoadTelephoneCallback callback = new LoadTelephoneCallback(this, loadingDialog);
        OrgApi.getOrgTelephone(this, AccountManager2.getInstance().getAuthToken(), callback);
    }

    private void submitTelephone(String telephone, boolean showLoading) {
        final LoadingDialog loadingDialog = LoadingDialog.newInstance();
        if (showLoading) {
            loadingDialog.show(getSupportFragmentManager(), TAG);
        }
        SaveTelephoneCallback callback = new SaveTelephoneCallback(this, loadingDialog);
        OrgApi.setOrgTelephone(this, AccountManager2.getInstance().getAuthToken(), telephone, callback);
    }

    private void setupToolbar() {
        initTitleBar();
        setTitleText(getString(R.string.org_telephone));
        setRightText(getString(R.string.save), new SaveTelephoneClickListener(this));
    }


    private boolean isValidTelephone(String telephone) {
        // Accepts 1 to 20 characters drawn only from digits, space, '+' and '-': "+86 10-1234"
        // passes, "(010)1234" fails on the parentheses, and a 21-digit string fails on length.
        return !TextUtils.isEmpty(telephone) && telephone.length() <= 20 && telephone.matches("([0-9]|[ +-])+");
    }
}
