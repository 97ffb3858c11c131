/*
 * Exposes the views of the room home layout as public fields; there is no model and no value is
 * bound. The constructor maps six slots and reaches the bottom layout, the room setting and create
 * lesson views, the divider and the content frame through their ids. executeBindings only clears
 * the dirty flags, so invalidateAll changes nothing on screen and only affects hasPendingBindings
 * until the next pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class RoomHomeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout contentLayout;
    public final LinearLayout bottomLayout;
    public final View bottomBarView;
    public final TextView createLessonView;
    public final View divider;
    public final TextView roomSettingView;
    private final RelativeLayout mboundView0;
    private long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_bottom, 1);
        sViewsWithIds.put(R.id.tv_room_setting, 2);
        sViewsWithIds.put(R.id.tv_create_lesson, 3);
        sViewsWithIds.put(R.id.line, 4);
        sViewsWithIds.put(R.id.fl_content, 5);
    }

    public RoomHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.contentLayout = (FrameLayout) bindings[5];
        this.divider = (View) bindings[4];
        this.bottomLayout = (LinearLayout) bindings[1];
        (this.mboundView0 = (RelativeLayout) bindings[0]).setTag(null);
        this.createLessonView = (TextView) bindings[3];
        this.roomSettingView = (TextView) bindings[2];
        // Slot 0 is the root, so bottomBarView is the same RelativeLayout as mboundView0, not the
        // bottom layout from slot 1.
        this.bottomBarView = (View) bindings[0];
        this.bottomBarView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static RoomHomeBinding bind(View view, DataBindingComponent component) {
        // A null or different root tag throws before any slot is read.
        if (!"layout/txwl_activity_room_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RoomHomeBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used, as there is no model setter.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The copied flags are not read further; zeroing the field is the whole effect of the
            // pass.
            long mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }
}
