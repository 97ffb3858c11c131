/*
 * Binds the photo gallery screen's views: a left frame with a back icon, cancel text, a title,
 * edit and delete texts, and a grid. Ids map to slots 1–7, and the constructor casts each slot of
 * an 8-slot mapBindings array into its field. bind checks the layout tag first. Only one dirty bit
 * is kept because nothing is data-bound.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class ActivityPhotoGalleryBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.fl_left, 1);
    sViewsWithIds.put(R.id.iv_back, 2);
    sViewsWithIds.put(R.id.tv_cancel, 3);
    sViewsWithIds.put(R.id.tv_title, 4);
    sViewsWithIds.put(R.id.tv_edit, 5);
    sViewsWithIds.put(R.id.tv_delete, 6);
    sViewsWithIds.put(R.id.gridView, 7);
  }

  // views
  public final android.widget.FrameLayout flLeft;

  public final android.widget.GridView gridView;

  public final android.widget.ImageView ivBack;

  /**
   * Slot 0 is held only in this private field; this class has no public root-view field.
   */
  private final android.widget.LinearLayout rootLayout;

  public final android.widget.TextView tvCancel;

  public final android.widget.TextView tvDelete;

  public final android.widget.TextView tvEdit;

  public final android.widget.TextView tvTitle;

  public ActivityPhotoGalleryBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 8 slots: the root plus the seven ids in the table.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.flLeft = ((android.widget.FrameLayout) bindings[1]);
    this.gridView = ((android.widget.GridView) bindings[7]);
    this.ivBack = ((android.widget.ImageView) bindings[2]);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.tvCancel = ((android.widget.TextView) bindings[3]);
    this.tvDelete = ((android.widget.TextView) bindings[6]);
    this.tvEdit = ((android.widget.TextView) bindings[5]);
    this.tvTitle = ((android.widget.TextView) bindings[4]);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  /**
   * Set to 1 by the constructor's invalidateAll and to 0 by executeBindings.
   */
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
    // Every id reaches default and returns false, because no field is observed.
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copy and clear happen under the lock, so an invalidateAll made during the pass is not
      // lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  public static ActivityPhotoGalleryBinding bind(View view, DataBindingComponent bindingComponent) {
    // Throws for a null or mismatched tag rather than building a binding over the wrong views.
    if (!"layout/txns_activity_photo_gallery_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityPhotoGalleryBinding(bindingComponent, view);
  }
}
