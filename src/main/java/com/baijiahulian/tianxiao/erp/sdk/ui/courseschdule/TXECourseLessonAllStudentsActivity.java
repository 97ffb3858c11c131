/*
 * Manages the students of one lesson as a grid whose list mixes real students with two placeholder
 * entries: studentId -1 opens the student picker and studentId -2 toggles delete mode. initData
 * reads the ids and list type from the intent and takes the lesson's cached students from the
 * course repository. onRefresh then adds the placeholders and records studentCount, the number of
 * real students. Picks come back through onActivityResult and deletions go through
 * confirmDeleteStudent; both adjust the list and the title. finish writes the real students back
 * to the repository, stripping the placeholders, and returns RESULT_OK.
 */
package com.baijiahulian.tianxiao.erp.sdk.ui.courseschdule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.model.TXBooleanDataModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiError;
import unnamed.ApiError2;
import unnamed.BaseActivity.MenuClickListener;
import unnamed.BaseActivity.MenuItem;
import unnamed.BaseListActivity3;
import unnamed.Cell;
import unnamed.CourseRegistered;
import unnamed.DialogBuilder;
import unnamed.LoadingDialog;
import unnamed.ServiceCallback;
import unnamed.ServiceFactory;
import unnamed.StudentGridCell;
import unnamed.ToastHelper;

/**
 * Description : 班次学生管理页面
 */
public class TXECourseLessonAllStudentsActivity extends BaseListActivity3<TXEOrgStudentModel> {

    /**
     * Serves both the lesson student cache (getLessonStudents, setCourseStudents) and the server
     * calls removeLesson and removeLessons.
     */
    private CourseRegistered studentRepository = ServiceFactory.getInstance().getCourseRepository();

