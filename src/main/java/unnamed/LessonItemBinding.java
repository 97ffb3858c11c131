/*
 * Binds a lesson onto one list-item view, showing its logo, name, start time, student count and a
 * hidden marker. setLesson sets bit 0 and invalidateAll sets bit 1 of dirtyFlags; executeBindings
 * snapshots and clears them and, when either bit was set, reads the lesson, formats the count and
 * time through string resources, chooses visibilities for the hide icon and count icon, and writes
 * six views. A null lesson leaves the count at 0 and the hidden flag false.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonItemBinding extends ViewDataBinding {

        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Maps ids for slots 7 to 10 only, the views no binding pass writes; slots 1 to 6 are the
         * bound views whose tags the constructor clears.
         */
        private static final SparseIntArray sViewsWithIds;
        public final ImageView hideIcon;
        public final CommonImageView logoImage;
        public final View lineView;
        private final RelativeLayout rootLayout;
        public final TextView studentCountText;
        public final TextView introduceText;
        public final TextView liveMarkText;
        public final TextView nameText;
        public final TextView countIcon;
        public final TextView operateText;
        public final TextView timeText;
        private TXWLLessonModel lesson;
        /**
         * Bit 0 is set by setLesson and bit 1 by invalidateAll; -1 means a pass is pending from
         * construction.
         */
        private long dirtyFlags = -1L;

        public LessonItemBinding(DataBindingComponent component, View view) {
            super(component, view, 0);
            // 11 slots, 0 to 10, with slot 0 being the root layout.
            Object[] bindings = mapBindings(component, view, 11, sIncludes, sViewsWithIds);
            this.hideIcon = (ImageView)bindings[2];
            this.hideIcon.setTag(null);
            this.logoImage = (CommonImageView)bindings[1];
            this.logoImage.setTag(null);
            this.lineView = (View)bindings[7];
            this.rootLayout = (RelativeLayout)bindings[0];
            this.rootLayout.setTag(null);
            this.studentCountText = (TextView)bindings[5];
            this.studentCountText.setTag(null);
            this.introduceText = (TextView)bindings[9];
            this.liveMarkText = (TextView)bindings[8];
            this.nameText = (TextView)bindings[3];
            this.nameText.setTag(null);
            this.countIcon = (TextView)bindings[6];
            this.countIcon.setTag(null);
            this.operateText = (TextView)bindings[10];
            this.timeText = (TextView)bindings[4];
            this.timeText.setTag(null);
            setRootTag(view);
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
         * Stores the lesson, raises bit 0 and requests a rebind; the item's views catch up on the
         * next executeBindings pass, not during this call.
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


            String lessonLogoUrl = null;
            boolean isHidden = false;
            String lessonName = null;
            DateValue startTime = null;

            int hideIconVisibility = 0;
            String studentCountString = null;
            int countIconVisibility = 0;
            String startTimeStringFormat = null;
            String startTimeString = null;
            int lessonStudentCount = 0;

            // 4 is View.INVISIBLE, so a lesson that is not hidden keeps the hide icon's space in
            // the layout, while 8 (View.GONE), used for the count icon, removes it.
            int hide_visible = 0;
            int hide_invisible = 4;

            LessonItemBinding item = this;
            int visible = 0;
            int gone = 8;

            TXWLLessonModel lessonModel = item.lesson;
            if ((dirtyFlags & 3L) != 0L){
                if (lessonModel != null) {
                    lessonLogoUrl = lessonModel.logoUrl;
                    isHidden = lessonModel.isHide();
                    lessonName = lessonModel.name;
                    startTime = lessonModel.startTime;
                    lessonStudentCount = lessonModel.studentCount;
                }

                if ((3L & dirtyFlags) != 0L) {
                    if (isHidden) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }
                // Example: isHide() true shows hideIcon (0); false makes it invisible (4).
                if (isHidden){
                    hideIconVisibility = hide_visible;
                } else {
                    hideIconVisibility = hide_invisible;
                }

                // The count is formatted even when it is 0, so studentCountText gets text on every
                // pass; only countIcon depends on the count. Example: 0 gives GONE for countIcon,
                // 3 gives VISIBLE.
                studentCountString = item.studentCountText.getResources().getString(R.string.txwl_student_count_format, lessonStudentCount);
                boolean hasStudent = lessonStudentCount > 0;
                if ((3L & dirtyFlags) != 0L) {
                    if (hasStudent) {
                        dirtyFlags |= 8L;
                    } else {
                        dirtyFlags |= 4L;
                    }
                }
                // With a null start time the argument passed to txwl_time_x is null, yet timeText
                // is still set from that string resource.
                if (startTime != null){
                    startTimeStringFormat = startTime.formatTime();
                }

                if (hasStudent){
                    countIconVisibility = visible;
                }else {
                    countIconVisibility = gone;
                }

                startTimeString = item.timeText.getResources().getString(R.string.txwl_time_x, startTimeStringFormat);
            }

            // All six writes share one gate, so any lesson change refreshes every bound view of
            // the item.
            if ((dirtyFlags & 3L) != 0L){
                item.hideIcon.setVisibility(hideIconVisibility);
                ImageUtils2.displayImage(item.logoImage, lessonLogoUrl);
                TextViewHelper.setTextIfChanged(item.studentCountText, studentCountString);
                TextViewHelper.setTextIfChanged(item.nameText, lessonName);
                item.countIcon.setVisibility(countIconVisibility);
                TextViewHelper.setTextIfChanged(item.timeText, startTimeString);
            }
        }

        public static LessonItemBinding bind(View v, DataBindingComponent bindingComponent) {
            // Any other tag, null included, raises a RuntimeException that quotes the tag found.
            if (!"layout/txwl_item_lesson_0".equals(v.getTag())) {
                throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
            } else {
                return new LessonItemBinding(bindingComponent, v);
            }
        }

        static {
            sIncludes =null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.line, 7);
            sViewsWithIds.put(R.id.tv_live_mark, 8);
            sViewsWithIds.put(R.id.tv_introduce, 9);
            sViewsWithIds.put(R.id.tv_operate, 10);
        }
    }
