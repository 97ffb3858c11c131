/*
 * Binds an organization card model to an editable setup layout with name and slogan fields, a logo
 * image and an add-logo hint. setCard stores the model, sets dirty bit 0x1 and requests a rebind,
 * and invalidateAll sets bit 0x2. executeBindings copies and clears the flags under the lock. When
 * either bit is set, it writes the card's name and slogan into the edit fields, loads the logo
 * URL, and shows the hint only when the card reports an empty logo. bind() is the tag-checked
 * entry point from an inflated view.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel;

public class OrgCardSettingBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 5 to 8. Slots 0 to 4 (root, add-logo hint, logo, name, slogan) are not
        // listed, and the constructor clears their tags after mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_help, 5);
        sViewsWithIds.put(R.id.rl_add_logo, 6);
        sViewsWithIds.put(R.id.tv_skip, 7);
        sViewsWithIds.put(R.id.iv_bottom, 8);
    }
    // variables
    private TXPOrgCardModel mCard;
    /**
     * Starts with all bits set, so bindings count as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    public final EditText etName;
    public final EditText etSlogan;
    public final ImageView ivBottom;
    public final ImageView ivHelp;
    public final CommonImageView ivLogo;
    private final ImageView ivLogoAdd;
    public final RelativeLayout rlAddLogo;
    public final RelativeLayout rootLayout;
    public final TextView tvSkip;
    public final View root;

    public OrgCardSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.etName = (EditText) bindings[3];
        this.etName.setTag(null);
        this.etSlogan = (EditText) bindings[4];
        this.etSlogan.setTag(null);
        this.ivBottom = (ImageView) bindings[8];
        this.ivHelp = (ImageView) bindings[5];
        this.ivLogo = (CommonImageView) bindings[2];
        this.ivLogo.setTag(null);
        this.ivLogoAdd = (ImageView) bindings[1];
        this.ivLogoAdd.setTag(null);
        this.rlAddLogo = (RelativeLayout) bindings[6];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvSkip = (TextView) bindings[7];
        // Slot 0 is assigned to both rootLayout and root, so both fields reference the same view.
        this.root = (View) bindings[0];
        this.root.setTag(null);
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
        java.lang.String cardName = null;
        java.lang.String cardSlogan = null;
        boolean CardLogoEmpty = false;
        java.lang.String cardLogoUrl = null;
        int ivLogoAddVisibility = 0;
        // A single read of mCard keeps all four values tied to the same model instance.
        com.baijiahulian.tianxiao.person.sdk.model.TXPOrgCardModel card = mCard;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null card, the strings stay null and the empty-logo flag stays false, so
                // the fields are set to null and the hint becomes INVISIBLE.
                if (card != null) {
                    // read card.name
                    cardName = card.name;
                    // read card.slogan
                    cardSlogan = card.slogan;
                    // read card.isLogoEmpty()
                    CardLogoEmpty = card.isLogoEmpty();
                    // read card.logoUrl
                    cardLogoUrl = card.logoUrl;
                }
            if((dirtyFlags &0x3L) != 0) {
                if(CardLogoEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // the add-logo hint is shown only while no logo is set
                ivLogoAddVisibility = ((CardLogoEmpty) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        // For example, setCard after a bind leaves flags 0x1; 0x1 & 0x3 is nonzero, so text, image
        // and hint visibility are all rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewHelper.setTextIfChanged(this.etName, cardName);
            TextViewHelper.setTextIfChanged(this.etSlogan, cardSlogan);
            ImageUtils2.displayImage(this.ivLogo, cardLogoUrl);
            this.ivLogoAdd.setVisibility(ivLogoAddVisibility);
        }
    }
    public void setCard(TXPOrgCardModel Card) {
        this.mCard = Card;
        synchronized(this) {
            // OR keeps any pending 0x2, so a queued full invalidation is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public static OrgCardSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txp_activity_organ_card_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OrgCardSettingBinding(bindingComponent, view);
    }
}
