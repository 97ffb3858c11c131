/*
 * Lists courses in one of two modes, chosen by the type extra. With type 1, the default, it shows
 * a group's course list with a title and add-course controls; the course-type chooser opens
 * SelectCourseActivity, whose results are forwarded to the list fragment. Any other type shows a
 * search box over a search-mode CourseListFragment. Static accessors and the static searchEditText
 * let external click listeners reach the box, the confirm text and the fragment. Back presses go
 * to the current fragment first when it handles them.
 */
package com.dralania.org.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.event.EventUtils;
import com.dralania.org.sdk.R;

import unnamed.BackPressHandler;
import unnamed.BaseTitleActivity;
import unnamed.CategoryCourseBackEvent;
import unnamed.CourseListFragment;
import unnamed.CourseRefreshEvent;
import unnamed.SearchClearClickListener;
import unnamed.SearchConfirmClickListener;

public class CategoryCourseListActivity extends BaseTitleActivity implements View.OnClickListener {
    private static final String TAG = CategoryCourseListActivity.class.getSimpleName();

    /**
     * Created only in type 1 mode, and searchFragment only in the other mode, so one of the two is
     * always null.
     */
    private CourseListFragment courseFragment;
    private CourseListFragment searchFragment;
    private Fragment currentFragment;
    private long groupId;

    /**
     * 1 means group-list mode and any other value means search mode; read once in onCreate.
     */
    int type;
    private View searchView;
    /**
     * Static, so it holds the field of the last search-mode instance to come to the front, until
     * that instance is destroyed; getSearchEditText reads it without an instance.
     */
    private static EditText searchEditText;
    private TextView searchConfirmTv;
    private View titleView;
    /**
     * From the has_auth extra, false when absent. It decides whether the add button shows the type
     * chooser or goes straight to picking class lessons.
     */
    private boolean hasAuth;
    private LinearLayout addCourseLl;
    private LinearLayout selectCourseLl;
    private LinearLayout selectAllTypeLl;
    private RelativeLayout tinyLessonRl;
    private RelativeLayout classLessonRl;
    private TextView cancelTv;
    private ImageView searchClearIv;


