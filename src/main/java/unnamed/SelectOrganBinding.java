package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;

public class SelectOrganBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content_view, 1);
    sViewsWithIds.put(R.id.list_view, 2);
    sViewsWithIds.put(R.id.empty_view, 3);
  }

  // views
  public final android.view.View contentView;

  public final android.widget.ListView listView;

  public final android.view.View emptyView;

  private final android.widget.FrameLayout mboundView0;

  public SelectOrganBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.FrameLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.contentView = ((android.view.View) bindings[1]);
    this.listView = ((android.widget.ListView) bindings[2]);
    this.emptyView = ((android.view.View) bindings[3]);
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

  public static SelectOrganBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/txa_activity_select_organ_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new SelectOrganBinding(bindingComponent, view);
  }
}
