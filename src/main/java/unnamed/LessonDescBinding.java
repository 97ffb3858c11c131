/*
 * Binds one value, the lesson description, into an edit field. setLesson stores the lesson and
 * sets bit 0 of dirtyFlags, invalidateAll sets bit 1, and executeBindings, after taking and
 * clearing the flags, copies the description into descEdit when either bit was set. A null lesson
 * writes null to the field.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonDescBinding extends ViewDataBinding {

        private static final ViewDataBinding.IncludedLayouts sIncludes;
        private static final SparseIntArray sViewsWithIds;
        public final EditText descEdit;
        private final LinearLayout rootLayout;
        public final View divider;
        private TXWLLessonModel lesson;
        /**
         * -1 sets every bit so a pass is pending from the start; the constructor's invalidateAll
         * then narrows it to 2.
         */
        private long dirtyFlags = -1L;

        public LessonDescBinding(DataBindingComponent component, View view) {
            super(component, view, 0);
            // Two slots: 0 is the root layout and 1 the edit field; with sViewsWithIds null, no
            // view is looked up by id.
            Object[] bindings = mapBindings(component, view, 2, sIncludes, sViewsWithIds);
            this.descEdit = (EditText)bindings[1];
            this.descEdit.setTag(null);
            this.rootLayout = (LinearLayout)bindings[0];
            this.rootLayout.setTag(null);
            this.divider = (View)bindings[0];
            this.divider.setTag(null);
            this.setRootTag(view);
            this.invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                this.dirtyFlags = 2L;
            }

            this.requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                return this.dirtyFlags != 0L;
            }
        }

        /**
         * Updates the model and requests a rebind; the edit field's text changes only when
         * executeBindings runs, not during this call.
         */
        public void setLesson(TXWLLessonModel lesson)
        {
            this.lesson = lesson;
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }

            this.notifyPropertyChanged(1);
            super.requestRebind();
        }

        @Override
        protected boolean onFieldChange(int something, Object object, int fieldId) {
            return false;
        }

        @Override
        protected void executeBindings() {

            long dirtyFlags = 0L;
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
            }


            String lessonDesc = null;

            TXWLLessonModel lessonModel = this.lesson;
            if ((dirtyFlags & 3L) != 0L) {
                if (lessonModel != null) {
                    lessonDesc = lessonModel.description;
                }
            }

            if ((dirtyFlags & 3L) != 0L) {
                // Each pass with either bit set writes the model's description to descEdit, so
                // text typed into the field can be replaced by the stored description.
                TextViewHelper.setTextIfChanged(this.descEdit, lessonDesc);
            }
        }

        public static LessonDescBinding bind(View v, DataBindingComponent bindingComponent) {
            // Any tag other than this layout name, null included, ends in a RuntimeException
            // quoting the tag.
            if (!"layout/txwl_activity_lesson_desc_0".equals(v.getTag())) {
                throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
            } else {
                return new LessonDescBinding(bindingComponent, v);
            }
        }

        static {
            sIncludes =null;
            sViewsWithIds =null;
        }
    }
