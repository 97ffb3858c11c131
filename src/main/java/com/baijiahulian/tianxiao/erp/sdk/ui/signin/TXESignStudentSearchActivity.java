/*
 * Search screen that picks one student from the sign repository's student list and hands that
 * student back to the caller. The nested fragment reads that list on the first search and filters
 * it in memory by name, pinyin or mobile for each keyword, then shows the matches. Tapping a row
 * runs the base click handling. It then sets RESULT_OK on the host activity with the student under
 * 'intent.out.student' and finishes the activity.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXESignStudentModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseSearchActivity2;
import unnamed.BaseSearchFragment;
import unnamed.Cell;
import unnamed.SearchStudentCell;
import unnamed.ServiceFactory;
import unnamed.SignRepository;

import unnamed.RequestHandle;
public class TXESignStudentSearchActivity extends BaseSearchActivity2 {

    private static final String TAG = TXESignStudentSearchActivity.class.getSimpleName();

    public static void startForResult(Activity activity, int requestCode) {
        // Starts the screen for a result; the intent carries no extras.
        Intent intent = new Intent(activity, TXESignStudentSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getCacheKey() {
        // Cache key for the base search screen, separate from the class search screens' keys.
        return "txe.cache.sign.student.search.history.key.list.v2";
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.txe_sign_student_search_hint);
    }

    @Override
    protected BaseSearchFragment createResultFragment() {
        return new StudentSearchFragment();
    }

    /**
     * Holds the list read from the repository in students. The list is read on the first search
     * and read again whenever it is empty.
     */
    public static class StudentSearchFragment extends BaseSearchFragment<TXESignStudentModel> {
        private SignRepository dataSource;
        private List<TXESignStudentModel> students;

        public StudentSearchFragment() {
            // The repository is taken from the shared ServiceFactory instance when the fragment is
            // built.
            dataSource = ServiceFactory.getInstance().getSignRepository();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.txe_fragment_sign_student_search_list;
        }

        @Override
        protected int getListId() {
            return R.id.txe_fragment_sign_student_search_lv;
        }

        @Override
        public RequestHandle fetch(TXESignStudentModel item) {
            return null;
        }

        @Override
        public RequestHandle fetch(String key) {
            return searchStudents(key);
        }

        @Override
        public Cell<TXESignStudentModel> onCreateCell(int itemType) {
            return new SearchStudentCell(this);
        }

        @Override
        public void onItemClick(TXESignStudentModel item, View view) {
            selectStudent(item, view);
        }

        public void selectStudent(TXESignStudentModel item, View view) {
            // After the base handling, this returns the student as the result extra and finishes
            // the host activity, so the caller's onActivityResult gets RESULT_OK.
            super.onItemClick(item, view);
            Intent intent = new Intent();
            intent.putExtra("intent.out.student", item);
            getActivity().setResult(RESULT_OK, intent);
            getActivity().finish();
        }

        private RequestHandle searchStudents(String key) {
            // The repository list is read only while the cache is null or empty, so an empty
            // repository is asked again on each search.
            if (students == null || students.size() == 0) {
                students = dataSource.getStudents();
            }
            // If the list is still empty, a null result is shown rather than an empty list.
            if (students == null || students.size() == 0) {
                showResults((List<TXESignStudentModel>)null);
            } else {
                // An empty key shows every student; otherwise the key is trimmed and the matches
                // go into a new list.
                if (!TextUtils.isEmpty(key)) {
                    key = key.trim();
                    List<TXESignStudentModel> results = new ArrayList<>();
                    if (key.contains(" ")) {
                        // The key is split on single spaces; only the first two pieces take part
                        // in matching.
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
                                // For example, '138 Li' adds a student with 138 in the mobile and
                                // Li in the name or pinyin, through the swapped check below.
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
                        // A name or pinyin containing the key is enough. The mobile is checked
                        // only for keys of 3 or more characters, so 'ab' matches names only.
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

                    // Shows the matches, which may be an empty list.
                    showResults(results);
                } else {
                    showResults(students);
                }
            }
            // Filtering is done locally, so there is no request handle to return.
            return null;
        }
    }
}
