package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.netschool.sdk.R;

public class GalleryBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.tv_path, 2);
    sViewsWithIds.put(R.id.tv_upload, 3);
    sViewsWithIds.put(R.id.gv_photo, 4);
    sViewsWithIds.put(R.id.lv_folder, 5);
  }

  // views
  public final android.view.View backView;

  public final android.widget.TextView pathText;

  public final android.widget.TextView uploadView;

  public final android.widget.GridView photoGrid;

  public final android.widget.ListView folderList;

  private final android.widget.RelativeLayout mboundView0;

  public GalleryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.RelativeLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.backView = ((android.view.View) bindings[1]);
    this.pathText = ((android.widget.TextView) bindings[2]);
    this.uploadView = ((android.widget.TextView) bindings[3]);
    this.photoGrid = ((android.widget.GridView) bindings[4]);
    this.folderList = ((android.widget.ListView) bindings[5]);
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

  public static GalleryBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/txns_activity_gallery_select_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new GalleryBinding(bindingComponent, view);
  }
}
