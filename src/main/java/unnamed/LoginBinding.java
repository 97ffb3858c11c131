package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import com.baijiahulian.tianxiao.account.sdk.R;

public class LoginBinding extends ViewDataBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_mobile, 1);
    sViewsWithIds.put(R.id.iv_mobile_delete, 2);
    sViewsWithIds.put(R.id.et_password, 3);
    sViewsWithIds.put(R.id.iv_password_delete, 4);
    sViewsWithIds.put(R.id.btn_login, 5);
    sViewsWithIds.put(R.id.btn_forget_password, 6);
    sViewsWithIds.put(R.id.tv_free, 7);
    sViewsWithIds.put(R.id.tv_experience, 8);
    sViewsWithIds.put(R.id.environment_stub, 9);
  }

  // views
  public final android.widget.EditText etMobile;

  public final android.widget.ImageView ivMobileDelete;

  public final android.widget.EditText etPassword;

  public final android.widget.ImageView ivPasswordDelete;

  public final android.widget.Button btnLogin;

  public final android.widget.TextView btnForgetPassword;

  public final android.widget.TextView tvFree;

  public final android.widget.TextView tvExperience;

  public final ViewStubProxy environmentStub;

  private final android.widget.LinearLayout mboundView0;

  public LoginBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
    this.mboundView0 = ((android.widget.LinearLayout) bindings[0]);
    this.mboundView0.setTag(null);
    this.etMobile = ((android.widget.EditText) bindings[1]);
    this.ivMobileDelete = ((android.widget.ImageView) bindings[2]);
    this.etPassword = ((android.widget.EditText) bindings[3]);
    this.ivPasswordDelete = ((android.widget.ImageView) bindings[4]);
    this.btnLogin = ((android.widget.Button) bindings[5]);
    this.btnForgetPassword = ((android.widget.TextView) bindings[6]);
    this.tvFree = ((android.widget.TextView) bindings[7]);
    this.tvExperience = ((android.widget.TextView) bindings[8]);
    this.environmentStub = new ViewStubProxy((android.view.ViewStub) bindings[9]);
    this.environmentStub.setContainingBinding(this);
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
    if (environmentStub.getBinding() != null) {
      executeBindingsOn(environmentStub.getBinding());
    }
    // batch finished
  }

  public static LoginBinding bind(View view, DataBindingComponent bindingComponent) {
    if (!"layout/txa_activity_login_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new LoginBinding(bindingComponent, view);
  }
}
