package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

public class SelectAddressViewHolder extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.tv_description, 2);
    sViewsWithIds.put(R.id.divider, 3);
    sViewsWithIds.put(R.id.bottom_divider, 4);
  }

  // views
  public final android.widget.TextView nameText;

  public final android.widget.TextView descriptionText;

  public final android.view.View divider;

  public final android.view.View bottomDivider;

  private final android.widget.LinearLayout mboundView0;

  public SelectAddressViewHolder(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.nameText = ((android.widget.TextView) bindings[1]);
    this.descriptionText = ((android.widget.TextView) bindings[2]);
    this.divider = ((android.view.View) bindings[3]);
    this.bottomDivider = ((android.view.View) bindings[4]);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  private long mDirtyFlags = -1;

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  public static SelectAddressViewHolder bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/tx_cell_select_address_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SelectAddressViewHolder(bindingComponent, view);
  }
}
