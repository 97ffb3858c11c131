/*
 * Fills one audience row from a TXWLAudienceModel: an avatar, a name, a stop-speak marker, a more
 * icon and one icon beside the name. setAudience stores the model and sets dirty bit 0x1,
 * invalidateAll sets 0x2, and executeBindings copies and clears them under the lock. When 0x1 or
 * 0x2 is set, it reads the audience once and then derives extra bits in its local copy, 0x8 or 0x4
 * for student or not and 0x800 or 0x400 for clue or not. These bits decide which name icon wins
 * before all five views are written together.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class LessonStudentItemBinding extends ViewDataBinding {

    private static final IncludedLayouts includes =
            null;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;

    public final com.baijiahulian.tianxiao.views.TXRoundImageView avatarImage;
    /**
     * May be null; the row then gets a null avatar URL, null name, null more icon, no name icon
     * and a GONE stop-speak marker.
     */
    private com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceModel mAudience;
    public final android.widget.ImageView moreIcon;
    public final android.widget.ImageView stopSpeakIcon;
    public final android.view.View dividerLine;
    private final android.widget.RelativeLayout mboundView0;
    public final TextView nameText;

    static {
        viewsWithIds = new SparseIntArray();
        // Only the divider is found by id, in slot 5; slots 0 to 4 are tagged views.
        viewsWithIds.put(R.id.line, 5);
    }

    public LessonStudentItemBinding(DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
        // Six slots cover indices 0 through 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.avatarImage = (com.baijiahulian.tianxiao.views.TXRoundImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.moreIcon = (android.widget.ImageView) bindings[2];
        this.moreIcon.setTag(null);
        this.stopSpeakIcon = (android.widget.ImageView) bindings[4];
        this.stopSpeakIcon.setTag(null);
        this.dividerLine = (android.view.View) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.nameText.setTag(null);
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

    public void setAudience(com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceModel audience) {
            this.mAudience = audience;
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Uses property id 3, unlike the lesson setters in this package, which pass 1.
            notifyPropertyChanged(3);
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
            java.lang.String audienceAvatarUrl = null;
            boolean audienceHasMobile = false;
            com.baijiahulian.tianxiao.welive.sdk.model.TXWLAudienceModel audience = mAudience;
            boolean audienceIsClue = false;
            boolean audienceStudent;
            int stopSpeakIconViewVisibleViewGone;
            java.lang.String audienceName;
            Drawable moreIconTxwlIcMoreCircleBlueMoreIconGetDrawable;

        // Locals declared without a value are assigned on both branches, as Java's
        // definite-assignment rule requires before they are read below.
        if ((dirtyFlags & 0x3L) != 0) {
                    boolean audienceStopSpeak;

                    if (audience != null) {
                        // read audience.avatarUrl
                        audienceAvatarUrl = audience.avatarUrl;
                        // read audience.hasMobile()
                        audienceHasMobile = audience.hasMobile();
                        // read audience.isStopSpeak()
                        audienceStopSpeak = audience.isStopSpeak();
                        // read audience.name
                        audienceName = audience.name;
                        // read audience.isStudent()
                        audienceStudent = audience.isStudent();
                    }
                    else {
                        // A null audience counts as not a student, so the clue check below still
                        // runs and, with no model to ask, leaves audienceIsClue false.
                        audienceName = null;
                        audienceStopSpeak = false;
                        audienceStudent = false;
                    }
                if((dirtyFlags & 0x400L) != 0) {
                    if(audienceHasMobile) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(audienceHasMobile) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(audienceStopSpeak) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // Bit 0x4 means not a student and opens the clue check below; bit 0x8 means
                // student.
                if((dirtyFlags & 0x3L) != 0) {
                    if(audienceStudent) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

                    // read audience.hasMobile() ? @drawable/txwl_ic_more_circle_blue : null
                    moreIconTxwlIcMoreCircleBlueMoreIconGetDrawable = audienceHasMobile ? getDrawableFromResource(moreIcon, R.drawable.txwl_ic_more_circle_blue) : null;
                    // read audience.isStopSpeak() ? View.VISIBLE : View.GONE
                    stopSpeakIconViewVisibleViewGone = audienceStopSpeak ? View.VISIBLE : View.GONE;
        }
        else {
                    // Reached only when neither 0x1 nor 0x2 is set; the final block then writes
                    // nothing, so these defaults just give every local a value.
                    audienceAvatarUrl = null;
                    audienceStudent = false;
                    audienceName = null;
                    stopSpeakIconViewVisibleViewGone = 0;
                    audienceHasMobile = false;
                    moreIconTxwlIcMoreCircleBlueMoreIconGetDrawable = null;
        }

        // Only non-students (bit 0x4) are asked isClue(); a clue sets 0x800 and a non-clue sets
        // 0x400, which opens the mobile check next.
        if ((dirtyFlags & 0x4L) != 0) {

                if (audience != null) {
                    // read audience.isClue()
                    audienceIsClue = audience.isClue();
                }
            if((dirtyFlags & 0x4L) != 0) {
                if(audienceIsClue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }

        // Name icon priority: student, then clue, then mobile.
        Drawable nameTextDrawable;
        // Reached only for an audience that is neither a student nor a clue; hasMobile() is read
        // again and picks the mobile icon or null.
        if ((dirtyFlags & 0x400L) != 0) {

                if (audience != null) {
                    // read audience.hasMobile()
                    audienceHasMobile = audience.hasMobile();
                }
            if((dirtyFlags & 0x400L) != 0) {
                if(audienceHasMobile) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(audienceHasMobile) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
                nameTextDrawable = audienceHasMobile ? getDrawableFromResource(nameText, R.drawable.txwl_ic_lesson_mobile) : null;
        }
        else {
                nameTextDrawable = null;
        }
        // A clue overrides the mobile result, while for a non-student who is not a clue the mobile
        // drawable from above is kept; when bit 0x4 is clear (a student, or nothing dirty), the
        // drawable is reset to null.
        if ((dirtyFlags & 0x4L) != 0) {
                if (audienceIsClue) {
                    nameTextDrawable = getDrawableFromResource(nameText, R.drawable.txwl_ic_lesson_clue);
                }
        }
        else {
                nameTextDrawable = null;
        }
        // A student overrides both earlier choices. Example: a student with hasMobile true gets
        // the student icon; a non-student, non-clue with hasMobile true gets the mobile icon; a
        // non-student clue gets the clue icon whatever hasMobile says.
        if ((dirtyFlags & 0x3L) != 0) {
                if (audienceStudent) {
                    nameTextDrawable = getDrawableFromResource(nameText, R.drawable.txwl_ic_lesson_student);
                }
        }
        else {
                nameTextDrawable = null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                ImageUtils2.displayImage(this.avatarImage, audienceAvatarUrl);
                // The more icon gets txwl_ic_more_circle_blue only when hasMobile() is true;
                // otherwise null is passed.
                ImageViewBindings.setImage(this.moreIcon, moreIconTxwlIcMoreCircleBlueMoreIconGetDrawable);
                // Example: isStopSpeak() true shows the marker; false makes it GONE, so it takes
                // no layout space.
                this.stopSpeakIcon.setVisibility(stopSpeakIconViewVisibleViewGone);
                // The name icon is set before the text; null is passed for an audience that is not
                // a student, not a clue and has no mobile.
                TextViewHelper.setRightDrawable(this.nameText, nameTextDrawable);
                TextViewHelper.setTextIfChanged(this.nameText, audienceName);
        }
    }
    public static LessonStudentItemBinding bind(View view, DataBindingComponent component) {
        if (!"layout/txwl_item_lesson_student_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonStudentItemBinding(component, view);
    }
}
