package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;

public class ActivityExperienceApplyBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_name, 1);
    sViewsWithIds.put(R.id.et_mobile, 2);
    sViewsWithIds.put(R.id.et_code, 3);
    sViewsWithIds.put(R.id.tv_get_code, 4);
    sViewsWithIds.put(R.id.rl_city, 5);
    sViewsWithIds.put(R.id.tv_choose_city, 6);
    sViewsWithIds.put(R.id.submit, 7);
  }

  // views
  public final android.widget.EditText nameInput;

  public final android.widget.EditText mobileInput;

  public final android.widget.EditText codeInput;

  public final android.widget.TextView getCodeText;

  public final android.widget.RelativeLayout cityLayout;

  public final android.widget.TextView chooseCityText;

  public final android.widget.TextView submitButton;

  private final android.widget.LinearLayout mboundView0;

  public ActivityExperienceApplyBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.nameInput = ((android.widget.EditText) bindings[1]);
    this.mobileInput = ((android.widget.EditText) bindings[2]);
    this.codeInput = ((android.widget.EditText) bindings[3]);
    this.getCodeText = ((android.widget.TextView) bindings[4]);
    this.cityLayout = ((android.widget.RelativeLayout) bindings[5]);
    this.chooseCityText = ((android.widget.TextView) bindings[6]);
    this.submitButton = ((android.widget.TextView) bindings[7]);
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

  public static ActivityExperienceApplyBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/txa_activity_experience_apply_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityExperienceApplyBinding(bindingComponent, view);
  }
}
