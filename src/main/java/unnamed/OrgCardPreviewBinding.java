/*
 * Binds an organization card model to a read-only preview layout. setCard stores the model, sets
 * dirty bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. executeBindings copies and
 * clears the flags under the lock; if either bit is set, it writes the card's logo URL, name and
 * slogan into the logo image and two text views. A null card pushes nulls into all three.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

public class OrgCardPreviewBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only slots 4 to 7 are found by id; the root at 0 and slots 1 to 3 (logo, name, slogan)
        // are not listed, and the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_back, 4);
        sViewsWithIds.put(R.id.rl_add_logo, 5);
        sViewsWithIds.put(R.id.iv_bottom, 6);
        sViewsWithIds.put(R.id.tv_save, 7);
    }
    // variables
    private TXPOrgCardModel mCard;
    /**
     * All bits are set at first, so hasPendingBindings stays true until the first executeBindings
     * run.
     */
    private long mDirtyFlags = -1L;
    // views
    public final FrameLayout flBack;
    public final ImageView ivBottom;
    public final CommonImageView ivLogo;
    public final RelativeLayout rlAddLogo;
    public final RelativeLayout rootLayout;
    public final TextView tvName;
    public final TextView tvSave;
    public final TextView tvSlogan;

    public OrgCardPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills an array of eight views indexed by slot; each slot is cast to a fixed field type
        // below.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.flBack = (FrameLayout) bindings[4];
        this.ivBottom = (ImageView) bindings[6];
        this.ivLogo = (CommonImageView) bindings[1];
        this.ivLogo.setTag(null);
        this.rlAddLogo = (RelativeLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvSave = (TextView) bindings[7];
        this.tvSlogan = (TextView) bindings[3];
        this.tvSlogan.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2, which the 0x3 mask in executeBindings treats the same as a card
                // change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String cardLogoUrl = null;
        java.lang.String cardSlogan = null;
        java.lang.String cardName = null;
        // Reads mCard once into a local, so all three values come from the same model instance.
        com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel card = mCard;

        if ((dirtyFlags & 0x3L) != 0) {

                if (card != null) {
                    // read card.logoUrl
                    cardLogoUrl = card.logoUrl;
                    // read card.slogan
                    cardSlogan = card.slogan;
                    // read card.name
                    cardName = card.name;
                }
        }
        // Values are pushed only when bit 0x1 or 0x2 was set. For example, flags 0x1 after setCard
        // give 0x1 & 0x3 = 0x1, so the views update.
        if ((dirtyFlags & 0x3L) != 0) {
            ImageUtils2.displayImage(this.ivLogo, cardLogoUrl);
            TextViewHelper.setTextIfChanged(this.tvName, cardName);
            TextViewHelper.setTextIfChanged(this.tvSlogan, cardSlogan);
        }
    }
    public void setCard(TXPOrgCardModel Card) {
        this.mCard = Card;
        synchronized(this) {
            // ORs instead of assigning, so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public static OrgCardPreviewBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txp_activity_organ_card_preview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrgCardPreviewBinding(bindingComponent, view);
    }
}
