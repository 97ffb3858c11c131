/*
 * Fills one lesson list item from a TXWLLessonModel: a logo image, name, teacher, start time, a
 * join hint and a live-mark icon. setLesson stores the model and sets dirty bit 0x1, and
 * invalidateAll sets 0x2. executeBindings takes and clears the bits under the lock. When either
 * bit is set, it reads every lesson field once, turns the fields into strings and a visibility,
 * and pushes all six results to their views together. The three views reached through viewsWithIds
 * (slots 7 to 9) are exposed but not written here.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class LessonOtherItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includes =
            null;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;

    public final android.widget.ImageView liveMarkImage;
    public final com.baijiahulian.common.image.CommonImageView logoImage;
    /**
     * May be null; executeBindings then binds no logo and no name, treats the student count as 0
     * and makes the live mark INVISIBLE.
     */
    private com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel mLesson;
    public final android.view.View dividerLine;
    private final android.widget.RelativeLayout mboundView0;
    public final TextView joinHintText;
    public final TextView introduceText;
    public final TextView liveMarkText;
    public final TextView nameText;
    public final TextView teacherText;
    public final TextView timeText;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are tagged views that receive data; these ids fill slots 7 to 9 for views
        // that are only exposed.
        viewsWithIds.put(R.id.line, 7);
        viewsWithIds.put(R.id.tv_live_mark, 8);
        viewsWithIds.put(R.id.tv_introduce, 9);
    }

    public LessonOtherItemBinding(DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
        // Ten slots: the root at 0, the data-bound views at 1 to 6 and the id-mapped views at 7 to
        // 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.liveMarkImage = (android.widget.ImageView) bindings[2];
        this.liveMarkImage.setTag(null);
        this.logoImage = (com.baijiahulian.common.image.CommonImageView) bindings[1];
        this.logoImage.setTag(null);
        this.dividerLine = (android.view.View) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.joinHintText = (TextView) bindings[6];
        this.joinHintText.setTag(null);
        this.introduceText = (TextView) bindings[9];
        this.liveMarkText = (TextView) bindings[8];
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
        this.teacherText = (TextView) bindings[4];
        this.teacherText.setTag(null);
        this.timeText = (TextView) bindings[5];
        this.timeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    public void setLesson(com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel lesson) {
            this.mLesson = lesson;
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            java.lang.String lessonTeacherNameXFormatJavaLangStringLessonTeacherName = null;
            java.lang.String lessonTimeText = null;
            java.lang.String lessonLogoUrl = null;
            int lessonHideViewVisibleViewInvisible = 0;
            int lessonStudentCount = 0;
            com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel lesson = mLesson;
            boolean lessonStudentCountInt0 = false;
            java.lang.String lessonName = null;

        if ((dirtyFlags & 0x3L) != 0) {
                    DateValue lessonStartTime = null;
                    java.lang.String lessonTeacherName = null;
                    boolean lessonHide = false;

                    // All reads sit in one null check, so a null lesson leaves every local at its
                    // default: null strings, false for hide and 0 for studentCount.
                    if (lesson != null) {
                        // read lesson.logoUrl
                        lessonLogoUrl = lesson.logoUrl;
                        // read lesson.isHide()
                        lessonHide = lesson.isHide();
                        // read lesson.name
                        lessonName = lesson.name;
                        // read lesson.startTime
                        lessonStartTime = lesson.startTime;
                        // read lesson.teacherName
                        lessonTeacherName = lesson.teacherName;
                        // read lesson.studentCount
                        lessonStudentCount = lesson.studentCount;
                    }
                if((dirtyFlags & 0x3L) != 0) {
                    if(lessonHide) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                    // read lesson.hide ? View.VISIBLE : View.INVISIBLE
                    lessonHideViewVisibleViewInvisible = lessonHide ? View.VISIBLE : View.INVISIBLE;
                    // read @string/txwl_teacher_x
                    lessonTeacherNameXFormatJavaLangStringLessonTeacherName = teacherText.getResources().getString(R.string.txwl_teacher_x, lessonTeacherName);
                    // read lesson.studentCount > 0
                    lessonStudentCountInt0 = (lessonStudentCount) > (0);
                // Reached only when 0x1 or 0x2 is set; bit 0x8 (studentCount above 0) or 0x4 is
                // recorded in the local copy and steers the join-hint choice below.
                if((dirtyFlags & 0x3L) != 0) {
                    if(lessonStudentCountInt0) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // read lesson.startTime != null ? lesson.startTime.formatTime() : null
                    java.lang.String lessonStartTimeText = lessonStartTime != null ? lessonStartTime.formatTime() : null;
                    // read @string/txwl_time_x
                    lessonTimeText = timeText.getResources().getString(R.string.txwl_time_x, lessonStartTimeText);
        }

        // Example: studentCount 5 sets bit 0x8, so the hint is txwl_student_count_x_join formatted
        // with 5; with a count of 0 or below, bit 0x8 stays clear and the value starts as null.
        java.lang.String joinHintTextValue = ((dirtyFlags & 0x8L) != 0)
                ? joinHintText.getResources().getString(R.string.txwl_student_count_x_join, lessonStudentCount) : null;
        if ((dirtyFlags & 0x3L) != 0) {

                    // read lesson.studentCount <= 0 ? @string/txwl_student_count_empty_tip : the join text
                    if (!lessonStudentCountInt0) {
                        // Counts of 0 or below switch to the empty tip, so on a pass that binds,
                        // the hint is a resource string in both cases.
                        joinHintTextValue = joinHintText.getResources().getString(R.string.txwl_student_count_empty_tip);
                    }
        }
        else {
                    // Only reached when neither 0x1 nor 0x2 is set, and in that case the block
                    // below applies nothing either.
                    joinHintTextValue = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // Example: isHide() true shows the live-mark image (VISIBLE); false makes it
                // INVISIBLE, which keeps its space in the layout.
                this.liveMarkImage.setVisibility(lessonHideViewVisibleViewInvisible);
                // The logo URL goes to ImageUtils2 as read, including null when the lesson is
                // null.
                ImageUtils2.displayImage(this.logoImage, lessonLogoUrl);
                TextViewHelper.setTextIfChanged(this.joinHintText, joinHintTextValue);
                TextViewHelper.setTextIfChanged(this.nameText, lessonName);
                // The teacher and time texts always come from getString on a format resource,
                // built with a null argument when the lesson or its start time is missing.
                TextViewHelper.setTextIfChanged(this.teacherText, lessonTeacherNameXFormatJavaLangStringLessonTeacherName);
                TextViewHelper.setTextIfChanged(this.timeText, lessonTimeText);
        }
    }
    public static LessonOtherItemBinding bind(View view, DataBindingComponent component) {
        if (!"layout/txwl_item_lesson_others_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonOtherItemBinding(component, view);
    }
}
