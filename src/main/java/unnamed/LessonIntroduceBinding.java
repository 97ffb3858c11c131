/*
 * Binds a lesson-introduction screen: besides exposing its views as fields, it shows or hides two
 * views according to the lesson passed to setLesson. setLesson stores the model, sets dirty bit
 * 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and clears
 * both bits under the lock. If either bit is set, it reads the lesson's owner type and applies one
 * visibility to both mboundView2 and enterLiveText. bind checks the root tag before constructing.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class LessonIntroduceBinding extends ViewDataBinding {

    private static final IncludedLayouts includes =
            null;
    private static final SparseIntArray viewsWithIds;
    private long mDirtyFlags = -1;

    public final FrameLayout fragmentContainer;
    public final android.view.View dividerLine;
    public final android.widget.LinearLayout bottomLayout;
    private final android.widget.RelativeLayout mboundView0;
    private final android.view.View mboundView2;
    public final TextView enterLiveText;
    public final TextView introText;
    public final View rootView;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 0 to 2 are the views found by tag (root, enterLiveText, mboundView2); these four
        // ids fill slots 3 to 6.
        viewsWithIds.put(R.id.ll_bottom, 3);
        viewsWithIds.put(R.id.tv_into_Live, 4);
        viewsWithIds.put(R.id.line, 5);
        viewsWithIds.put(R.id.fragment_container, 6);
    }

    public LessonIntroduceBinding(DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
        // Seven slots cover indices 0 through 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[6];
        this.dividerLine = (android.view.View) bindings[5];
        this.bottomLayout = (android.widget.LinearLayout) bindings[3];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        // enterLiveText and mboundView2 have their tags cleared, as the tagged views do here,
        // while id-mapped views such as introText keep theirs.
        this.enterLiveText = (TextView) bindings[1];
        this.enterLiveText.setTag(null);
        this.introText = (TextView) bindings[4];
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 marks a full rebind; executeBindings tests it together with the lesson
                // bit 0x1 through the mask 0x3.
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
                    // OR-ing keeps any bit already pending, so a setLesson right after
                    // invalidateAll still leads to a full rebind.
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
            // mLesson is read after the lock is released; a setLesson during this pass sets 0x1
            // again, so a later pass picks up the new model.
            com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel lesson = mLesson;
            int lessonOwnerTypeViewVisibleViewGone = 0;
            int lessonOwnerType = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                    // A null lesson leaves lessonOwnerType at 0, so both views end up VISIBLE.
                    if (lesson != null) {
                        // read lesson.ownerType
                        lessonOwnerType = lesson.getOwnerType();
                    }

                    // read lesson.ownerType == 0
                    boolean lessonOwnerTypeIsZero = lessonOwnerType == 0;
                if((dirtyFlags & 0x3L) != 0) {
                    if(lessonOwnerTypeIsZero) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
            // Example: ownerType 0 gives View.VISIBLE; ownerType 3 gives View.GONE, which also
            // removes the views from the layout.
            lessonOwnerTypeViewVisibleViewGone = lessonOwnerTypeIsZero ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // Both views share one computed visibility, so they appear and disappear together
                // on every pass that binds.
                this.mboundView2.setVisibility(lessonOwnerTypeViewVisibleViewGone);

                this.enterLiveText.setVisibility(lessonOwnerTypeViewVisibleViewGone);
        }
    }
    public static LessonIntroduceBinding bind(View view, DataBindingComponent component) {
        if (!"layout/txwl_activity_lesson_introduce_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonIntroduceBinding(component, view);
    }
}
