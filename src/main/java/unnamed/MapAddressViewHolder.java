package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

public class MapAddressViewHolder extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_content, 1);
    sViewsWithIds.put(R.id.tv_address, 2);
    sViewsWithIds.put(R.id.tv_description, 3);
    sViewsWithIds.put(R.id.iv_selected, 4);
    sViewsWithIds.put(R.id.ll_edit, 5);
    sViewsWithIds.put(R.id.tv_edit, 6);
    sViewsWithIds.put(R.id.divider, 7);
  }

  // views
  public final android.view.View contentLayout;

  public final android.widget.TextView addressText;

  public final android.widget.TextView descriptionText;

  public final android.widget.ImageView selectedIcon;

  public final android.view.View editLayout;

  public final android.view.View editButton;

  public final android.view.View divider;

  private final android.widget.LinearLayout mboundView0;

  public MapAddressViewHolder(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.contentLayout = ((android.view.View) bindings[1]);
    this.addressText = ((android.widget.TextView) bindings[2]);
    this.descriptionText = ((android.widget.TextView) bindings[3]);
    this.selectedIcon = ((android.widget.ImageView) bindings[4]);
    this.editLayout = ((android.view.View) bindings[5]);
    this.editButton = ((android.view.View) bindings[6]);
    this.divider = ((android.view.View) bindings[7]);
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

  public static MapAddressViewHolder bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/tx_cell_map_address_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new MapAddressViewHolder(bindingComponent, view);
  }
}
