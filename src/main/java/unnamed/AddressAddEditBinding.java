package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.base.R;

public class AddressAddEditBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_address, 1);
    sViewsWithIds.put(R.id.ll_address_detail, 2);
    sViewsWithIds.put(R.id.tv_name, 3);
    sViewsWithIds.put(R.id.tv_description, 4);
    sViewsWithIds.put(R.id.et_unit, 5);
    sViewsWithIds.put(R.id.tv_save, 6);
  }

  // views
  public final android.view.View addressLayout;

  public final android.view.View addressDetailLayout;

  public final android.widget.TextView nameText;

  public final android.widget.TextView descriptionText;

  public final android.widget.EditText unitInput;

  public final android.widget.TextView saveButton;

  private final android.widget.LinearLayout mboundView0;

  public AddressAddEditBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.addressLayout = ((android.view.View) bindings[1]);
    this.addressDetailLayout = ((android.view.View) bindings[2]);
    this.nameText = ((android.widget.TextView) bindings[3]);
    this.descriptionText = ((android.widget.TextView) bindings[4]);
    this.unitInput = ((android.widget.EditText) bindings[5]);
    this.saveButton = ((android.widget.TextView) bindings[6]);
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

  public static AddressAddEditBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/tx_activity_address_add_edit_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new AddressAddEditBinding(bindingComponent, view);
  }
}
