package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

public class TxItemImageBrowserBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.photo_view, 1);
    sViewsWithIds.put(R.id.progress_bar, 2);
  }

  // views
  public final com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView photoView;

  public final android.widget.ProgressBar progressBar;

  private final android.widget.FrameLayout mboundView0;

  public TxItemImageBrowserBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.FrameLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.photoView = ((com.baijiahulian.common.imagebrowser.photodraweeview.PhotoDraweeView) bindings[1]);
    this.progressBar = ((android.widget.ProgressBar) bindings[2]);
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

  public static TxItemImageBrowserBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/tx_item_image_browser_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new TxItemImageBrowserBinding(bindingComponent, view);
  }
}
