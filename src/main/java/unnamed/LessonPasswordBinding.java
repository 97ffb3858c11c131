/*
 * Binds a lesson's password into the password field of the lesson password input layout. inflate
 * builds that layout from its resource and hands it to bind, which checks the root tag before
 * constructing the binding. setLesson and invalidateAll raise dirty bits and request a rebind.
 * executeBindings clears them under the lock and, when bit 0 or 1 was set, writes the lesson's
 * password, or null for a null lesson. The cancel and confirm views are only exposed through their
 * ids.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLLessonModel;

public class LessonPasswordBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final TextView cancelView;
    public final TextView confirmView;
    public final EditText passwordEdit;
    private final LinearLayout mboundView0;
    private TXWLLessonModel mLesson;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }

    public LessonPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four slots: 0 is the root, 1 the bound EditText, and 2 and 3 the id-only cancel and
        // confirm views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.passwordEdit = (EditText) bindings[1];
        this.passwordEdit.setTag(null);
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag(null);
        this.cancelView = (TextView) bindings[2];
        this.confirmView = (TextView) bindings[3];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static LessonPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static LessonPasswordBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with a null parent and without attaching, so the caller must add the returned
        // root to a parent itself.
        return bind(inflater.inflate(R.layout.txwl_layout_lesson_input_password, null, false), component);
    }

    public static LessonPasswordBinding bind(View view, DataBindingComponent component) {
        // Throws for a null or foreign tag before any slot is read.
        if (!"layout/txwl_layout_lesson_input_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonPasswordBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone forces the next pass to rewrite the field.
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
        this.mLesson = lesson;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Cleared in the same locked step, so a setLesson during the pass is kept for a later
            // one.
            this.mDirtyFlags = 0L;
        }
        String f1Password = null;
        TXWLLessonModel lesson = this.mLesson;
        if ((0x3L & dirtyFlags) != 0x0L && lesson != null) {
            f1Password = lesson.password;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            TextViewHelper.setTextIfChanged(this.passwordEdit, f1Password);
        }
    }
}
