/*
 * Drives the add/edit course-lesson screen. bindViews looks up every widget in the hosting
 * activity, wires clicks to this object and forwards them to the activity through
 * AddCourseLessonListener callbacks. showLesson fills the form from a lesson detail model and
 * picks a read-only or editable layout by scene. enableEditing, disableEditing and the delete-mode
 * methods switch the shared student grid adapter between its read-only, editing and deleting
 * modes. The repeat count lives in one field shared by the +/- buttons and a text watcher, which
 * clamps it to 1..99 and reports each change. bindViews must run first, since every other method
 * reads the fields it sets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.common.image.ImageOptions;
import com.baijiahulian.tianxiao.erp.sdk.R;
import com.baijiahulian.tianxiao.erp.sdk.constants.TXErpModelConst;
import com.baijiahulian.tianxiao.erp.sdk.model.TXCourseLessonDetailModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgStudentModel;
import com.baijiahulian.tianxiao.erp.sdk.model.TXEOrgTeacherModel;

import java.util.ArrayList;
import java.util.List;

public class AddCourseLessonView implements View.OnClickListener {
    /**
     * Callbacks the screen delivers to its host. bindViews casts the host activity itself to this
     * type, so an activity that does not implement it fails with a ClassCastException there.
     */
    public interface AddCourseLessonListener {
        void onDateClick();

        void onTimeClick();

        void onRepeatClick();

        void onRoomClick();

        void onTeacherClick();

        void onStudentNumClick();

        /**
         * Called from the repeat-times text watcher with the clamped value, which lies in 1..99.
         * The +/- buttons reach it through that watcher because they rewrite the field text.
         */
        void onRepeatTimesChanged(int times);

        /**
         * Student tiles report here in read-only and editing modes; in deleting mode (adapter mode
         * 2) a tap goes to onStudentDelete instead.
         */
        void onStudentClick(TXEOrgStudentModel student);

        void onStudentDelete(TXEOrgStudentModel student);

        /**
         * Fired by the add tile of the student grid, which appears in every mode except read-only.
         */
        void onAddStudent();

        /**
         * Fired by the last tile of the grid when students are present, outside read-only mode.
         */
        void onRemoveStudentMode();

        void onDeleteLesson();

        void onSign();

        void onComment();

        void onCourseNameClick();

        void onMoreStudents();

        void onClearStudents();
    }

    private View courseNameRow;

    private View indexRow;
    private TextView courseNameText;
    private TextView indexText;
    private TextView dateText;
    private TextView timeText;
    private View repeatRow;
    private TextView repeatText;
    private View repeatTimesRow;
    private EditText repeatTimesEdit;
    private View repeatAddButton;
    private View repeatDecButton;
    private TextView roomText;
    private TextView teacherText;
    private TextView studentNumText;
    private TextView signNumText;
    private GridView studentGrid;
    private EditText lessonNameEdit;
    private View signButton;
    private View bottomLayout;
    /**
     * 进入编辑状态，显示删除按钮
     */
    private View deleteButton;

    private View courseNameArrow;
    private View dateArrow;
    private View timeArrow;
    private View teacherArrow;
    private View roomArrow;

    private TextView clearStudentButton;
    private View commentButton;

    private View studentMoreLayout;
    /**
     * student grid
     */
    private StudentGridAdapter studentAdapter;

    /**
     * Avatar loading options shared by every student tile of the grid.
     */
    private ImageOptions imageOptions = ImageOptionsFactory.studentHeadOptions();

    private Context context;
    /**
     * The host activity cast to the callback interface. It is set once in bindViews and used for
     * every click forwarded by this class and its grid adapter.
     */
    private AddCourseLessonListener listener;

    /**
     * Caches the three child views of a grid tile, so getView can reuse an inflated tile without
     * repeating findViewById. One holder is stored as the plain tag of each tile.
     */
    public static class StudentGridHolder {
        private CommonImageView avatarImage;
        private TextView nameText;
        private View deleteIcon;

        public StudentGridHolder(View convertView) {
            deleteIcon = convertView.findViewById(R.id.cs_table_image_with_name_iv_del);
            avatarImage = (CommonImageView) convertView.findViewById(R.id.cs_table_image_with_name_iv);
            nameText = (TextView) convertView.findViewById(R.id.cs_table_image_with_name_tv);
        }
    }

    /**
     * Current repeat count, held in 1..99 by the text watcher and the +/- click handlers;
     * showRepeat does not change it.
     */
    private int repeatTimes = 1;
    /**
     * Only enterDeleteMode and exitDeleteMode update this flag; showStudentsDeleting switches the
     * grid to deleting mode without setting it.
     */
    private boolean deleteMode = false;


    /**
     * Call once, before any other method, with an activity that implements
     * AddCourseLessonListener: all view fields, the context and the adapter are assigned here.
     */
    public void bindViews(Activity activity) {
        context = activity;
        this.listener = (AddCourseLessonListener) activity;

        courseNameRow = activity.findViewById(R.id.activity_add_course_lesson_rl_course_name);
        courseNameArrow = activity.findViewById(R.id.activity_add_course_iv_course_name_right);
        dateArrow = activity.findViewById(R.id.activity_add_course_iv_lesson_date_right);
        timeArrow = activity.findViewById(R.id.activity_add_course_iv_lesson_time_right);
        teacherArrow = activity.findViewById(R.id.activity_add_course_iv_lesson_teacher_right);
        roomArrow = activity.findViewById(R.id.activity_add_course_iv_lesson_room_right);

        courseNameText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_course_name);
        indexRow = activity.findViewById(R.id.activity_add_course_lesson_rl_index);
        indexRow.setVisibility(View.GONE);
        indexText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_index);
        dateText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_date);
        timeText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_time);
        repeatText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_repeat);
        repeatRow = activity.findViewById(R.id.activity_add_course_lesson_rl_repeat);
        repeatTimesRow = activity.findViewById(R.id.activity_add_course_lesson_rl_repeat_times);
        repeatAddButton = activity.findViewById(R.id.activity_add_course_lesson_repeat_tv_add_time);
        repeatDecButton = activity.findViewById(R.id.activity_add_course_lesson_repeat_tv_dec_time);
        repeatTimesEdit = (EditText) activity.findViewById(R.id.activity_add_course_lesson_repeat_tv_times);
        roomText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_room);
        teacherText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_teacher);
        studentNumText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_student_num);
        signNumText = (TextView) activity.findViewById(R.id.activity_add_course_lesson_tv_sign_num);
        studentGrid = (GridView) activity.findViewById(R.id.activity_add_course_lesson_rv_student);
        signButton = activity.findViewById(R.id.activity_add_course_lesson_btn_sign);
        commentButton = activity.findViewById(R.id.activity_add_course_lesson_btn_comment);
        deleteButton = activity.findViewById(R.id.activity_add_course_lesson_btn_delete);
        lessonNameEdit = (EditText) activity.findViewById(R.id.activity_add_course_lesson_tv_lesson_name);
        studentMoreLayout = activity.findViewById(R.id.activity_add_course_lesson_ll_student_more);
        clearStudentButton = (TextView) activity.findViewById(R.id.activity_add_course_lesson_clear_student_tv);
        bottomLayout = activity.findViewById(R.id.activity_add_course_lesson_bottom_ll);

        clearStudentButton.setOnClickListener(this);
        studentMoreLayout.setOnClickListener(this);
        courseNameRow.setOnClickListener(this);
        signButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Writing the initial count before the watcher below is attached fills the field with 1
        // without firing onRepeatTimesChanged.
        refreshRepeatTimes();
        repeatAddButton.setOnClickListener(this);
        repeatDecButton.setOnClickListener(this);
        repeatTimesEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clamps typed input into 1..99. An out-of-range value is rewritten, and that setText
            // runs this watcher again with an in-range value, so the listener hears twice: typing
            // 150 gives 99, then the rerun sees "99" and reports 99 again. Empty text sets the
            // count to 1 but leaves the field empty.
            @Override
            public void afterTextChanged(Editable s) {
                String i = s.toString();
                if (!TextUtils.isEmpty(i)) {
                    int j = Integer.parseInt(i);
                    if (j > 99) {
                        repeatTimes = 99;
                        repeatTimesEdit.setText(String.valueOf(repeatTimes));
                    } else if (j < 1) {
                        repeatTimes = 1;
                        repeatTimesEdit.setText(String.valueOf(repeatTimes));
                    } else {
                        repeatTimes = j;
                    }
                    // Keeps the cursor after the last digit, including after the text was
                    // rewritten above.
                    repeatTimesEdit.setSelection(repeatTimesEdit.length());
                } else {
                    repeatTimes = 1;
                }
                listener.onRepeatTimesChanged(repeatTimes);
            }
        });
        // Hidden until showRepeat receives a non-null repeat type.
        repeatTimesRow.setVisibility(View.GONE);

        studentAdapter = new StudentGridAdapter();
        studentGrid.setAdapter(studentAdapter);

        // Fills both count labels with zero, so they show formatted text before any lesson is
        // loaded.
        setStudentCount(0);
        setSignCount(0);

        dateText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        repeatText.setOnClickListener(this);
        // Default repeat label; showRepeat restores the same string when no repeat type is given.
        repeatText.setText(context.getString(R.string.upsert_course_lesson_repeat_default));
        roomText.setOnClickListener(this);
        teacherText.setOnClickListener(this);
        studentNumText.setOnClickListener(this);
    }

    public void setClearStudentVisible(boolean visible) {
        clearStudentButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setClearStudentEnabled(boolean enabled) {
        clearStudentButton.setEnabled(enabled);
    }

    /**
     * Scene 0 shows an existing lesson read-only: index row shown, every arrow and the repeat row
     * hidden, date and time filled, editing disabled. Scene 1 is editable. A recurrent course
     * shows the repeat row and locks the course name row; a non-recurrent one hides the repeat row
     * and lets the course name be picked. Any other scene only gets the shared fields filled
     * below.
     */
    public void showLesson(TXCourseLessonDetailModel model, int scene, boolean isRecurrentCourse) {
        if (scene == 0) {
            repeatRow.setVisibility(View.GONE);
            indexRow.setVisibility(View.VISIBLE);
            courseNameArrow.setVisibility(View.GONE);

            dateArrow.setVisibility(View.GONE);
            timeArrow.setVisibility(View.GONE);
            teacherArrow.setVisibility(View.GONE);
            roomArrow.setVisibility(View.GONE);

            clearStudentButton.setVisibility(View.GONE);

            setIndex(model.index);
            setDate(model.startTime);
            setTime(model.startTime, model.endTime);
            disableEditing();
        }
        if (scene == 1) {
            clearStudentButton.setVisibility(View.VISIBLE);

            dateArrow.setVisibility(View.VISIBLE);
            timeArrow.setVisibility(View.VISIBLE);
            teacherArrow.setVisibility(View.VISIBLE);
            roomArrow.setVisibility(View.VISIBLE);
            if (!isRecurrentCourse) {
                repeatRow.setVisibility(View.GONE);
                courseNameArrow.setVisibility(View.VISIBLE);
                courseNameRow.setEnabled(true);
            } else {
                repeatRow.setVisibility(View.VISIBLE);
                courseNameArrow.setVisibility(View.GONE);
                courseNameRow.setEnabled(false);
            }
            signNumText.setVisibility(View.INVISIBLE);
        }

        // The lesson model carries only the teacher id and name, so a teacher model is built from
        // them for setTeacher.
        TXEOrgTeacherModel t = new TXEOrgTeacherModel();
        t.teacherId = model.teacherId;
        t.teacherName = model.teacherName;
        setTeacher(t);
        setRoomName(model.roomName);
        setSignCount(model.signCount);
        courseNameText.setText(model.courseName);
        lessonNameEdit.setText(model.lessonName);
        // setStudents already sets the clear button's enabled state from the list. The lines below
        // set it again after hiding the button for one-to-one courses, whatever the scene.
        setStudents(model.students);
        if (model.courseType == TXErpModelConst.OrgCourseType.OneVOne)
            clearStudentButton.setVisibility(View.GONE);
        if (model.students == null || model.students.isEmpty())
            setClearStudentEnabled(false);
        else
            setClearStudentEnabled(true);
    }

    /**
     * Editing mode hides the bottom action layout, shows the delete button and the arrows, and
     * puts the grid into mode 1 with add and remove tiles. It does not enable the course name row,
     * which stays as showLesson or disableEditing left it.
     */
    public void enableEditing() {
        deleteButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        signNumText.setVisibility(View.INVISIBLE);

        dateArrow.setVisibility(View.VISIBLE);
        timeArrow.setVisibility(View.VISIBLE);
        teacherArrow.setVisibility(View.VISIBLE);
        roomArrow.setVisibility(View.VISIBLE);

        indexRow.setEnabled(true);
        repeatTimesRow.setEnabled(true);
        dateText.setEnabled(true);
        timeText.setEnabled(true);
        teacherText.setEnabled(true);
        roomText.setEnabled(true);
        lessonNameEdit.setEnabled(true);

        studentAdapter.setMode(1);
    }

    /**
     * Reverses enableEditing for the fields and the grid (mode 0, students only) and also disables
     * the course name row. It does not show bottomLayout again or hide the arrows.
     */
    public void disableEditing() {
        deleteButton.setVisibility(View.GONE);
        signNumText.setVisibility(View.VISIBLE);
        courseNameRow.setEnabled(false);

        indexRow.setEnabled(false);
        repeatTimesRow.setEnabled(false);
        dateText.setEnabled(false);
        timeText.setEnabled(false);
        teacherText.setEnabled(false);
        roomText.setEnabled(false);
        lessonNameEdit.setEnabled(false);

        studentAdapter.setMode(0);
    }

    public String getLessonName() {
        return lessonNameEdit.getText().toString();
    }


    /**
     * Grid mode 0: tiles for students only, with no add or remove tile.
     */
    public void showStudentsReadOnly() {
        studentAdapter.setMode(0);
    }

    /**
     * Grid mode 2: add and remove tiles plus a delete icon on each student. The deleteMode flag is
     * left unchanged.
     */
    public void showStudentsDeleting() {
        studentAdapter.setMode(2);
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void enterDeleteMode() {
        deleteMode = true;
        studentAdapter.setMode(2);
    }

    /**
     * Leaving delete mode returns the grid to editing mode 1, not to read-only.
     */
    public void exitDeleteMode() {
        deleteMode = false;
        studentAdapter.setMode(1);
    }

    /**
     * Once the watcher is attached, setting the text triggers it; this is how the +/- buttons
     * reach onRepeatTimesChanged.
     */
    private void refreshRepeatTimes() {
        repeatTimesEdit.setText(String.valueOf(repeatTimes));
    }

    public void setCourseName(String courseName) {
        courseNameText.setText(courseName);
    }

    public void setIndex(int index) {
        String formatStr = context.getString(R.string.upsert_course_lesson_index);
        indexText.setText(String.format(formatStr, index));
    }

    public void setDate(DateValue date) {
        dateText.setText(date.getDateString());
    }

    /**
     * An end time of "00:00" is shown as "24:00". A lesson from 22:00 to midnight therefore ends
     * at 24:00 rather than appearing to end before it starts.
     */
    public void setTime(DateValue startDate, DateValue endDate) {
        String startTime = startDate.getTimeString();
        String endTime = endDate.getTimeString();
        if (endTime.equals("00:00")) {
            endTime = "24:00";
        }
        String timeFormat = context.getString(R.string.upsert_course_lesson_time);
        String time = String.format(timeFormat, startTime, endTime);
        timeText.setText(time);
    }

    /**
     * A null type means no repetition: the default label is shown and the counter row hidden.
     * Otherwise the label is formatted from the given count and the type name, and the counter row
     * is shown. The parameter shadows the repeatTimes field, which this method leaves as it was.
     */
    public void showRepeat(TXErpModelConst.CourseLessonRepeatType type, int repeatTimes) {
        if (type == null) {
            repeatText.setText(context.getString(R.string.upsert_course_lesson_repeat_default));
            repeatTimesRow.setVisibility(View.GONE);
        } else {
            String typeName = type.getString();
            String formatStr = context.getString(R.string.upsert_course_lesson_repeat);
            String repeatStr = String.format(formatStr, repeatTimes, typeName);
            repeatText.setText(repeatStr);
            repeatTimesRow.setVisibility(View.VISIBLE);
        }
    }

    public void setRoomName(String roomName) {
        roomText.setText(roomName);
    }

    /**
     * A null teacher clears the label.
     */
    public void setTeacher(TXEOrgTeacherModel teacher) {
        if (teacher == null) {
            teacherText.setText("");
        } else {
            teacherText.setText(teacher.teacherName);
        }
    }

    /**
     * Null and empty lists are treated alike: count 0 and clear button disabled. The list is then
     * passed to the adapter, which copies at most 30 entries for display.
     */
    public void setStudents(List<TXEOrgStudentModel> students) {
        if (students == null || students.size() == 0) {
            setStudentCount(0);
            setClearStudentEnabled(false);
        } else {
            setStudentCount(students.size());
            setClearStudentEnabled(true);
        }
        studentAdapter.setStudents(students);
    }

    /**
     * The count is formatted into a string resource, then its digits are highlighted inside that
     * label; for 5 the highlighted part is the text "5".
     */
    public void setSignCount(int count) {
        String s = context.getString(R.string.txe_upsert_course_lesson_sign_count);
        String t = String.format(s, count);
        signNumText.setText(t);
        TextHighlighter.highlightText(signNumText, signNumText.getText().toString(), String.valueOf(count));
    }

    /**
     * Same formatting and highlighting as setSignCount, applied to the student count label.
     */
    public void setStudentCount(int count) {
        String s = context.getString(R.string.txe_upsert_course_lesson_student_count);
        String t = String.format(s, count);
        studentNumText.setText(t);
        TextHighlighter.highlightText(studentNumText, studentNumText.getText().toString(), String.valueOf(count));
    }

    /**
     * Routes each clicked view by id. Most ids forward to the listener, while the +/- buttons
     * change the count here, clamped to 1..99: 99 plus one stays 99, and 1 minus one stays 1.
     * refreshRepeatTimes then lets the watcher report the value.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_add_course_lesson_tv_date) {
            listener.onDateClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_tv_time) {
            listener.onTimeClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_tv_repeat) {
            listener.onRepeatClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_tv_room) {
            listener.onRoomClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_tv_teacher) {
            listener.onTeacherClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_tv_student_num) {
            listener.onStudentNumClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_repeat_tv_add_time) {
            repeatTimes++;
            if (repeatTimes > 99) {
                repeatTimes = 99;
            }
            refreshRepeatTimes();
        } else if (v.getId() == R.id.activity_add_course_lesson_repeat_tv_dec_time) {
            repeatTimes--;
            if (repeatTimes < 1) {
                repeatTimes = 1;
            }
            refreshRepeatTimes();
        } else if (v.getId() == R.id.activity_add_course_lesson_btn_sign) {
            listener.onSign();
        } else if (v.getId() == R.id.activity_add_course_lesson_btn_comment) {
            listener.onComment();
        } else if (v.getId() == R.id.activity_add_course_lesson_btn_delete) {
            listener.onDeleteLesson();
        } else if (v.getId() == R.id.activity_add_course_lesson_rl_course_name) {
            listener.onCourseNameClick();
        } else if (v.getId() == R.id.activity_add_course_lesson_ll_student_more) {
            listener.onMoreStudents();
        } else if (v.getId() == R.id.activity_add_course_lesson_clear_student_tv) {
            listener.onClearStudents();
        }
    }

    /**
     * Feeds the student grid. Outside read-only mode, two extra tiles follow the students: an add
     * tile, then a remove-mode tile. Positions past the student list are therefore tiles with no
     * backing student.
     */
    public class StudentGridAdapter extends BaseAdapter implements View.OnClickListener {
        private int mode = 1;   //mode==0只读模式，mode==1编辑模式，mode==2，删除模式
        /**
         * Copy of at most the first 30 students; this is the list the grid draws.
         */
        private List<TXEOrgStudentModel> shownStudents;
        private List<TXEOrgStudentModel> allStudents;

        public void setMode(int mode) {
            this.mode = mode;
            notifyDataSetChanged();
        }

        /**
         * Null gives an empty list and hides the "more" layout. More than 30 students shows the
         * "more" layout and keeps the first 30: for 45 students the grid shows 30 student tiles
         * plus the "more" row.
         */
        public void setStudents(List<TXEOrgStudentModel> students) {
            allStudents = students;

            if (students == null) {
                shownStudents = new ArrayList<>();
                studentMoreLayout.setVisibility(View.GONE);
            } else {
                // GridView 中只显示前30个学生
                if (students.size() <= 30) {
                    shownStudents = new ArrayList<>(students);
                    studentMoreLayout.setVisibility(View.GONE);
                } else {
                    studentMoreLayout.setVisibility(View.VISIBLE);
                    shownStudents = new ArrayList<>(students.subList(0, 30));
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Read-only mode counts only students. Other modes show a single add tile when there are
         * no students, or add two tiles to the students. So 3 students give 5 positions (0–2
         * students, 3 add, 4 remove mode), and 0 students give 1.
         */
        @Override
        public int getCount() {
            if (mode == 0) {
                return shownStudents == null ? 0 : shownStudents.size();
            } else {
                return shownStudents == null || shownStudents.isEmpty() ? 1 : shownStudents.size() + 2;
            }
        }

        @Override
        public Object getItem(int position) {
            return shownStudents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Tiles are reused, so every branch resets the name, the delete icon and the click
         * listener; otherwise a previous tile's state would show through.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StudentGridHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tx_layout_cs_table_image_with_name, parent, false);
                holder = new AddCourseLessonView.StudentGridHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (AddCourseLessonView.StudentGridHolder) convertView.getTag();
            }

            if (mode != 0) {

                // Outside read-only mode, getCount is 1 only when there are no students, so the
                // single tile is the add tile.
                if (getCount() <= 1) { // 编辑状态，没有学生时只显示添加按钮
                    holder.nameText.setText("");
                    holder.deleteIcon.setVisibility(View.GONE);
                    ImageLoader.displayImage(R.drawable.tx_ic_grid_add_u2, holder.avatarImage, null);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onAddStudent();
                        }
                    });
                } else if (position == getCount() - 1) { // 如果有学生列表，永远显示最后一个按钮展示逻辑为 删除按钮
                    holder.nameText.setText("");
                    holder.deleteIcon.setVisibility(View.GONE);
                    ImageLoader.displayImage(R.drawable.tx_ic_grid_delete_u2, holder.avatarImage, null);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onRemoveStudentMode();
                        }
                    });
                } else if (position == getCount() - 2) {
                    holder.nameText.setText("");
                    holder.deleteIcon.setVisibility(View.GONE);
                    ImageLoader.displayImage(R.drawable.tx_ic_grid_add_u2, holder.avatarImage, null);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null)
                                listener.onAddStudent();
                        }
                    });
                } else {
                    // Student tile. The student is stored under a keyed tag, separate from the
                    // holder in the plain tag, so the adapter's onClick can find it.
                    ImageLoader.displayImage(shownStudents.get(position).avatarUrl, holder.avatarImage, imageOptions);
                    holder.nameText.setText(shownStudents.get(position).name);
                    if (mode == 2)
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                    else
                        holder.deleteIcon.setVisibility(View.GONE);
                    convertView.setTag(R.id.cs_table_image_with_name_iv, shownStudents.get(position));
                    convertView.setOnClickListener(this);
                }
            } else {
                ImageLoader.displayImage(shownStudents.get(position).avatarUrl, holder.avatarImage, imageOptions);
                holder.nameText.setText(shownStudents.get(position).name);
                if (mode == 2)
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                else
                    holder.deleteIcon.setVisibility(View.GONE);
                convertView.setTag(R.id.cs_table_image_with_name_iv, shownStudents.get(position));
                convertView.setOnClickListener(this);

            }
            return convertView;
        }

        /**
         * Reads the student that getView stored on the tile. Mode 2 reports a delete; any other
         * mode reports a plain click.
         */
        @Override
        public void onClick(View v) {
            TXEOrgStudentModel student = (TXEOrgStudentModel) v.getTag(R.id.cs_table_image_with_name_iv);
            if (listener != null) {
                if (mode == 2) { // 删除
                    listener.onStudentDelete(student);
                } else {
                    listener.onStudentClick(student);
                }
            }
        }
    }
}
