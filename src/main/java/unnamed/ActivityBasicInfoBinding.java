/*
 * Holds direct references to the views of the basic-info screen so callers can reach them without
 * lookups. The static table gives 18 view ids the slots 1–18. The constructor asks mapBindings for
 * a 19-slot array from the root and casts each slot into its field. bind builds an instance only
 * after checking the view's tag. One dirty bit is kept under the instance lock, and because
 * nothing is data-bound, executeBindings only clears it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.R;

public class ActivityBasicInfoBinding extends ViewDataBinding {

  /**
   * There are no included sub-layouts, so mapBindings gets null for them.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is not in this
   * table and is read separately as the root, so the ids start at 1.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.logo, 1);
    sViewsWithIds.put(R.id.line_logo, 2);
    sViewsWithIds.put(R.id.iv_logo, 3);
    sViewsWithIds.put(com.yalantis.ucrop.R.id.info, 4);
    sViewsWithIds.put(R.id.line_info, 5);
    sViewsWithIds.put(R.id.et_info, 6);
    sViewsWithIds.put(R.id.tag, 7);
    sViewsWithIds.put(R.id.line_tag, 8);
    sViewsWithIds.put(R.id.fl_tag, 9);
    sViewsWithIds.put(R.id.tags, 10);
    sViewsWithIds.put(R.id.tv_tag, 11);
    sViewsWithIds.put(R.id.rl_address, 12);
    sViewsWithIds.put(R.id.address, 13);
    sViewsWithIds.put(R.id.line_address, 14);
    sViewsWithIds.put(R.id.iv_location, 15);
    sViewsWithIds.put(R.id.tv_address, 16);
    sViewsWithIds.put(R.id.iv_arrow, 17);
    sViewsWithIds.put(R.id.tv_description, 18);
  }

  // views
  public final android.widget.TextView addressLabel;

  public final android.widget.EditText etInfo;

  public final android.widget.FrameLayout flTag;

  public final android.widget.TextView infoLabel;

  public final android.widget.ImageView ivArrow;

  public final android.widget.ImageView ivLocation;

  public final com.baijiahulian.common.image.CommonImageView ivLogo;

  public final android.view.View rootView;

  public final android.widget.RelativeLayout addressRow;

  public final android.view.View lineAddress;

  public final android.view.View lineInfo;

  public final android.view.View lineLogo;

  public final android.view.View lineTag;

  public final android.widget.TextView logoLabel;

  private final android.widget.LinearLayout rootLayout;

  public final android.widget.TextView tagLabel;

  public final com.baijiahulian.tianxiao.views.tag.TXTagSetLayout tags;

  public final android.widget.TextView tvAddress;

  public final android.widget.TextView tvDescription;

  public final android.widget.TextView tvTag;

  public ActivityBasicInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    // 19 is the slot count: slot 0 plus the 18 ids above. Each cast below must match the view
    // actually found in that slot, or a ClassCastException is thrown during construction.
    final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
    this.addressLabel = ((android.widget.TextView) bindings[13]);
    this.etInfo = ((android.widget.EditText) bindings[6]);
    this.flTag = ((android.widget.FrameLayout) bindings[9]);
    this.infoLabel = ((android.widget.TextView) bindings[4]);
    this.ivArrow = ((android.widget.ImageView) bindings[17]);
    this.ivLocation = ((android.widget.ImageView) bindings[15]);
    this.ivLogo = ((com.baijiahulian.common.image.CommonImageView) bindings[3]);
    // rootView and rootLayout both read slot 0, once as a plain View and once as a LinearLayout,
    // so the tag on that one view is cleared twice.
    this.rootView = ((android.view.View) bindings[0]);
    this.rootView.setTag(null);
    this.addressRow = ((android.widget.RelativeLayout) bindings[12]);
    this.lineAddress = ((android.view.View) bindings[14]);
    this.lineInfo = ((android.view.View) bindings[5]);
    this.lineLogo = ((android.view.View) bindings[2]);
    this.lineTag = ((android.view.View) bindings[8]);
    this.logoLabel = ((android.widget.TextView) bindings[1]);
    this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
    this.rootLayout.setTag(null);
    this.tagLabel = ((android.widget.TextView) bindings[7]);
    this.tags = ((com.baijiahulian.tianxiao.views.tag.TXTagSetLayout) bindings[10]);
    this.tvAddress = ((android.widget.TextView) bindings[16]);
    this.tvDescription = ((android.widget.TextView) bindings[18]);
    this.tvTag = ((android.widget.TextView) bindings[11]);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  /**
   * Starts at -1, with every bit set, but the constructor's invalidateAll lowers it to 1. After
   * that it is only ever 1 (set by invalidateAll) or 0 (cleared by executeBindings).
   */
  private long mDirtyFlags = -1;

  @Override
  public void invalidateAll() {
    // The lock keeps this write from interleaving with executeBindings, which reads and clears the
    // flags under the same monitor.
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Stays true from construction, or from any invalidateAll, until the next executeBindings
      // resets the flags to 0.
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No field ids are observed, so every id falls into the empty default and the method always
    // reports false.
    switch (localFieldId) {
      default:
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing in one locked step means a concurrent invalidateAll either lands
      // before the copy or leaves a fresh bit for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // batch finished
  }

  public static ActivityBasicInfoBinding bind(View view, DataBindingComponent bindingComponent) {
    // Calling equals on the literal means a null tag also fails the check and throws a
    // RuntimeException rather than a NullPointerException. A view from a different layout carries
    // a different tag and is rejected the same way.
    if (!"layout/txns_activity_basic_info_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityBasicInfoBinding(bindingComponent, view);
  }
}