    /**
     * course_status is sent only when courseType is 4; otherwise onCreate reads -1. Example:
     * courseType 4 with 3 gives the fragment course_status 3, while courseType 2 gives -1.
     */
    public static void startCourseList(Context context, int type, int courseType, int courseTypeSearchCourseActivity) {
        Intent intent = new Intent(context, CategoryCourseListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("course_type", courseType);
        if (courseType == 4) {
            intent.putExtra("course_status", courseTypeSearchCourseActivity);
        }
        context.startActivity(intent);
    }

    public static Intent createIntent(Context fromContext, int type, long groupId
            , String groupName, boolean hasAuth) {
        Intent intent = new Intent(fromContext, CategoryCourseListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        intent.putExtra("has_auth", hasAuth);
        return intent;
    }

    @Override
    protected boolean setupContentView() {
        setContentView(R.layout.activity_category_course_list);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchView = findViewById(R.id.main_config_category_course_search);
        titleView = findViewById(R.id.main_config_category_course_title);
        addCourseLl = (LinearLayout) findViewById(R.id.main_config_category_course_ll_add_course);
        selectAllTypeLl = (LinearLayout) findViewById(R.id.main_config_select_add_course_type_all_ll);
        selectCourseLl = (LinearLayout) findViewById(R.id.main_config_select_add_course_ll);
        tinyLessonRl = (RelativeLayout) findViewById(R.id.main_config_tiny_lesson_rl);
        classLessonRl = (RelativeLayout) findViewById(R.id.main_config_class_lesson_rl);
        cancelTv = (TextView) findViewById(R.id.main_config_cancel_tx);

        addCourseLl.setOnClickListener(this);
        tinyLessonRl.setOnClickListener(this);
        classLessonRl.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        Intent intent = getIntent();

        hasAuth = intent.getBooleanExtra("has_auth", false);

        type = intent.getIntExtra("type", 1);
        // Group mode: the search bar is hidden and the title shows the group name. The fragment
        // gets fixed filter arguments, and only group_id and course_type vary with the intent.
        if (type == 1) {
            groupId = intent.getLongExtra("groupId", 0);
            String groupName = intent.getStringExtra("groupName");
            int courseType = getIntent().getIntExtra("course_type", -1);
            searchView.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            updateAddCourseVisibility(true);
            setTitleText(groupName);
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", groupId);
            bundle.putLong("course_status", 0);
            bundle.putLong("subject_id", -1);
            bundle.putInt("lesson_way", -1);
            bundle.putInt("order", -1);
            bundle.putInt("order_by", -1);
            bundle.putString("key", "");
            bundle.putInt("course_type", courseType);
            bundle.putString("empty_text", getString(R.string.main_config_category_course_empty_text));
            courseFragment = new CourseListFragment();
            courseFragment.setArguments(bundle);
            currentFragment = courseFragment;

            // commitAllowingStateLoss lets the add go through even after state was saved, but then
            // the change can be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_config_category_fl, courseFragment)
                    .commitAllowingStateLoss();
        } else {
            // Search mode: updateAddCourseVisibility shows the type chooser, and the end of this
            // branch hides it again, so only the search bar and the fragment stay visible.
            titleView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            updateAddCourseVisibility(false);
            searchClearIv = (ImageView) findViewById(R.id.lesson_search_iv_del);
            searchClearIv.setOnClickListener(new SearchClearClickListener(this));

            // Stores this instance's box in the static field that getSearchEditText returns.
            searchEditText = (EditText) findViewById(R.id.lesson_search_et);
            searchEditText.setHint(R.string.search_lesson_name_only);
            searchEditText.addTextChangedListener(new SearchTextWatcher());
            searchEditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            searchConfirmTv = (TextView) findViewById(R.id.lesson_search_tv);
            int courseType = getIntent().getIntExtra("course_type", -1);
            // Read as an int and widened to long; -1 when startCourseList did not send it.
            long courseTypeSearchCourseActivity = getIntent().getIntExtra("course_status", -1);
            Bundle bundle = new Bundle();
            bundle.putLong("group_id", 0);
            bundle.putLong("course_status", courseTypeSearchCourseActivity);
            bundle.putLong("subject_id", -1);
            bundle.putInt("lesson_way", -1);
            bundle.putInt("order", -1);
            bundle.putInt("order_by", -1);
            bundle.putString("key", "");
            bundle.putInt("course_type", courseType);
            bundle.putBoolean("is_search", true);
            searchFragment = new CourseListFragment();
            searchFragment.setArguments(bundle);
            currentFragment = searchFragment;

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_config_category_fl, searchFragment)
                    .commitAllowingStateLoss();

            searchConfirmTv.setOnClickListener(new SearchConfirmClickListener(this));
            addCourseLl.setVisibility(View.GONE);
            selectAllTypeLl.setVisibility(View.GONE);
            selectCourseLl.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Points the static field back at this instance's search box when it comes back to front.
        if (type != 1) {
            searchEditText = (EditText) findViewById(R.id.lesson_search_et);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points at this activity's box, so destroying an older
        // search screen does not wipe the box a newer screen installed.
        if (searchEditText != null && searchEditText.getContext() == this) {
            searchEditText = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Type 1 posts CategoryCourseBackEvent on every back press, whether or not the fragment
        // then consumes it.
        Fragment fragment = getCurrentFragment();
        if (type == 1) {
            EventUtils.postEvent(new CategoryCourseBackEvent());
        }
        // A BackPressHandler fragment that returns true consumes the press; a false return, or any
        // other fragment, falls through to the default back behaviour.
        if (fragment instanceof BackPressHandler) {
            if (!((BackPressHandler) fragment).handleBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Keeps the clear icon and the confirm label in step with the text and, after a change that
     * alters the length, collapses any selection to its end.
     */
    class SearchTextWatcher implements TextWatcher {
        int lastLength = 0;
        int currentLength = 0;
        boolean selectionPending = false;
        int selectionEnd = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentLength = s.length();

            searchClearIv.setVisibility(currentLength > 0 ? View.VISIBLE : View.GONE);
            // Uses the search_confirm string while there is text and the cancel string when the
            // box is empty.
            getSearchConfirmTv(CategoryCourseListActivity.this).setText(currentLength > 0
                    ? getString(R.string.search_confirm)
                    : getString(R.string.cancel));

            // Example: typing one letter into "ab" gives lastLength 2 and currentLength 3, so
            // selectionPending turns true and afterTextChanged moves the cursor. Replacing one
            // letter with one keeps the length, so nothing moves. A flag still set from an earlier
            // change is cleared instead.
            if (currentLength == lastLength || selectionPending) {
                selectionPending = false;
            } else {
                selectionPending = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selectionPending) {
                // Setting only the selection leaves the text unchanged, so it does not trigger
                // this watcher again.
                selectionEnd = Selection.getSelectionEnd(s);
                Selection.setSelection(s, selectionEnd);
                selectionPending = false;
            }
        }
    }

    /**
     * true shows the add-course button and hides the type chooser; false does the reverse.
     */
    private void updateAddCourseVisibility(boolean visibility) {

        if (visibility) {
            addCourseLl.setVisibility(View.VISIBLE);
            selectAllTypeLl.setVisibility(View.GONE);
            selectCourseLl.setVisibility(View.GONE);
        } else {
            addCourseLl.setVisibility(View.GONE);
            selectAllTypeLl.setVisibility(View.VISIBLE);
            selectCourseLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads the group list on a CourseRefreshEvent; in search mode courseFragment is null, so
     * nothing happens.
     */
    public void onEventMainThread(CourseRefreshEvent event) {
        // 课程列表刷新
        if (courseFragment != null) {
            courseFragment.onRefresh();
        }
    }

    /**
     * Set once in onCreate to whichever fragment the mode created.
     */
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public static TextView getSearchConfirmTv(CategoryCourseListActivity activity) {
        return activity.searchConfirmTv;
    }

    public static CourseListFragment getSearchFragment(CategoryCourseListActivity activity) {
        return activity.searchFragment;
    }

    /**
     * Static; returns null when no search screen has opened, or after the screen that set it is
     * destroyed.
     */
    public static EditText getSearchEditText() {
        return searchEditText;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        if (v.getId() == R.id.main_config_category_course_ll_add_course) {
            // With permission the lesson-type chooser opens. Without it, SelectCourseActivity
            // opens at once for class lessons with request code 2, the same call the class-lesson
            // row makes.
            if (hasAuth) {
                updateAddCourseVisibility(false);
            } else {
                startActivityForResult(SelectCourseActivity
                        .createIntent(this, getString(R.string.main_config_course_class_lesson),
                                groupId, -1, 2, SelectCourseActivity.SelectCourseType.SORT), 2);
            }
        } else if (v.getId() == R.id.main_config_tiny_lesson_rl) {
            // Request codes 1 (tiny lesson, course type argument 4) and 2 (class lesson, argument
            // 2) are what onActivityResult uses to send the result to courseFragment.
            startActivityForResult(SelectCourseActivity
                    .createIntent(this, getString(R.string.main_config_course_small_lesson),
                            groupId, -1, 4, SelectCourseActivity.SelectCourseType.SORT), 1);
        } else if (v.getId() == R.id.main_config_class_lesson_rl) {
            startActivityForResult(SelectCourseActivity
                    .createIntent(this, getString(R.string.main_config_course_class_lesson),
                            groupId, -1, 2, SelectCourseActivity.SelectCourseType.SORT), 2);
        } else if (v.getId() == R.id.main_config_cancel_tx) {
            updateAddCourseVisibility(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 and 2 come from the pickers started in onClick: the chooser closes back to the
        // add button and courseFragment gets the result. Any other code goes to searchFragment.
        if(requestCode == 1 || requestCode == 2) {
            updateAddCourseVisibility(true);
            courseFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            searchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
