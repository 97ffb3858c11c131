/*
 * Binds a lesson model to the live lesson header: the formatted start time, the invite card's
 * visibility, the invite count, and the invite name or no-body tip. setLesson and invalidateAll
 * raise dirty bits and ask the base class to rebind. executeBindings later takes and clears those
 * bits under this object's lock and, when bit 0 or 1 was set, recomputes every shown value from
 * the current lesson and writes them together. A null lesson or invite card still binds, with a
 * null start time, a zero count and the card hidden.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLInviteCardModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonLiveHeaderBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView cardTipView;
    public final RelativeLayout inviteCardLayout;
    public final TextView inviteCardView;
    public final TextView inviteCountView;
    public final TextView inviteView;
    public final TextView introduceView;
    public final TextView liveTimeView;
    public final TextView nameView;
    public final TextView nobodyTipView;
    private final LinearLayout mboundView0;
    private TXWLLessonModel mLesson;
    // bit 0: lesson changed, bit 1: full rebind requested
    private long mDirtyFlags;

    static {
        // Gives views that carry no bound value fixed slots in the bindings array; introduceView,
        // inviteCardView and inviteView come only from these entries and are never written here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_introduce, 7);
        sViewsWithIds.put(R.id.tv_invite_card, 8);
        sViewsWithIds.put(R.id.tv_invite, 9);
    }

    public LessonLiveHeaderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set; the invalidateAll call at the end of the constructor replaces
        // this with bit 1 alone.
        this.mDirtyFlags = -1L;
        // Ten slots: 0 is the root, 1 to 6 are the views executeBindings writes, and 7 to 9 are
        // the id-only views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag(null);
        this.inviteCardLayout = (RelativeLayout) bindings[2];
        this.inviteCardLayout.setTag(null);
        this.nobodyTipView = (TextView) bindings[6];
        this.nobodyTipView.setTag(null);
        this.introduceView = (TextView) bindings[7];
        this.inviteView = (TextView) bindings[9];
        this.inviteCardView = (TextView) bindings[8];
        this.inviteCountView = (TextView) bindings[5];
        this.inviteCountView.setTag(null);
        this.nameView = (TextView) bindings[3];
        this.nameView.setTag(null);
        this.cardTipView = (TextView) bindings[4];
        this.cardTipView.setTag(null);
        this.liveTimeView = (TextView) bindings[1];
        this.liveTimeView.setTag(null);
        this.setRootTag(root);
        // Requests the first pass, so every written view gets values even if setLesson is never
        // called, using null-lesson values in that case.
        this.invalidateAll();
    }

    public static LessonLiveHeaderBinding bind(View view, DataBindingComponent component) {
        // A null or different root tag throws, since the fixed slot indices assume this layout.
        if (!"layout/txwl_layout_lesson_live_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonLiveHeaderBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites instead of OR-ing: bit 1 alone already makes executeBindings recompute
            // everything, so a pending bit 0 is not needed.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public void setLesson(TXWLLessonModel lesson) {
        // The lesson is stored before bit 0 is raised, so a pass that takes that bit reads this
        // lesson.
        this.mLesson = lesson;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every field, so nothing inside a lesson marks this binding dirty; only
        // setLesson and invalidateAll do.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags in one locked step means a setLesson during this pass
        // raises bit 0 again for a later pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String countDisplayText = null;
        TXWLLessonModel lesson = this.mLesson;
        String liveTimeText;
        TXWLInviteCardModel inviteCardModel;
        int countValue;
        boolean nobodyFlag;
        int countIsLarge;
        int nobodyVisibility;
        int inviteCardVisibility;
        // Only bits 0 and 1 ever live in mDirtyFlags; the higher bits set below exist only in this
        // local copy and pick which values the later steps build.
        if ((0x3L & dirtyFlags) != 0x0L) {
            DateValue startTime;
            if (lesson != null) {
                startTime = lesson.startTime;
                inviteCardModel = lesson.inviteCardInfo;
            } else {
                inviteCardModel = null;
                startTime = null;
            }
            String startTimeText = startTime != null ? startTime.toDisplayText() : null;
            boolean visibleFlag;
            if (inviteCardModel != null) {
                countValue = inviteCardModel.count;
                nobodyFlag = inviteCardModel.isNobody();
                visibleFlag = inviteCardModel.isShow();
            } else {
                visibleFlag = false;
                countValue = 0;
                nobodyFlag = false;
            }
            if ((0x3L & dirtyFlags) != 0x0L) {
                // Bit 0x4 records that someone was invited and is what lets the name be computed
                // further down.
                if (nobodyFlag) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x100L;
                }
            }
            if ((0x3L & dirtyFlags) != 0x0L) {
                if (visibleFlag) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            liveTimeText = this.liveTimeView.getResources().getString(R.string.txwl_live_time_info, startTimeText);
            // From 10000 up, the count-max string replaces the number: 9999 sets bit 0x40 and
            // shows "9999", while 10000 sets 0x80 and shows the resource text.
            countIsLarge = (countValue >= 10000) ? 1 : 0;
            // 8 and 0 are View.GONE and View.VISIBLE, so when nobody is invited the count, the
            // card tip and nobodyTipView are all hidden.
            nobodyVisibility = nobodyFlag ? 8 : 0;
            inviteCardVisibility = visibleFlag ? 0 : 8;
            if ((0x3L & dirtyFlags) != 0x0L) {
                if (countIsLarge != 0) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            // With neither bit 0 nor bit 1 set, no view is written, so these defaults never reach
            // the screen.
            nobodyFlag = false;
            liveTimeText = null;
            countIsLarge = 0;
            inviteCardVisibility = 0;
            inviteCardModel = null;
            countValue = 0;
            nobodyVisibility = 0;
        }
        String countText = (0x40L & dirtyFlags) != 0x0L ? Integer.toString(countValue) : null;
        String inviteName;
        int nameIsShort;
        if ((0x4L & dirtyFlags) != 0x0L) {
            if (lesson != null) {
                inviteCardModel = lesson.inviteCardInfo;
            }
            if (inviteCardModel != null) {
                inviteName = inviteCardModel.name;
            } else {
                inviteName = null;
            }
            // A null name has length 0, counts as short and leaves nameText null.
            final int lgh = (inviteName != null) ? inviteName.length() : 0;
            // Up to 10 characters are shown as is; a longer name, say 12 characters, is cut to its
            // first 10 and passed into the name format string.
            nameIsShort = (lgh <= 10) ? 1 : 0;
            if ((0x4L & dirtyFlags) != 0x0L) {
                if (nameIsShort != 0) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        } else {
            inviteName = null;
            nameIsShort = 0;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            countDisplayText = countIsLarge != 0
                    ? this.inviteCountView.getResources().getString(R.string.txwl_invite_card_count_max)
                    : countText;
        }
        String nameText;
        if ((0x10L & dirtyFlags) != 0x0L) {
            String shortName = null;
            if (inviteName != null) {
                shortName = inviteName.substring(0, 10);
            }
            nameText = this.nameView.getResources().getString(R.string.txwl_invite_card_name_format, shortName);
        } else {
            nameText = null;
        }
        // Without bit 0x4, meaning nobody was invited or nothing was dirty, the name is cleared
        // before the no-body override below.
        if ((0x4L & dirtyFlags) != 0x0L) {
            if (nameIsShort != 0) {
                nameText = inviteName;
            }
        } else {
            nameText = null;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            // When nobody is invited, nameView shows the no-body tip resource instead of a name.
            if (nobodyFlag) {
                nameText = this.nameView.getResources().getString(R.string.txwl_invite_card_no_body_tip);
            }
        } else {
            nameText = null;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            this.inviteCardLayout.setVisibility(inviteCardVisibility);
            this.nobodyTipView.setVisibility(nobodyVisibility);
            TextViewHelper.setTextIfChanged(this.inviteCountView, countDisplayText);
            this.inviteCountView.setVisibility(nobodyVisibility);
            TextViewHelper.setTextIfChanged(this.nameView, nameText);
            this.cardTipView.setVisibility(nobodyVisibility);
            TextViewHelper.setTextIfChanged(this.liveTimeView, liveTimeText);
        }
    }
}
