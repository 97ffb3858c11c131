/*
 * Lists the students held by the sign repository, filters them in memory by a typed keyword, and
 * opens a remark screen for the student the user taps. The launch mode in source decides which
 * students are kept and which title and buttons appear. Mode 2 keeps active students who are
 * already signed in and mode 3 keeps all active students; both add a confirm button and ignore the
 * back key. filterStudents builds the mode-filtered list on first use and keeps it, then each
 * keyword change reruns the match on that cache. Results from the remark screen are written into
 * the matching row, and keyword and appliedKeyword carry the search state between filterStudents,
 * showStudents and getText.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignSuccessLessonModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.DialogBuilder;
import unnamed.KeywordProvider;
import unnamed.SelectionListener;
import unnamed.ServiceFactory;
import unnamed.SignRepository;
import unnamed.SignStudentCell2;

import unnamed.RequestHandle;
/**
 * Implements KeywordProvider so that getText can report the keyword of the list on screen.
 */
public class TXESignStudentListActivity extends BaseListActivity3<TXESignStudentModel> implements KeywordProvider {
    private SignRepository dataSource;
    /**
     * Lesson ids, mode and course id come from the launch intent and are passed on to the remark
     * screen; source also picks this screen's mode.
     */
    private long[] lessonIds;
    private int source;
    private long courseId;

    /**
     * Starts without asking for a result; source picks the mode, as in the other starters.
     */
    public static void start(Context c, long[] ids, int source, long courseId) {
        Intent intent = new Intent(c, TXESignStudentListActivity.class);
        intent.putExtra("intent.in.array.long.lesson.ids", ids);
        intent.putExtra("intent.in.int.source", source);
        intent.putExtra("intent.in.long.course.id", courseId);
        c.startActivity(intent);
    }

    public static void startForResult(Activity activity, long[] ids, int source, long courseId, int requestCode) {
        Intent intent = new Intent(activity, TXESignStudentListActivity.class);
        intent.putExtra("intent.in.array.long.lesson.ids", ids);
        intent.putExtra("intent.in.int.source", source);
        intent.putExtra("intent.in.long.course.id", courseId);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Also stores charge unit, sign minutes and lesson models. This screen does not read them, but
     * in mode 3 it forwards all its extras to the success screen. The lesson list is copied into
     * an ArrayList because Intent has a putExtra overload for Serializable but none for List.
     */
    public static void startWithCharge(Activity activity, long[] ids, int source, long courseId, TXErpModelConst.ChargeUnit unit, int signMinues, List<TXESignSuccessLessonModel> lessonModels, int requestCode){
        Intent intent = new Intent(activity,TXESignStudentListActivity.class);
        intent.putExtra("intent.in.array.long.lesson.ids",ids);
        intent.putExtra("intent.in.int.source",source);
        intent.putExtra("intent.in.long.course.id",courseId);
        intent.putExtra("intent.in.charge.unit",unit);
        intent.putExtra("intent.in.int.sign.minutes",signMinues);
        intent.putExtra("intent.in.array.lesson.mode", new ArrayList<>(lessonModels));
        activity.startActivityForResult(intent,requestCode);
    }



    /**
     * Last key given to filterStudents, already trimmed; onSearchTextChanged compares against it
     * to skip repeat filtering.
     */
    private String keyword;
    /**
     * Keyword in force when the list was last shown; getText returns it.
     */
    private String appliedKeyword;
    /**
     * Cache of the students allowed by the current mode; a null or empty cache makes
     * filterStudents rebuild it.
     */
    private List<TXESignStudentModel> students;
    private EditText searchEt;
    private ImageView clearIv;

    /**
     * The repository is fetched from the shared ServiceFactory when the activity object is
     * created, before onCreate.
     */
    public TXESignStudentListActivity() {
        dataSource = ServiceFactory.getInstance().getSignRepository();
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_sign_student_list);
        return true;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Missing extras fall back to 0, so an intent without a source takes the default branch in
        // onCreate and shows only a back button.
        if (getIntent() != null) {
            lessonIds = getIntent().getLongArrayExtra("intent.in.array.long.lesson.ids");
            source = getIntent().getIntExtra("intent.in.int.source", 0);
            courseId = getIntent().getLongExtra("intent.in.long.course.id", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 1 and the default show a back button. Modes 2 and 3 show none and put a confirm
        // button on the right, labelled complete or next step; both lead to confirmNext.
        if (source == 1) {
            showBackButton();
            setTitle(getString(R.string.txe_sign_student_list));
        } else if (source == 2) {
            setTitle(getString(R.string.txe_sign_add_remark_for_this_sign));
            setRightButton(getString(R.string.tx_complete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmNext();
                }
            });
        } else if (3 == source){
            setTitle(getString(R.string.txe_sign_add_remark_for_this_sign));
            setRightButton(getString(R.string.txe_sign_next_step), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmNext();
                        }
                 });
                }else {
                    showBackButton();
                }


