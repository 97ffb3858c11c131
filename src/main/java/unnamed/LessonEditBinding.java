/*
 * Binds a lesson model onto the views of a lesson-editing screen and holds references to its other
 * rows, labels and icons. The constructor maps a 26-slot array and calls invalidateAll, which sets
 * bit 1; setLesson sets bit 0. executeBindings snapshots and clears the flags and, if either bit
 * was set, reads the lesson fields, derives the public-live texts and the password row visibility,
 * and writes eight views in one block. A null lesson yields null texts and the non-public state.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.TXRoundImageView;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonEditBinding extends ViewDataBinding {


        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Lists slots 9 to 25 only; slots 1 to 8 hold the views that executeBindings writes, whose
         * tags the constructor clears.
         */
        private static final SparseIntArray sViewsWithIds;
        public final ImageView iconName;
        public final ImageView iconDesc;
        public final ImageView iconStartTime;
        public final ImageView iconType;
        public final ImageView iconPassword;
        public final ImageView iconPublic;
        public final TXRoundImageView logoImage;
        private final LinearLayout rootLayout;
        public final RelativeLayout rlDesc;
        public final RelativeLayout rlLogo;
        public final RelativeLayout rlName;
        public final RelativeLayout rlPassword;
        public final RelativeLayout rlStartTime;
        public final RelativeLayout rlType;
        public final TextView labelLogo;
        public final TextView labelName;
        public final TextView labelDesc;
        public final TextView labelStartTime;
        public final TextView labelType;
        public final TextView labelPassword;
        public final TextView logoText;
        public final TextView nameText;
        public final TextView passwordText;
        public final TextView startTimeText;
        public final TextView publicLiveText;
        public final TextView publicLiveTipText;
        public final View divider;
        private TXWLLessonModel lesson;
        /**
         * Bit 0 flags a new lesson and bit 1 a full redraw; starting at -1 keeps
         * hasPendingBindings true until the first pass clears it.
         */
        private long dirtyFlags = -1L;

        public LessonEditBinding(DataBindingComponent component, View view) {
            super(component, view, 0);
            // 26 is one more than the highest slot used, 25 for iconPublic; a view placed at a
            // higher slot needs this count raised and an entry in sViewsWithIds.
            Object[] bindings = mapBindings(component, view, 26, sIncludes, sViewsWithIds);
            this.iconName = (ImageView)bindings[11];
            this.iconDesc = (ImageView)bindings[14];
            this.iconStartTime = (ImageView)bindings[17];
            this.iconType = (ImageView)bindings[20];
            this.iconPassword = (ImageView)bindings[23];
            this.iconPublic = (ImageView)bindings[25];
            this.logoImage = (TXRoundImageView)bindings[1];
            this.logoImage.setTag(null);
            this.rootLayout = (LinearLayout)bindings[0];
            this.rootLayout.setTag(null);
            this.rlDesc = (RelativeLayout)bindings[15];
            this.rlLogo = (RelativeLayout)bindings[9];
            this.rlName = (RelativeLayout)bindings[12];
            this.rlPassword = (RelativeLayout)bindings[6];
            this.rlPassword.setTag(null);
            this.rlStartTime = (RelativeLayout)bindings[18];
            this.rlType = (RelativeLayout)bindings[21];
            this.labelLogo = (TextView)bindings[10];
            this.labelName = (TextView)bindings[13];
            this.labelDesc = (TextView)bindings[16];
            this.labelStartTime = (TextView)bindings[19];
            this.labelType = (TextView)bindings[22];
            this.labelPassword = (TextView)bindings[24];
            this.logoText = (TextView)bindings[3];
            this.logoText.setTag(null);
            this.nameText = (TextView)bindings[2];
            this.nameText.setTag(null);
            this.passwordText = (TextView)bindings[7];
            this.passwordText.setTag(null);
            this.startTimeText = (TextView)bindings[4];
            this.startTimeText.setTag(null);
            this.publicLiveText = (TextView)bindings[5];
            this.publicLiveText.setTag(null);
            this.publicLiveTipText = (TextView)bindings[8];
            this.publicLiveTipText.setTag(null);
            this.divider = (View)bindings[0];
            this.divider.setTag(null);
            this.setRootTag(view);
            this.invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                // Replaces the flags with bit 1 alone; a pending bit 0 is dropped, which loses
                // nothing because executeBindings handles both bits identically.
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

        public void setLesson(TXWLLessonModel lesson)
        {
            // The lesson is stored before the flag is raised and the rebind requested, so the pass
            // that follows reads this lesson rather than the previous one.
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
            // Reading and zeroing under one lock means a setLesson made during this pass raises
            // bit 0 again for a later pass.
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
            }


            String lessonLogoUrl = null;
            String description = null;
            String lessonName = null;
            String lessonPassword = null;
            DateValue startTime = null;
            // false is the value kept when no lesson is set, which selects the encryption texts
            // and leaves rlPassword visible.
            boolean isPublic = false;
            String startTimeTextStr = null;
            int rlPasswordVisibility = 0;
            String publicLiveText = null;
            String publicLiveTipText = null;

            TXWLLessonModel lessonModel = this.lesson;
            if ((dirtyFlags & 3L) != 0L) {
                if (lessonModel != null) {
                    lessonLogoUrl = lessonModel.logoUrl;
                    description = lessonModel.description;
                    lessonName = lessonModel.name;
                    lessonPassword = lessonModel.password;
                    startTime = lessonModel.startTime;
                    // isPublicLive is called once per pass, and its result drives all three
                    // derived values below.
                    isPublic = lessonModel.isPublicLive();
                }
                // The view writes below are gated only on bits 0 and 1, whichever branch bits are
                // added here.
                if ((3L & dirtyFlags) != 0L) {
                    if (isPublic) {
                        dirtyFlags |= 8L | 32L | 128L;
                    } else {
                        dirtyFlags |= 4L | 16L | 64L;
                    }
                }
                // Only a non-null start time is formatted; otherwise startTimeText receives null.
                if (startTime != null){
                    startTimeTextStr = startTime.formatTime();
                }
                if (isPublic){
                    publicLiveText = this.publicLiveText.getResources().getString(R.string.txwl_lesson_public_live);
                }else{
                    publicLiveText = this.publicLiveText.getResources().getString(R.string.txwl_lesson_encryption_live);
                }
                // 0 and 8 are View.VISIBLE and View.GONE. Example: isPublic true gives the
                // public-live text and tip and removes rlPassword from the layout; false gives the
                // encryption-live texts and shows it.
                int visible = 0;
                int gone = 8;
                if (isPublic){
                    rlPasswordVisibility = gone;
                }else{
                    rlPasswordVisibility = visible;
                }
                if (isPublic){
                    publicLiveTipText = this.publicLiveTipText.getResources().getString(R.string.txwl_lesson_public_live_tip);
                }else{
                    publicLiveTipText = this.publicLiveTipText.getResources().getString(R.string.txwl_lesson_encryption_live_tip);
                }
            }

            if ((dirtyFlags & 3L) != 0L) {
                // Every bound view is written whenever bit 0 or 1 was set, even if only one lesson
                // field changed.
                ImageUtils2.displayImage(this.logoImage, lessonLogoUrl);
                this.rlPassword.setVisibility(rlPasswordVisibility);
                TextViewHelper.setTextIfChanged(this.logoText, description);
                TextViewHelper.setTextIfChanged(this.nameText, lessonName);
                TextViewHelper.setTextIfChanged(this.passwordText, lessonPassword);
                TextViewHelper.setTextIfChanged(this.startTimeText, startTimeTextStr);
                TextViewHelper.setTextIfChanged(this.publicLiveText, publicLiveText);
                TextViewHelper.setTextIfChanged(this.publicLiveTipText, publicLiveTipText);
            }
        }

        public static LessonEditBinding bind(View v, DataBindingComponent bindingComponent) {
            // Any other tag, null included, raises a RuntimeException that quotes the tag found.
            if (!"layout/txwl_activity_lesson_edit_0".equals(v.getTag())) {
                throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
            } else {
                return new LessonEditBinding(bindingComponent, v);
            }
        }

        static {
            sIncludes =null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.rl_logo, 9);
            sViewsWithIds.put(R.id.tv_0, 10);
            sViewsWithIds.put(R.id.iv_0, 11);
            sViewsWithIds.put(R.id.rl_name, 12);
            sViewsWithIds.put(R.id.tv_1, 13);
            sViewsWithIds.put(R.id.iv_1, 14);
            sViewsWithIds.put(R.id.rl_desc, 15);
            sViewsWithIds.put(R.id.tv_2, 16);
            sViewsWithIds.put(R.id.iv_2, 17);
            sViewsWithIds.put(R.id.rl_start_time, 18);
            sViewsWithIds.put(R.id.tv_3, 19);
            sViewsWithIds.put(R.id.iv_3, 20);
            sViewsWithIds.put(R.id.rl_type, 21);
            sViewsWithIds.put(R.id.tv_4, 22);
            sViewsWithIds.put(R.id.iv_4, 23);
            sViewsWithIds.put(R.id.tv_5, 24);
            sViewsWithIds.put(R.id.iv_5, 25);
        }
    }
