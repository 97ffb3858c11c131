/*
 * Fills the room settings screen from a room model: the logo and QR code images plus the name,
 * description, room URL and wechat name texts. setRoom and invalidateAll raise dirty bits and
 * request a rebind. executeBindings takes and clears them under this object's lock and, when bit 0
 * or 1 was set, reads all six values from the current room and writes them together. A null room
 * binds null everywhere, and a room whose wechat model is null binds a null wechat name. The row
 * layouts, arrows, labels and tip are exposed through their ids but not written here.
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
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLRoomModel;
import com.baijiahulian.tianxiao.welive.sdk.model.TXWLWechatModel;

public class RoomSettingBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final ImageView arrowDescView;
    public final ImageView arrowLogoView;
    public final ImageView arrowNameView;
    public final ImageView arrowQrcodeView;
    public final ImageView arrowWechatView;
    public final RelativeLayout descLayout;
    public final TextView descLabelView;
    public final TextView descView;
    public final View dividerView;
    public final TXRoundImageView logoView;
    public final TextView linkLabelView;
    public final RelativeLayout linkLayout;
    public final RelativeLayout logoLayout;
    public final TextView logoLabelView;
    public final RelativeLayout nameLayout;
    public final TextView nameView;
    public final RelativeLayout qrCodeLayout;
    public final TXRoundImageView qrCodeView;
    public final TextView roomUrlView;
    public final TextView tipView;
    public final RelativeLayout wechatLayout;
    public final TextView wechatLabelView;
    public final TextView wechatNameView;
    private final LinearLayout mboundView0;
    private TXWLRoomModel mRoom;
    private long mDirtyFlags;

    static {
        // Sixteen id-only views fill slots 7 to 22; the views written by executeBindings sit in
        // slots 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_logo, 7);
        sViewsWithIds.put(R.id.iv_arrow_logo, 8);
        sViewsWithIds.put(R.id.rl_name, 9);
        sViewsWithIds.put(R.id.tv_1, 10);
        sViewsWithIds.put(R.id.iv_arrow_name, 11);
        sViewsWithIds.put(R.id.rl_desc, 12);
        sViewsWithIds.put(R.id.tv_2, 13);
        sViewsWithIds.put(R.id.iv_arrow_desc, 14);
        sViewsWithIds.put(R.id.rl_wechat, 15);
        sViewsWithIds.put(R.id.tv_3, 16);
        sViewsWithIds.put(R.id.iv_arrow_wechat, 17);
        sViewsWithIds.put(R.id.rl_qrcode, 18);
        sViewsWithIds.put(R.id.iv_arrow_qrcode, 19);
        sViewsWithIds.put(R.id.rl_link, 20);
        sViewsWithIds.put(R.id.tv_4, 21);
        sViewsWithIds.put(R.id.tv_tip, 22);
    }

    public RoomSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set, then invalidateAll replaces it with bit 1 alone.
        this.mDirtyFlags = -1L;
        // 23 slots: the root at 0; the logo, name, description, wechat name, QR code and room URL
        // at 1 to 6; and the id table's views after them.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.arrowDescView = (ImageView) bindings[14];
        this.arrowLogoView = (ImageView) bindings[8];
        this.arrowNameView = (ImageView) bindings[11];
        this.arrowQrcodeView = (ImageView) bindings[19];
        this.arrowWechatView = (ImageView) bindings[17];
        this.logoView = (TXRoundImageView) bindings[1];
        this.logoView.setTag(null);
        this.qrCodeView = (TXRoundImageView) bindings[5];
        this.qrCodeView.setTag(null);
        (this.mboundView0 = (LinearLayout) bindings[0]).setTag(null);
        this.descLayout = (RelativeLayout) bindings[12];
        this.linkLayout = (RelativeLayout) bindings[20];
        this.logoLayout = (RelativeLayout) bindings[7];
        this.nameLayout = (RelativeLayout) bindings[9];
        this.qrCodeLayout = (RelativeLayout) bindings[18];
        this.wechatLayout = (RelativeLayout) bindings[15];
        this.logoLabelView = (TextView) bindings[10];
        this.descLabelView = (TextView) bindings[13];
        this.wechatLabelView = (TextView) bindings[16];
        this.linkLabelView = (TextView) bindings[21];
        this.descView = (TextView) bindings[3];
        this.descView.setTag(null);
        this.roomUrlView = (TextView) bindings[6];
        this.roomUrlView.setTag(null);
        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);
        this.tipView = (TextView) bindings[22];
        this.wechatNameView = (TextView) bindings[4];
        this.wechatNameView.setTag(null);
        // Slot 0 is the root, so dividerView is the same LinearLayout as mboundView0.
        this.dividerView = (View) bindings[0];
        this.dividerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public static RoomSettingBinding bind(View view, DataBindingComponent component) {
        // A null or foreign root tag throws, so a wrong layout never reaches the slot casts.
        if (!"layout/txwl_activity_room_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RoomSettingBinding(component, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bit 0, since bit 1 alone already rewrites every view.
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
        // No fields are observed, so edits inside the room model do not rebind; setRoom or
        // invalidateAll must be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        String roomLogoUrl = null;
        long dirtyFlags;
        // Taking and zeroing in one locked step keeps a setRoom that lands during the pass for a
        // later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        TXWLRoomModel room = this.mRoom;
        String roomName;
        String qrCodeUrl;
        String roomUrl;
        String roomDesc;
        String wechatName;
        // All values come from one read of mRoom, so a single pass never mixes two rooms.
        if ((0x3L & dirtyFlags) != 0x0L) {
            TXWLWechatModel wechatModel;
            if (room != null) {
                qrCodeUrl = room.qrCodeUrl;
                roomDesc = room.description;
                wechatModel = room.wechat;
                roomUrl = room.roomUrl;
                roomLogoUrl = room.logoUrl;
                roomName = room.name;
            } else {
                roomName = null;
                roomLogoUrl = null;
                roomUrl = null;
                wechatModel = null;
                roomDesc = null;
                qrCodeUrl = null;
            }
            // The wechat name is reached through room.wechat and stays null when that model is
            // missing.
            if (wechatModel != null) {
                wechatName = wechatModel.name;
            } else {
                wechatName = null;
            }
        } else {
            // roomLogoUrl already starts null, so it needs no reset; none of these values are
            // written unless bit 0 or 1 is set.
            roomName = null;
            roomUrl = null;
            roomDesc = null;
            wechatName = null;
            qrCodeUrl = null;
        }
        if ((0x3L & dirtyFlags) != 0x0L) {
            // The logo and the QR code go through two different ImageUtils2 methods, and the four
            // texts go through TextViewHelper.setTextIfChanged.
            ImageUtils2.displayImage(this.logoView, roomLogoUrl);
            ImageUtils2.displayImageNoAliyun(this.qrCodeView, qrCodeUrl);
            TextViewHelper.setTextIfChanged(this.descView, roomDesc);
            TextViewHelper.setTextIfChanged(this.roomUrlView, roomUrl);
            TextViewHelper.setTextIfChanged(this.nameView, roomName);
            TextViewHelper.setTextIfChanged(this.wechatNameView, wechatName);
        }
    }
}