        // This listener is set before searchEt is looked up, hence the null check below. An
        // onDeselected call for position 1 hides the keyboard, and onSelected does nothing.
        if (listView != null){
            listView.setOnScrollListener(new SelectionListener() {
                @Override
                public void onSelected(int position) {

                }

                @Override
                public void onDeselected(int position) {
                    if (position == 1 && searchEt != null){
                        hideKeyboard();
                    }
                }
            });
        }

        searchEt = (EditText) findViewById(R.id.txe_activity_sign_student_list_et_search);
        // The IME search action filters even when the text is unchanged and then hides the
        // keyboard. Returning true consumes the action; other actions pass through.
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    applySearch(searchEt.getText().toString(), false);
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit toggles the clear icon and reruns the live filter, so typing filters
                // without pressing search.
                if (s.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
                onSearchTextChanged(searchEt.getText().toString());
            }
        });

        clearIv = (ImageView) findViewById(R.id.txe_activity_sign_student_list_iv_clear);
        // Clearing the text fires afterTextChanged, which hides this icon and filters with an
        // empty key, showing the whole cached list.
        clearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEt.setText("");
            }
        });

    }

    /**
     * setText fires the text watcher. When this is called from applySearch, keyword already equals
     * text, so onSearchTextChanged does not filter a second time. For non-empty text the cursor
     * moves to the end.
     */
    protected void setSearchText(String text) {
        searchEt.setText(text);
        if (!TextUtils.isEmpty(text)) {
            searchEt.setSelection(text.length());
        }
    }

    protected void onSearchTextChanged(String text) {
        // Turns null or blank input into an empty string and trims the rest, so '  Li ' becomes
        // 'Li'; it then filters only if the result differs from keyword.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            text = "";
        }
        text = text.trim();
        if (!text.equals(keyword)) {
            filterStudents(text);
        }
    }

    private void applySearch(String text, boolean updateText) {
        // Unlike onSearchTextChanged, this always filters, so pressing search repeats the current
        // filter; updateText writes the trimmed text back into the field.
        if (text == null || TextUtils.isEmpty(text.trim())) {
            text = "";
        }
        text = text.trim();
        filterStudents(text);
        if (updateText) {
            setSearchText(text);
        }
        hideKeyboard();
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_sign_student_list_lv;
    }

    @Override
    public void onLoadMore(TXESignStudentModel txeStudentModel) {
        // DO NOTHING
    }

    @Override
    public void onRefresh() {
        // Dropping the cache makes filterStudents read the repository again and reapply the
        // current keyword, or an empty one if none has been set.
        students = null;
        filterStudents(keyword == null ? "" : keyword);
    }

    @Override
    public Cell<TXESignStudentModel> onCreateCell(int itemType) {
       return new SignStudentCell2(this);
    }

    @Override
    public void onItemClick(TXESignStudentModel item, View view) {
        onStudentClick(item, view);
    }

    public void onStudentClick(TXESignStudentModel item, View view) {
        // Runs the base click handling, then opens the remark screen with request code 10001,
        // which onActivityResult uses to take back the edited student.
        super.onItemClick(item, view);
        TXESignRemarkActivity.start(this, item, lessonIds, source,courseId, 10001);
    }
    @Override
    public String getText() {
        return appliedKeyword;
    }

    private RequestHandle filterStudents(String key) {
        // keyword is set before any filtering so that showStudents records it as applied. The mode
        // filter runs only while the cache is null or empty. Mode 2 keeps active students whose
        // sign status is attendance, leave or miss, mode 3 keeps active students, and other modes
        // use the repository list as returned.
        keyword = key;
        if (students == null || students.size() == 0) {
            List<TXESignStudentModel> original = dataSource.getStudents();
            if (2 == source) {
                students = new ArrayList<>();
                for (TXESignStudentModel student : original) {
                    if (!isInactive(student) && isSignedIn(student)) {
                        students.add(student);
                    }
                }
            } else if (3 == source) {
                students = new ArrayList<>();
                for (TXESignStudentModel student : original) {
                    if (!isInactive(student)) {
                        students.add(student);
                    }
                }
            } else {
                students = original;
            }
        }
        // When nothing is left after the mode filter, the list is given null rather than an empty
        // list.
        if (students == null || students.size() == 0) {
            showStudents((List<TXESignStudentModel>) null);
        } else {
            // An empty key shows the whole cache; otherwise the matches are collected into a new
            // list holding the same student objects.
            if (!TextUtils.isEmpty(key)) {
                key = key.trim();
                List<TXESignStudentModel> results = new ArrayList<>();
                if (key.contains(" ")) {
                    // The key is split on single spaces; only the first two pieces are compared
                    // below, and any further pieces are ignored.
                    String[] keys = key.split(" ");
                    if (keys.length == 1) {
                        for (TXESignStudentModel student : students) {
                            boolean match = false;
                            if (!TextUtils.isEmpty(student.name) && student.name.contains(key)
                                    || !TextUtils.isEmpty(student.pinyinName) && student.pinyinName.contains(key)) {
                                match = true;
                            }
                            if (match) {
                                results.add(student);
                            } else {
                                if (key.length() >= 3) {
                                    if (!TextUtils.isEmpty(student.mobile) && student.mobile.contains(key)) {
                                        results.add(student);
                                    }
                                }
                            }
                        }
                    } else {
                        // two keys: a name part and a mobile part, in either order
                        for (TXESignStudentModel student : students) {
                            // For example, 'Li 138' adds a student whose name or pinyin contains
                            // Li and whose mobile contains 138. The swapped check below also
                            // accepts a name containing 138 with a mobile containing Li.
                            boolean match = false;
                            if (!TextUtils.isEmpty(student.name) && student.name.contains(keys[0])
                                    || !TextUtils.isEmpty(student.pinyinName) && student.pinyinName.contains(keys[0])) {
                                if (!TextUtils.isEmpty(student.mobile) && student.mobile.contains(keys[1])) {
                                    match = true;
                                }
                            }
                            if (match) {
                                results.add(student);
                            } else {
                                if (!TextUtils.isEmpty(student.name) && student.name.contains(keys[1])
                                        || !TextUtils.isEmpty(student.pinyinName) && student.pinyinName.contains(keys[1])) {
                                    if (!TextUtils.isEmpty(student.mobile) && student.mobile.contains(keys[0])) {
                                        results.add(student);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // With no space in the key, a name or pinyin hit is enough. The mobile is
                    // searched only when the key has at least 3 characters, so '13' never matches
                    // by phone but '138' can.
                    for (TXESignStudentModel student : students) {
                        boolean match = false;
                        if (!TextUtils.isEmpty(student.name) && student.name.contains(key)
                                || !TextUtils.isEmpty(student.pinyinName) && student.pinyinName.contains(key)) {
                            match = true;
                        }
                        if (match) {
                            results.add(student);
                        } else {
                            if (key.length() >= 3) {
                                if (!TextUtils.isEmpty(student.mobile) && student.mobile.contains(key)) {
                                    results.add(student);
                                }
                            }
                        }
                    }
                }

                // An empty result list is shown as it is, unlike the null used for an empty cache.
                showStudents(results);
            } else {
                showStudents(students);
            }
        }
        // No network request is made, so there is never a handle to return.
        return null;
    }

    private void showStudents(List<TXESignStudentModel> list) {
        // Recording the keyword here keeps getText in step with what the list displays.
        appliedKeyword = keyword;
        listView.setAllData(list);
    }

    public void hideKeyboard() {
        // Focus is cleared first so the field does not keep the cursor once the keyboard is gone.
        searchEt.clearFocus();
        InputMethodUtils.hideSoftInput(searchEt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to request 10001 that carries a student extra is applied. The
        // first displayed row with the same studentId gets its status, sign status, remark and
        // sendToStu copied from the returned student and is redrawn. A student who is not in the
        // displayed list is ignored.
        if (RESULT_OK == resultCode) {
            if (10001 == requestCode) {
                if (data != null) {
                    TXESignStudentModel s = (TXESignStudentModel) data.getSerializableExtra("intent.out.model.sign.student");
                    if (s != null) {
                        List<TXESignStudentModel> l = listView.getAllData();
                        for (TXESignStudentModel ss : l) {
                            if (ss.studentId == s.studentId) {
                                ss.status = s.status;
                                ss.signStatus = s.signStatus;
                                ss.signRemark = s.signRemark;
                                ss.sendToStu = s.sendToStu;
                                listView.updateItem(ss);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    private void confirmNext() {
        // The dialog text depends on hasAnyRemark. Cancel just closes the dialog. Confirm closes
        // it; in mode 3 it then opens the success screen with all of this screen's launch extras
        // before finishing, and other modes only finish. No result is set here.
        DialogBuilder.createDialog(this, null,
                hasAnyRemark() ? getString(R.string.txe_sign_add_remark_do_next_hint) : getString(R.string.txe_sign_add_remark_do_next_no_remark_hint),
                getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                    }
                },
                getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogBuilder builder) {
                        builder.dismiss();
                        if (3 == source){
                            TXESignSuccessActivity.start(TXESignStudentListActivity.this, getIntent().getExtras());
                            finish();
                        }else {
                            finish();
                        }
                    }
                });
    }

    // true if the list is empty or at least one student has a remark
    private boolean hasAnyRemark() {
        // Checks only the rows on display, which the keyword may have narrowed, not the whole
        // cache.
        if (!listView.isEmpty()) {
            List<TXESignStudentModel> l = listView.getAllData();
            for (TXESignStudentModel student : l) {
                if (!TextUtils.isEmpty(student.signRemark)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean isInactive(TXESignStudentModel student) {
        // Students whose course status is CHANGE or DEL count as inactive and are left out in
        // modes 2 and 3.
        return TXErpModelConst.CourseStudentStatus.CHANGE == student.status
                || TXErpModelConst.CourseStudentStatus.DEL == student.status;
    }

    private boolean isSignedIn(TXESignStudentModel student) {
        // Any of these three sign statuses counts as signed in for mode 2.
        return TXErpModelConst.StudentSignStatus.ATTENDANCE == student.signStatus
                || TXErpModelConst.StudentSignStatus.LEAVE == student.signStatus
                || TXErpModelConst.StudentSignStatus.MISS == student.signStatus;
    }

    @Override
    public void onBackPressed() {
        // Modes 2 and 3 swallow the back key. Those modes also show no back button, so the user
        // leaves through the dialog from confirmNext instead.
        if (3 == source || 2 == source) {
            // DO NOTHING
        } else {
            super.onBackPressed();
        }
    }
}
