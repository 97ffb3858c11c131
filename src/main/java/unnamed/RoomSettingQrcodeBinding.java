/*
 * Shows a room's logo and QR code images in the room setting QR code layout. setRoom and
 * invalidateAll raise dirty bits and request a rebind. executeBindings takes and clears them under
 * the lock and, when bit 0 or 1 was set, loads room.logoUrl into logoView and room.qrCodeUrl into
 * qrCodeView, passing null URLs for a null room. Both image views are bound, so no id table is
 * needed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;

public class RoomSettingQrcodeBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final CommonImageView logoView;
    public final CommonImageView qrCodeView;
    private final LinearLayout mboundView0;
    private TXWLRoomModel mRoom;
    private long mDirtyFlags;

    public RoomSettingQrcodeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Three slots: the root at 0, the QR code view at 1 and the logo view at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.logoView = (CommonImageView) bindings[2];
        this.logoView.setTag(null);
        this.qrCodeView = (CommonImageView) bindings[1];
        this.qrCodeView.setTag(null);
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static RoomSettingQrcodeBinding bind(View view, DataBindingComponent component) {
        // A null or foreign root tag throws before any slot is read.
        if (!"layout/txwl_layout_room_setting_qrcode_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RoomSettingQrcodeBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 alone makes the next pass reload both images.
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
        // Stored before bit 0 is raised, so a pass that takes that bit reads this room.
        this.mRoom = room;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(5);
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
            // Taking and zeroing in one locked step keeps a setRoom arriving mid-pass for a later
            // pass.
            this.mDirtyFlags = 0L;
        }
        String qrCodeUrl = null;
        String logoUrl = null;
        TXWLRoomModel room = this.mRoom;
        if ((0x3L & dirtyFlags) != 0x0L && room != null) {
            qrCodeUrl = room.qrCodeUrl;
            logoUrl = room.logoUrl;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            // The two URLs go through different ImageUtils2 methods, one for the logo and one for
            // the QR code.
            ImageUtils2.displayImage(this.logoView, logoUrl);
            ImageUtils2.displayImageNoAliyun(this.qrCodeView, qrCodeUrl);
        }
    }
}
