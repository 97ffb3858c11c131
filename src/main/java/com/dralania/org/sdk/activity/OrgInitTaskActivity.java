/*
 * Shows the organization setup checklist: logo, description, tags and teacher invites, each marked
 * complete or not. On creation it fills the form from a per-account JSON cache, then requests
 * fresh data through OrgApi.loadInitTask; applyModel turns a model into section states and field
 * contents. Save checks description and tags before OrgApi.saveInitTask. The logo is picked
 * through UploadImageActivity and its storage id kept for the next save, and invites go from a
 * dialog to OrgApi.inviteTeacher. The public static call* helpers let other classes reach private
 * methods.
 */
package com.dralania.org.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.common.cache.disk.DiskCache;
import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.utils.FileUtils;
import com.baijiahulian.common.utils.JsonUtils;
import com.dralania.org.sdk.R;
import com.dralania.org.sdk.api.model.OrgInitTaskModel;
import com.dralania.org.sdk.dialog.CommonDialog;

import java.io.File;

import unnamed.AccountManager2;
import unnamed.BaseActivity;
import unnamed.ImageOptionsFactory;
import unnamed.InviteCallback;
import unnamed.InviteClickListener;
import unnamed.LoadDataCallback;
import unnamed.OrgApi;
import unnamed.SaveClickListener;
import unnamed.SubmitCallback;
import unnamed.TeacherStatusHelper;
import unnamed.ToastHelper;

