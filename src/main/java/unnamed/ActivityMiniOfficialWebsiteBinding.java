/*
 * Gives typed access to the views of the mini official website menu: three rows with their icons,
 * an extra image for the website-management row, its text, and a share container. The id table
 * assigns slots 1–9, and the constructor casts each slot of a 10-slot mapBindings array into its
 * field. bind first checks the view's layout tag. Nothing is data-bound, so the single dirty bit
 * only records that a binding pass is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class ActivityMiniOfficialWebsiteBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slot numbers for the nine ids. Slot 0 is not listed here and is read as the root.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_basic_info, 1);
    sViewsWithIds.put(R.id.iv_basic, 2);
    sViewsWithIds.put(R.id.ll_photo_gallery, 3);
    sViewsWithIds.put(R.id.iv_photo, 4);
    sViewsWithIds.put(R.id.ll_website_management, 5);
    sViewsWithIds.put(R.id.iv_website, 6);
    sViewsWithIds.put(R.id.tv_website, 7);
    sViewsWithIds.put(R.id.iv_website_management_new, 8);
    sViewsWithIds.put(R.id.share_container, 9);
  }

  // views
  public final android.widget.ImageView ivBasic;

  public final android.widget.ImageView ivPhoto;

  public final android.widget.ImageView ivWebsite;

  public final android.widget.ImageView ivWebsiteNew;

  public final android.view.View rootView;

  public final android.widget.RelativeLayout basicInfoRow;

  public final android.widget.RelativeLayout photoGalleryRow;

  public final android.widget.RelativeLayout websiteRow;

  private final android.widget.LinearLayout rootLayout;

  public final android.widget.FrameLayout shareContainer;

  public final android.widget.TextView tvWebsite;

  public ActivityMiniOfficialWebsiteBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 10 is root slot 0 plus the nine ids. A cast that does not match the view in its slot throws
    // a ClassCastException while constructing.
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.ivBasic = ((android.widget.ImageView) bindings[2]);
    this.ivPhoto = ((android.widget.ImageView) bindings[4]);
    this.ivWebsite = ((android.widget.ImageView) bindings[6]);
    this.ivWebsiteNew = ((android.widget.ImageView) bindings[8]);
    // rootView and rootLayout below both take slot 0, so the same view's tag is cleared twice.
    this.rootView = ((android.view.View) bindings[0]);
    this.rootView.setTag(null);
    this.basicInfoRow = ((android.widget.RelativeLayout) bindings[1]);
    this.photoGalleryRow = ((android.widget.RelativeLayout) bindings[3]);
    this.websiteRow = ((android.widget.RelativeLayout) bindings[5]);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.shareContainer = ((android.widget.FrameLayout) bindings[9]);
    this.tvWebsite = ((android.widget.TextView) bindings[7]);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  /**
   * The initial -1 is replaced by 1 through the constructor's invalidateAll. After that the value
   * is only ever 1 or 0.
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
      // Reports pending work until executeBindings clears the flags.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The switch is empty, so no field id is observed and the result is always false.
    switch (localFieldId) {
      default:
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and resetting under one lock lets a later invalidateAll mark a new pass instead of
      // being absorbed by this one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  public static ActivityMiniOfficialWebsiteBinding bind(View view, DataBindingComponent bindingComponent) {
    // A null or different tag fails the equals and throws, so only a view carrying this layout's
    // tag is accepted.
    if (!"layout/txns_activity_mini_official_website_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityMiniOfficialWebsiteBinding(bindingComponent, view);
  }
}
