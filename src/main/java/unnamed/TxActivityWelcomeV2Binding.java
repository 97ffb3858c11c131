package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.model.TXUserAccountDataModel;

/**
 * Binding of the splash layout tx_activity_welcome_v2: the default splash view, and the org logo
 * block that shows the logged-in account's head-school logo, name and slogan.
 */
public class TxActivityWelcomeV2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.default_view, 1);
        sViewsWithIds.put(R.id.logo_container, 2);
        sViewsWithIds.put(R.id.org_logo_view, 3);
        sViewsWithIds.put(R.id.org_name_view, 4);
        sViewsWithIds.put(R.id.org_slogan_view, 5);
    }

    public final View defaultView;
    public final View logoContainer;
    public final ImageView orgLogoView;
    private final TextView orgNameView;
    private final TextView orgSloganView;
    private final View rootView;
    private TXUserAccountDataModel mModel;
    private long mDirtyFlags = -1;

    public TxActivityWelcomeV2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.defaultView = (View) bindings[1];
        this.logoContainer = (View) bindings[2];
        this.orgLogoView = (ImageView) bindings[3];
        this.orgNameView = (TextView) bindings[4];
        this.orgSloganView = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setModel(TXUserAccountDataModel model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(0);
        super.requestRebind();
    }

    public TXUserAccountDataModel getModel() {
        return mModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TXUserAccountDataModel model = mModel;
        String orgName = null;
        String orgSlogan = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                orgName = model.generalOrgName;
                orgSlogan = model.orgSlogan;
            }
            TextViewHelper.setTextIfChanged(this.orgNameView, orgName);
            TextViewHelper.setTextIfChanged(this.orgSloganView, orgSlogan);
        }
    }

    public static TxActivityWelcomeV2Binding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/tx_activity_welcome_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TxActivityWelcomeV2Binding(bindingComponent, view);
    }
}
