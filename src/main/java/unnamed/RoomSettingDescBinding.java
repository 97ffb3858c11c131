/*
 * Binds a room's description into the single EditText of the room description settings layout.
 * setRoom and invalidateAll raise dirty bits and request a rebind. executeBindings takes and
 * clears them under the lock and, when bit 0 or 1 was set, writes room.description, or null for a
 * null room. There are no id-only views, so the id table is null.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomSettingDescBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final EditText descEdit;
    public final View divider;
    private final LinearLayout mboundView0;
    private TXWLRoomModel mRoom;
    private long mDirtyFlags;

    public RoomSettingDescBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Two slots: the root at 0 and the description EditText at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.descEdit = (EditText) bindings[1];
        this.descEdit.setTag(null);
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag(null);
        // divider reads slot 0, so it is the same root LinearLayout as mboundView0.
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static RoomSettingDescBinding bind(View view, DataBindingComponent component) {
        // A null or foreign root tag throws before any slot is read.
        if (!"layout/txwl_activity_room_setting_desc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RoomSettingDescBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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

    public void setRoom(TXWLRoomModel room) {
        // Stored before bit 0 is raised, so the pass that takes the bit reads this room.
        this.mRoom = room;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * No fields are observed, so a changed description inside the same room object needs another
     * setRoom call to show.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String f2Description = null;
        TXWLRoomModel room = this.mRoom;
        if ((0x3L & dirtyFlags) != 0x0L && room != null) {
            f2Description = room.description;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            TextViewHelper.setTextIfChanged(this.descEdit, f2Description);
        }
    }
}
