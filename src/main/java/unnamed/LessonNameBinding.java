/*
 * Binds a lesson-name form, where one EditText receives the name of the lesson set through
 * setLesson. The constructor finds both views by tag, since no id map exists, and then
 * invalidates. setLesson stores the model and sets dirty bit 0x1. executeBindings copies and
 * clears the bits and writes lesson.name when 0x1 or the full-rebind bit 0x2 is set.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

public class LessonNameBinding extends ViewDataBinding {

    private static final IncludedLayouts includes =
            null;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;

    public final android.widget.EditText nameEdit;
    private final android.widget.LinearLayout mboundView0;
    public final View rootView;

    static {
        // With no id map, mapBindings must find both views by their tags.
        viewsWithIds = null;
    }

    public LessonNameBinding(DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
        // Two slots: 0 for the root LinearLayout, 1 for nameEdit.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        this.nameEdit = (android.widget.EditText) bindings[1];
        this.nameEdit.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind bit; the lesson setter uses 0x1, and executeBindings
                // checks both through the mask 0x3.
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
        private com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel mLesson;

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
            java.lang.String lessonName = null;
            // mLesson is read outside the lock; a setLesson during this pass sets 0x1 again, so a
            // later pass binds the newer model.
            com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel lesson = mLesson;

        if ((dirtyFlags & 0x3L) != 0) {


                    // A null lesson leaves lessonName null, and that null is what gets passed to
                    // the EditText.
                    if (lesson != null) {
                        // read lesson.name
                        lessonName = lesson.name;
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                TextViewHelper.setTextIfChanged(this.nameEdit, lessonName);
        }
    }
    public static LessonNameBinding bind(View view, DataBindingComponent component) {
        if (!"layout/txwl_activity_lesson_name_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonNameBinding(component, view);
    }
}
