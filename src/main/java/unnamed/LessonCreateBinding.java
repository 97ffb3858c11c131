/*
 * Binds a lesson model onto the views of a lesson-creation screen and keeps references to the rest
 * of that screen's views. The constructor maps a 29-slot view array, then invalidateAll sets bit 1
 * of dirtyFlags, while setLesson sets bit 0. When executeBindings runs it snapshots and clears
 * those bits, and if either was set it reads logo, name, description, password, start time and the
 * public flag from the lesson, derives texts and visibilities, and writes them all to the views in
 * one block. A null lesson leaves every value at its default, which still gives a defined screen.
 */
package unnamed;

import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonCreateBinding extends ViewDataBinding {

        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Lists slots 10 to 28 only; slots 1 to 9 are the views the executeBindings pass writes
         * to, and the constructor clears their tags.
         */
        private static final SparseIntArray sViewsWithIds;
        public final ImageView iconName;
        public final ImageView iconDesc;
        public final ImageView iconStartTime;
        public final ImageView iconType;
        public final ImageView iconPassword;
        public final CommonImageView logoImage;
        private final RelativeLayout rootLayout;
        private final TextView tipText;
        public final RelativeLayout rlAddLogo;
        public final FrameLayout flBottom;
        public final RelativeLayout rlDesc;
        public final RelativeLayout rlName;
        public final RelativeLayout rlPassword;
        public final RelativeLayout rlStartTime;
        public final RelativeLayout rlType;
        public final NestedScrollView scrollView;
        public final TextView labelName;
        public final TextView labelDesc;
        public final TextView labelStartTime;
        public final TextView labelType;
        public final TextView labelPassword;
        public final TextView descText;
        public final TextView nameText;
        public final TextView passwordText;
        public final TextView publishButton;
        public final TextView tipLabel;
        public final TextView startTimeText;
        public final TextView publicLiveText;
        public final TextView publicLiveTipText;
        public final View divider;
        /**
         * The lesson last passed to setLesson; it is read only inside executeBindings, so a new
         * value shows on screen only after a rebind runs.
         */
        private TXWLLessonModel lesson;
        /**
         * Bit 0 means the lesson changed and bit 1 means everything must be redrawn; -1 at
         * construction sets both, and the constructor's invalidateAll then leaves only bit 1.
         */
        private long dirtyFlags = -1L;

        public LessonCreateBinding(DataBindingComponent component, View view) {
            super(component, view, 0);
            // Slot indexes must stay in step with sViewsWithIds and the layout; 29 covers slots 0
            // to 28, the last being iconPassword.
            Object[] bindings = mapBindings(component, view, 29, sIncludes, sViewsWithIds);
            this.iconName = (ImageView)bindings[17];
            this.iconDesc = (ImageView)bindings[20];
            this.iconStartTime = (ImageView)bindings[23];
            this.iconType = (ImageView)bindings[26];
            this.iconPassword = (ImageView)bindings[28];
            this.logoImage = (CommonImageView)bindings[1];
            this.logoImage.setTag(null);
            this.rootLayout = (RelativeLayout)bindings[0];
            this.rootLayout.setTag(null);
            this.tipText = (TextView)bindings[2];
            this.tipText.setTag(null);
            this.rlAddLogo = (RelativeLayout)bindings[14];
            this.flBottom = (FrameLayout)bindings[11];
            this.rlDesc = (RelativeLayout)bindings[18];
            this.rlName = (RelativeLayout)bindings[15];
            this.rlPassword = (RelativeLayout)bindings[7];
            this.rlPassword.setTag(null);
            this.rlStartTime = (RelativeLayout)bindings[21];
            this.rlType = (RelativeLayout)bindings[24];
            this.scrollView = (NestedScrollView)bindings[13];
            this.labelName = (TextView)bindings[16];
            this.labelDesc = (TextView)bindings[19];
            this.labelStartTime = (TextView)bindings[22];
            this.labelType = (TextView)bindings[25];
            this.labelPassword = (TextView)bindings[27];
            this.descText = (TextView)bindings[4];
            this.descText.setTag(null);
            this.nameText = (TextView)bindings[3];
            this.nameText.setTag(null);
            this.passwordText = (TextView)bindings[8];
            this.passwordText.setTag(null);
            this.publishButton = (TextView)bindings[12];
            this.tipLabel = (TextView)bindings[10];
            this.startTimeText = (TextView)bindings[5];
            this.startTimeText.setTag(null);
            this.publicLiveText = (TextView)bindings[6];
            this.publicLiveText.setTag(null);
            this.publicLiveTipText = (TextView)bindings[9];
            this.publicLiveTipText.setTag(null);
            this.divider = (View)bindings[0];
            this.divider.setTag(null);
            this.setRootTag(view);
            this.invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                // Sets bit 1 alone, dropping any pending lesson bit; executeBindings treats either
                // bit the same, so one full pass still redraws every bound view.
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
            // The field is written before the flag is raised and the rebind requested, so the pass
            // that follows reads this lesson; notifyPropertyChanged(1) reports property 1 as
            // changed to any registered listeners.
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
                // Taking and zeroing the flags together under the lock means a setLesson arriving
                // mid-pass raises bit 0 again and gets its own later pass instead of being lost.
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
            }


            TXWLLessonModel lessonModel = this.lesson;
            // Defaults used when the lesson is null: false selects the encryption strings and
            // shows the password row, and the null logo makes tipText visible.
            boolean isPublic = false;
            String lessonLogo = null;
            String lessonDesc = null;
            String lessonName = null;
            String lessonPassword = null;
            DateValue startTime = null;

            int rlPasswordVisibility = 0;
            String startTimeTextStr = null;
            String publicLiveText = null;
            String publicLiveTipText = null;
            int tipTextVisibility = 0;

            // 0 and 8 are the values of View.VISIBLE and View.GONE.
            int visible = 0;
            int gone = 8;
            if ((dirtyFlags & 3L) != 0L) {
                if (lessonModel != null) {
                    lessonLogo = lessonModel.logoUrl;
                    lessonDesc = lessonModel.description;
                    lessonName = lessonModel.name;
                    lessonPassword = lessonModel.password;
                    startTime = lessonModel.startTime;
                    isPublic = lessonModel.isPublicLive();
                }
                // The view writes below are gated only on bits 0 and 1, whichever branch bits are
                // added here.
                if ((3L & dirtyFlags) != 0L) {
                    if (isPublic) {
                        dirtyFlags |= 8L | 128L | 512L;
                    } else {
                        dirtyFlags |= 4L | 64L | 256L;
                    }
                }
                // TextUtils.isEmpty treats both null and an empty string as empty, so a lesson
                // with no logo URL, or no lesson at all, shows tipText.
                boolean isEmpty = TextUtils.isEmpty(lessonLogo);
                if ((3L & dirtyFlags) != 0L) {
                    if (isEmpty) {
                        dirtyFlags |= 32L;
                    } else {
                        dirtyFlags |= 16L;
                    }
                }
                // Example: isPublic true gives the public-live text and tip and hides rlPassword
                // with GONE so it takes no space; false gives the encryption-live text and tip and
                // shows the row.
                if (isPublic){
                    publicLiveText = this.publicLiveText.getResources().getString(R.string.txwl_lesson_public_live);
                }else{
                    publicLiveText = this.publicLiveText.getResources().getString(R.string.txwl_lesson_encryption_live);
                }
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

                if (isEmpty){
                    tipTextVisibility = visible;
                }else{
                    tipTextVisibility = gone;
                }

                // A null start time leaves startTimeTextStr null, and that null is passed on to
                // setTextIfChanged as is.
                if (startTime != null){
                    startTimeTextStr = startTime.formatTime();
                }

            }

            // All writes happen in this one block after every value is computed, so the views
            // change only when bit 0 or bit 1 was set in the snapshot.
            if ((dirtyFlags & 3L) != 0L) {
                // The logo URL, possibly null or empty, is handed to ImageUtils2.displayImage
                // unchecked.
                ImageUtils2.displayImage(this.logoImage, lessonLogo);
                this.tipText.setVisibility(tipTextVisibility);
                this.rlPassword.setVisibility(rlPasswordVisibility);
                TextViewHelper.setTextIfChanged(this.descText, lessonDesc);
                TextViewHelper.setTextIfChanged(this.nameText, lessonName);
                TextViewHelper.setTextIfChanged(this.passwordText, lessonPassword);
                TextViewHelper.setTextIfChanged(this.startTimeText, startTimeTextStr);
                TextViewHelper.setTextIfChanged(this.publicLiveText, publicLiveText);
                TextViewHelper.setTextIfChanged(this.publicLiveTipText, publicLiveTipText);
            }
        }

        public static LessonCreateBinding bind(View v, DataBindingComponent bindingComponent) {
            // Accepts only a view tagged with this layout's name; any other tag, null included,
            // raises a RuntimeException naming the tag found.
            if (!"layout/txwl_activity_lesson_create_0".equals(v.getTag())) {
                throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
            } else {
                return new LessonCreateBinding(bindingComponent, v);
            }
        }

        static {
            sIncludes =null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.tv_tip, 10);
            sViewsWithIds.put(R.id.rl_bottom, 11);
            sViewsWithIds.put(R.id.tv_publish, 12);
            sViewsWithIds.put(R.id.sv, 13);
            sViewsWithIds.put(R.id.rl_add_logo, 14);
            sViewsWithIds.put(R.id.rl_name, 15);
            sViewsWithIds.put(R.id.tv_1, 16);
            sViewsWithIds.put(R.id.iv_1, 17);
            sViewsWithIds.put(R.id.rl_desc, 18);
            sViewsWithIds.put(R.id.tv_2, 19);
            sViewsWithIds.put(R.id.iv_2, 20);
            sViewsWithIds.put(R.id.rl_start_time, 21);
            sViewsWithIds.put(R.id.tv_3, 22);
            sViewsWithIds.put(R.id.iv_3, 23);
            sViewsWithIds.put(R.id.rl_type, 24);
            sViewsWithIds.put(R.id.tv_4, 25);
            sViewsWithIds.put(R.id.iv_4, 26);
            sViewsWithIds.put(R.id.tv_5, 27);
            sViewsWithIds.put(R.id.iv_5, 28);
        }
    }