    /**
     * context must be an Activity because of the cast; the result comes back to that activity's
     * onActivityResult with requestCode.
     */
    public static void start(Context context, long courseId, long lessonId, long studentId, int listType, int requestCode) {
        Intent intent = new Intent(context, TXECourseLessonAllStudentsActivity.class);
        intent.putExtra("intent.in.long.course.id", courseId);
        intent.putExtra("intent.in.long.lesson.id", lessonId);
        intent.putExtra("intent.in.long.student.id", studentId);
        intent.putExtra("intent.in.int.type", listType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Backing list handed to listView by onRefresh, so the placeholders added there also live in
     * this list.
     */
    private List<TXEOrgStudentModel> students;
    private long courseId; // 课程id
    private long lessonId;  // 班次id
    private long studentId;  // 学生id
    /**
     * Read with -1 as the default. A value of 1 adds the clear-all menu and deletes without a
     * server call, 0 enables opening a student's details, and 1 and 2 get both placeholders when
     * students exist.
     */
    private int listType;
    private boolean deleteMode;
    /**
     * Counts real students only, never placeholders; finish relies on it to decide whether the
     * list begins with placeholders.
     */
    private int studentCount; // 学员数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initList();

        if (listType == 1) {
            MenuItem menuItem = new MenuItem();
            menuItem.id = 0;
            menuItem.title = getString(R.string.txe_upsert_course_lesson_clear_student);
            menuItem.showAsAction = 2;
            setRightMenus(new MenuItem[]{menuItem}, new MenuClickListener() {
                @Override
                public void onMenuClick(int index, Object tag) {
                    switch (index) {
                        case 0:
                            if (students.isEmpty()) {
                                ToastHelper.showText(TXECourseLessonAllStudentsActivity.this, getString(R.string.txe_activity_course_all_students_none));
                                return;
                            }
                            DialogBuilder.createDialog(TXECourseLessonAllStudentsActivity.this, null, getString(R.string.txe_upsert_course_lesson_clear_student_confirm),
                                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogBuilder dialog) {
                                            dialog.dismiss();
                                            // Clearing the backing list and refreshing leaves just
                                            // the -1 entry and sets studentCount to 0, so the
                                            // title falls back to the text without a count.
                                            students.clear();
                                            onRefresh();
                                        }
                                    });
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected boolean initContentView() {
        setContentView(R.layout.txe_activity_course_lesson_all_student);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.txe_activity_course_lesson_all_student_list_lv;
    }

    @Override
    protected void initData() {
        // Missing extras give 0 for the ids; courseId 0 blocks adding students, and lessonId 0
        // makes picked students be added only locally.
        courseId = getIntent().getLongExtra("intent.in.long.course.id", 0L);
        lessonId = getIntent().getLongExtra("intent.in.long.lesson.id", 0L);
        studentId = getIntent().getLongExtra("intent.in.long.student.id", 0L);
        listType = getIntent().getIntExtra("intent.in.int.type", -1);

        // A null cache means no students yet; an empty list lets onRefresh add the -1 entry.
        students = studentRepository.getLessonStudents(lessonId);
        if (students == null) {
            students = new ArrayList<>();
        }
    }

    @Override
    public void onItemClick(TXEOrgStudentModel student, View v) {
        if (-1 == student.studentId) {
            // 添加学生
            if (courseId > 0) {
                // The current list, placeholders included, is passed to the picker; its reply is
                // handled in onActivityResult.
                TXCourseAllStudentListActivity.start(this, courseId, students, 10001);
            } else {
                ToastHelper.showText(this, getString(R.string.upsert_course_select_course_first));
            }
        } else if (-2 == student.studentId) {
            // Redrawing makes getItemViewType return 3 for every real student while delete mode is
            // on.
            deleteMode = !deleteMode;
            listView.notifyDataSetChanged();
        } else {
            if (deleteMode) {
                confirmDeleteStudent(student);
            } else {
                // 跳转到学员详情
                if (listType == 0) {
                    // The last argument is true only when a student id came with the intent.
                    TXCourseStudentDetailActivity.start(this, courseId, student.studentId, studentId > 0);
                }
            }
        }
    }

    @Override
    public void onLoadMore(TXEOrgStudentModel o) {

    }

    @Override
    public void onRefresh() {
        // Taken before any placeholder is added, so it counts only real students.
        studentCount = students.size();
        // placeholder items: -1 adds students, -2 toggles delete mode
        if (students.isEmpty()) {
            TXEOrgStudentModel student = new TXEOrgStudentModel();
            student.studentId = -1;
            students.add(student);
        } else if (2 == listType || 1 == listType) {
            TXEOrgStudentModel addButton = new TXEOrgStudentModel();
            addButton.studentId = -2;
            students.add(0, addButton);
            TXEOrgStudentModel removeButton = new TXEOrgStudentModel();
            removeButton.studentId = -1;
            students.add(0, removeButton);
        }
        listView.setAllData(students);
        updateTitle();
    }

    private void updateTitle() {
        // With a count the formatted title shows it, for example 3; otherwise a separate title
        // without a number is used.
        if (studentCount > 0) {
            setListTitle(String.format(getString(R.string.txe_activity_course_all_students_title), studentCount));
        } else {
            setListTitle(getString(R.string.txe_activity_course_all_students_title1));
        }

    }

    public void confirmDeleteStudent(final TXEOrgStudentModel student) {
        // listType 1 drops the student from the list right away, with no dialog or server call;
        // other types confirm first, remove on the server, and drop the cell only on success.
        if (1 != listType) {
            DialogBuilder.createDialog(this, null, getString(R.string.erp_dialog_confirm_delete),
                    getString(R.string.tx_cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.tx_confirm), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogBuilder dialog) {
                            dialog.dismiss();
                            final LoadingDialog loadingDialog = LoadingDialog.show(TXECourseLessonAllStudentsActivity.this, getString(R.string.tx_loading));
                            studentRepository.removeLesson(this, lessonId, student.studentId, new ServiceCallback<TXBooleanDataModel>() {
                                @Override
                                public void onSuccess(ApiError result, TXBooleanDataModel model, Object in) {
                                    loadingDialog.dismiss();
                                    removeStudent(student);
                                }

                                @Override
                                public void onError(ApiError2 error, Object in) {
                                    // On failure the student stays in the list and the server's
                                    // message is shown as a toast.
                                    loadingDialog.dismiss();
                                    ToastHelper.showText(TXECourseLessonAllStudentsActivity.this, error.message);
                                }
                            }, null);
                        }
                    });
        } else {
            removeStudent(student);
        }
    }

    @Override
    public int getItemViewType(@Nullable TXEOrgStudentModel student) {
        // Types are 0 for a null item, 1 for the -1 entry, 2 for the -2 entry, 3 for a real
        // student in delete mode and 4 otherwise; StudentGridCell builds its view from this
        // number.
        if (student == null) {
            return 0;
        } else if (-1 == student.studentId) {
            return 1;
        } else if (-2 == student.studentId) {
            return 2;
        } else if (deleteMode) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public Cell<TXEOrgStudentModel> onCreateCell(int viewType) {
        return new StudentGridCell(viewType);
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Reads the adapter's list, which holds the placeholders as well as the students.
        List<TXEOrgStudentModel> students = listView.getAllData();
        if (studentCount > 0) {
            if (2 == listType || 1 == listType) {
                // With students and listType 1 or 2 the list starts with the -1 and -2 entries, so
                // subList(2, ...) keeps the rest: 5 entries save 3 students.
                studentRepository.setCourseStudents(lessonId,
                        new ArrayList<>(students.subList(2, students.size())));
            } else {
                studentRepository.setCourseStudents(lessonId, students);
            }
        } else {
            // No students stores null, the same value initData treats as an empty lesson.
            studentRepository.setCourseStudents(lessonId, null);
        }
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The picker's reply carries the chosen students as a serializable list under
            // student_model; an empty or missing list changes nothing.
            List<TXEOrgStudentModel> students = (List<TXEOrgStudentModel>) data.getSerializableExtra("student_model");
            if (students != null && students.size() > 0) {
                long[] ids = new long[students.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = students.get(i).studentId;
                }
                if (lessonId > 0) {
                    LoadingDialog.show(this, getString(R.string.tx_loading));
                    studentRepository.removeLessons(this, lessonId, ids, new ServiceCallback<TXBooleanDataModel>() {
                        @Override
                        public void onSuccess(ApiError result, TXBooleanDataModel model, Object in) {
                            // isAlive guards against the activity having gone away while the
                            // request ran.
                            if (isAlive()) {
                                LoadingDialog.dismiss();
                                addStudents(students);
                            }
                        }

                        @Override
                        public void onError(ApiError2 error, Object in) {
                            if (isAlive()) {
                                LoadingDialog.dismiss();
                                ToastHelper.showText(TXECourseLessonAllStudentsActivity.this, error.message);
                            }
                        }
                    }, null);
                    // Returning here means a lesson with an id adds the students only after the
                    // server accepts them.
                    return;
                }
                addStudents(students);
            }
        }
    }

    private void addStudents(List<TXEOrgStudentModel> students) {
        // With no students the list holds only the -1 entry, so a -2 entry is put in front of the
        // new students and all are inserted at 1: picking a and b gives [-1, -2, a, b] and a count
        // of 2.
        if (studentCount <= 0) {
            TXEOrgStudentModel addButton = new TXEOrgStudentModel();
            addButton.studentId = -2;
            List<TXEOrgStudentModel> data = new ArrayList<>(students);
            data.add(0, addButton);
            listView.addAllData(data, 1);
        } else {
            // Otherwise the students go in at index 2, after both placeholders.
            listView.addAllData(students, 2);
        }
        studentCount += students.size();
        updateTitle();
    }

    private void removeStudent(TXEOrgStudentModel student) {
        // The empty check keeps studentCount from dropping for a list with nothing in it.
        if (!listView.isEmpty()) {
            listView.removeData(student);
            studentCount--;
            updateTitle();
        }
    }
}