public class OrgInitTaskActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = OrgInitTaskActivity.class.getSimpleName();
    private LinearLayout logoLayout;
    private LinearLayout descLayout;
    private LinearLayout tagLayout;
    private LinearLayout inviteLayout;
    private LinearLayout beInvitedTeacherLayout;
    private LinearLayout inviteTeacherLayout;
    private EditText descEditText;
    private EditText tagEditText;
    private TextView addTeacherFastView;
    private TextView inviteTeacherView;
    private CommonImageView logoImage;
    private String addTeacherUrl;
    /**
     * Read from the HAS_AUTH extra; when false, the quick-add teacher entry and its placeholder
     * are hidden.
     */
    private boolean hasAuth;
    /**
     * Kept in a field so getInviteDialog can return the dialog last shown.
     */
    private CommonDialog inviteDialog;

    /**
     * Storage id of the current logo, taken from a loaded model or a picked image and sent by
     * validateAndSubmit. It stays 0 until one of those sets it.
     */
    private long logoStorageId;
    public static int REQUEST_CODE_CHOOSE_LOGO = 1002;
    /**
     * Path handed to the image picker; each logo click makes a new one.
     */
    public String tempImagePath;

    public static void callValidateAndSubmit(OrgInitTaskActivity activity) {
        activity.validateAndSubmit();
    }

    public static void callApplyModel(OrgInitTaskActivity activity, OrgInitTaskModel model) {
        activity.applyModel(model);
    }

    public static void callSendInvite(OrgInitTaskActivity activity, String name, String telephone) {
        activity.sendInvite(name, telephone);
    }

    public static CommonDialog getInviteDialog(OrgInitTaskActivity activity) {
        return activity.inviteDialog;
    }

    public static void start(Context context, boolean hasAuth, String addTeacherUrl) {
        Intent intent = new Intent(context, OrgInitTaskActivity.class);
        intent.putExtra("HAS_AUTH", hasAuth);
        intent.putExtra("ADD_TEACHER_URL", addTeacherUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_init_task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasAuth = getIntent().getBooleanExtra("HAS_AUTH", false);
        addTeacherUrl = getIntent().getStringExtra("ADD_TEACHER_URL");
        initViews();
    }

    private void initViews() {
        initTitleBar();
        setTitleText(getString(R.string.org_init_task));
        setRightButton(getString(R.string.save), new SaveClickListener(this));
        logoLayout = (LinearLayout) findViewById(R.id.org_init_task_logo_ll);
        descLayout = (LinearLayout) findViewById(R.id.org_init_task_desc_ll);
        tagLayout = (LinearLayout) findViewById(R.id.org_init_task_tag_ll);
        inviteLayout = (LinearLayout) findViewById(R.id.org_init_task_invite_ll);
        beInvitedTeacherLayout = (LinearLayout) findViewById(R.id.org_init_task_be_invited_teacher_ll);
        inviteTeacherLayout = (LinearLayout) findViewById(R.id.org_init_task_invite_teacher_ll);

        logoImage = (CommonImageView) findViewById(R.id.org_init_task_logo_iv);
        addTeacherFastView = (TextView) findViewById(R.id.org_init_task_add_teacher_fast);
        inviteTeacherView = (TextView) findViewById(R.id.org_init_task_invite_teacher);

        descEditText = (EditText) findViewById(R.id.org_init_task_desc_et);
        tagEditText = (EditText) findViewById(R.id.org_init_task_tag_et);
        // Each field gets its own watcher because the watcher keeps that field's previous text in
        // order to restore it.
        descEditText.addTextChangedListener(new EmojiInputWatcher(this, descEditText));
        tagEditText.addTextChangedListener(new EmojiInputWatcher(this, tagEditText));
        logoImage.setOnClickListener(this);
        addTeacherFastView.setOnClickListener(this);
        inviteTeacherView.setOnClickListener(this);

        // setupTab
        setupTab(logoLayout, getString(R.string.org_init_task_logo), false);
        // These calls, like the logo one just above, mark every section incomplete until
        // applyModel runs.
        setupTab(descLayout, getString(R.string.org_init_task_desc), false);
        setupTab(tagLayout, getString(R.string.org_init_task_tag), false);
        setupTab(inviteLayout, getString(R.string.org_init_task_invite), false);

        if (!hasAuth) {
            addTeacherFastView.setVisibility(View.GONE);
            findViewById(R.id.org_init_task_invite_teacher_placeholder).setVisibility(View.GONE);
        }
        // cache
        String cache = DiskCache.getString(AccountManager2.getInstance().getAccountId() + OrgInitTaskModel.cacheKey);
        if (!TextUtils.isEmpty(cache)) {
            try {
                OrgInitTaskModel model = JsonUtils.parseString(cache, OrgInitTaskModel.class);
                applyModel(model);
            } catch (Exception e) {
                e.printStackTrace();
                // An entry that fails to parse or apply is deleted, so later launches do not hit
                // the same failure.
                DiskCache.delete(AccountManager2.getInstance().getAccountId() + OrgInitTaskModel.cacheKey);
            }
        }
        // Runs even when the cache was applied, so fresh data can replace the cached values.
        loadData();
    }

    private void setupTab(View tabLayout, String title, boolean done) {
        TextView tabTitleTV = (TextView) tabLayout.findViewById(R.id.org_init_task_tab_title_tv);
        TextView tabSignTV = (TextView) tabLayout.findViewById(R.id.org_init_task_tab_sign_tv);
        ImageView tabSignIV = (ImageView) tabLayout.findViewById(R.id.org_init_task_tab_sign_iv);
        tabTitleTV.setText(title);
        // done selects the sign icon and shows the complete text; false clears the selection and
        // shows the incomplete text.
        if (done) {
            tabSignTV.setText(getString(R.string.org_init_task_complete));
            tabSignIV.setSelected(true);
        } else {
            tabSignTV.setText(getString(R.string.org_init_task_no_complete));
            tabSignIV.setSelected(false);
        }
    }

    private void loadData() {
        LoadDataCallback callback = new LoadDataCallback(this);
        OrgApi.loadInitTask(this, AccountManager2.getInstance().getAuthToken(), callback);
    }

    private void validateAndSubmit() {
        // The current logo id is sent even when no new logo was picked in this session.
        long logoId = logoStorageId;
        String desc = descEditText.getText().toString();
        String tag = tagEditText.getText().toString();
        // A non-empty description must be 10 to 50 characters inclusive: 9 or 51 characters shows
        // a hint and stops. An empty description passes and is saved empty.
        if (!TextUtils.isEmpty(desc) && (desc.length() < 10 || desc.length() > 50)) {
            ToastHelper.showText(this, getString(R.string.org_init_task_desc_illegitimate_hint));
        } else {
            if (!TextUtils.isEmpty(tag)) {
                // Splits on each single whitespace character, so "a  b" gives three parts, "a", ""
                // and "b", and the empty part counts toward the limit. Trailing empty parts are
                // dropped by split.
                String[] strs = tag.split("\\s");
                // At most five tags of at most five characters each. "ab cd ef gh ij kl" has six
                // parts and is rejected before any request is made.
                if (strs.length > 5) {
                    ToastHelper.showText(this, getString(R.string.org_init_task_tag_illegitimate_hint));
                    return;
                }
                for (String str : strs) {
                    if (str.length() > 5) {
                        ToastHelper.showText(this, getString(R.string.org_init_task_tag_illegitimate_hint));
                        return;
                    }
                }
            }
            SubmitCallback callback = new SubmitCallback(this);
            OrgApi.saveInitTask(this, AccountManager2.getInstance().getAuthToken(), logoId, desc, tag, callback);
        }
    }

    private void applyModel(OrgInitTaskModel model) {
        // A model with null data leaves the whole form unchanged.
        OrgInitTaskModel.Result result = model.data;
        if (result != null) {
            // logo
            if (result.logo != null && !TextUtils.isEmpty(result.logo.url)) {
                // The logo counts as done only with a non-empty url; in that case its storage id
                // replaces the one held.
                logoStorageId = result.logo.storageId;
                ImageLoader.displayImage(result.logo.url, logoImage, ImageOptionsFactory.placeholderOptions());
                setupTab(logoLayout, getString(R.string.org_init_task_logo), true);
            } else {
                setupTab(logoLayout, getString(R.string.org_init_task_logo), false);
            }
            // desc
            if (TextUtils.isEmpty(result.jianJie)) {
                setupTab(descLayout, getString(R.string.org_init_task_desc), false);
                descEditText.setText(result.jianJie);
            } else {
                setupTab(descLayout, getString(R.string.org_init_task_desc), true);
                descEditText.setText(result.jianJie);
                // Moves the cursor to the end of the loaded text.
                descEditText.setSelection(result.jianJie.length());
            }
            // tags
            if (TextUtils.isEmpty(result.biaoQian)) {
                setupTab(tagLayout, getString(R.string.org_init_task_tag), false);
                tagEditText.setText(result.biaoQian);
            } else {
                setupTab(tagLayout, getString(R.string.org_init_task_tag), true);
                tagEditText.setText(result.biaoQian);
                tagEditText.setSelection(result.biaoQian.length());
            }
            // teachers
            if (!result.inviteTeacher) {
                // While invites are incomplete, the invite section and the list of already invited
                // teachers are shown. Once done, both inner layouts are hidden.
                setupTab(inviteLayout, getString(R.string.org_init_task_invite), false);
                inviteLayout.setVisibility(View.VISIBLE);
                inviteTeacherLayout.setVisibility(View.VISIBLE);
                showBeInvitedTeachers(beInvitedTeacherLayout, result.teachers);
            } else {
                setupTab(inviteLayout, getString(R.string.org_init_task_invite), true);
                inviteTeacherLayout.setVisibility(View.GONE);
                beInvitedTeacherLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showBeInvitedTeachers(LinearLayout layout, OrgInitTaskModel.TeacherModel[] teachers) {
        // Rows from an earlier call are removed first, because applyModel can run more than once
        // on the same screen.
        layout.removeAllViews();
        if (teachers == null || teachers.length == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            for (OrgInitTaskModel.TeacherModel t : teachers) {
                // Null entries are skipped, and a teacher without an image url keeps the avatar
                // view's default image.
                if (t != null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_be_invited_teacher, null, false);
                    CircleImageView avatar = (CircleImageView) view.findViewById(R.id.org_init_task_be_invited_teacher_avatar);
                    TextView teacherNameTV = (TextView) view.findViewById(R.id.org_init_task_be_invited_teacher_name);
                    TextView teacherPhoneTV = (TextView) view.findViewById(R.id.org_init_task_be_invited_teacher_telephone);
                    TextView teacherStatusTV = (TextView) view.findViewById(R.id.org_init_task_be_invited_teacher_status);
                    if (!TextUtils.isEmpty(t.imgUrl)) {
                        ImageLoader.displayImage(t.imgUrl, avatar, ImageOptionsFactory.staffHeadOptions());
                    }
                    teacherNameTV.setText(t.name);
                    teacherPhoneTV.setText(t.mobile);
                    teacherStatusTV.setText(TeacherStatusHelper.Status.getStatusText(t.status));
                    layout.addView(view);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.org_init_task_logo_iv) {
            // The timestamp suffix gives each pick its own file name in the disk cache directory.
            tempImagePath = FileUtils.tryGetGoodDiskCacheDir(this) + File.separator + "temp_choose_file" + System.currentTimeMillis();
            Intent intent = UploadImageActivity.createIntent(this, tempImagePath, false);
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_LOGO);
        } else if (id == R.id.org_init_task_add_teacher_fast) {
            WebViewWithJockeyActivity.start(this, addTeacherUrl, "", "");
        } else if (id == R.id.org_init_task_invite_teacher) {
            showInviteDialog();
        }
    }

    private void showInviteDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_org_init_task_invite_teacher, null, false);
        // Built with setCancelable(false) and stored in inviteDialog so getInviteDialog can return
        // it.
        inviteDialog = new CommonDialog.Builder(this).setCancelable(false).setMode(CommonDialog.DialogMode.MODE_CUSTOM).setCustomView(view).build();
        inviteDialog.show(getSupportFragmentManager(), TAG);
        EditText inviteTeacherNameET = (EditText) view.findViewById(R.id.org_init_task_invite_teacher_name_et);
        EditText inviteTeacherTelephoneET = (EditText) view.findViewById(R.id.org_init_task_invite_teacher_telephone_et);
        TextView confirmTV = (TextView) view.findViewById(R.id.org_init_task_invite_teacher_confirm_invite_tv);
        // The listener receives the two input fields themselves rather than their current text.
        confirmTV.setOnClickListener(new InviteClickListener(this, inviteTeacherNameET, inviteTeacherTelephoneET));
    }

    private void sendInvite(String name, String telephone) {
        // The name is checked before the telephone, so when both are empty only the name hint
        // appears. The number's format is not checked.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showText(this, getString(R.string.org_init_task_invite_teacher_name_not_null));
        } else if (TextUtils.isEmpty(telephone)) {
            ToastHelper.showText(this, getString(R.string.org_init_task_invite_teacher_telephone_not_null));
        } else {
            InviteCallback callback = new InviteCallback(this);
            OrgApi.inviteTeacher(this, AccountManager2.getInstance().getAuthToken(), name, telephone, callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful logo pick is handled. A missing id extra becomes 0, and the logo
        // section's state is not changed here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE_LOGO) {
                long id = data.getLongExtra("id", 0);
                String url = data.getStringExtra("url");
                logoStorageId = id;
                ImageLoader.displayImage(url, logoImage, ImageOptionsFactory.placeholderOptions());
            }
        }
    }

    // Reverts a multi-character input that contains characters outside the allowed ranges (e.g. emoji).
    static class EmojiInputWatcher implements TextWatcher {
        private Context context;
        private EditText editText;
        /**
         * Text as it was before the current edit; this is what a rejected edit is restored to.
         */
        private String previousText;
        /**
         * Set while the watcher's own setText runs, so that change is neither recorded nor
         * checked.
         */
        private boolean suppressChange;

        public EmojiInputWatcher(Context context, EditText editText) {
            this.context = context;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.v(TAG, "CharSequence:" + s + " start:" + start + " count:" + count + " after:" + after);
            // During the revert the stored text is kept, instead of being overwritten with the
            // text about to be replaced.
            if (!suppressChange) {
                previousText = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.v(TAG, "CharSequence:" + s + " start: " + start + " before: " + before + " count: " + count);
            if (!suppressChange) {
                // Only the newly inserted characters are checked, and only when two or more arrive
                // at once, so a single typed char is never reverted. A character outside the basic
                // plane arrives as a surrogate pair of two chars and meets this length.
                CharSequence newInput = s.subSequence(start, start + count);
                if (newInput.length() >= 2 && containsEmoji(newInput.toString())) {
                    ToastHelper.showText(context, context.getString(R.string.org_init_task_input_emoji_illegitimate));
                    suppressChange = true;
                    // setText fires this watcher again. That nested onTextChanged sees
                    // suppressChange set and clears it, so the next user edit is checked normally.
                    editText.setText(previousText);
                    editText.invalidate();
                    Editable editable = editText.getText();
                    if (editable instanceof Spannable) {
                        // Places the cursor at the end of the restored text.
                        Selection.setSelection((Spannable) editable, previousText.length());
                    }
                }
            } else {
                suppressChange = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.v(TAG, "s: " + s.toString());
        }

        /**
         * Returns true at the first char that isAllowedChar rejects; an empty string returns
         * false.
         */
        public boolean containsEmoji(String source) {
            int len = source.length();
            boolean isEmoji = false;
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (!isAllowedChar(codePoint)) {
                    isEmoji = true;
                    break;
                }
            }
            return isEmoji;
        }

        /**
         * Accepts NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD.
         * Surrogate halves 0xD800 to 0xDFFF, 0xFFFE and 0xFFFF are rejected, so "a😀" fails on its
         * high surrogate.
         */
        private boolean isAllowedChar(char codePoint) {
            return codePoint == 0x0 ||
                    codePoint == 0x9 ||
                    codePoint == 0xA ||
                    codePoint == 0xD ||
                    (codePoint >= 0x20 && codePoint <= 0xD7FF) ||
                    (codePoint >= 0xE000 && codePoint <= 0xFFFD) ||
                    (codePoint >= 0x10000 && codePoint <= 0x10FFFF);
        }
    }
}
