package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

/**
 * Binding for the "me" tab layout (txp_fragment_main) of PersonMainFragment. It has no observed
 * fields, so it only looks up views.
 */
public class FragmentMainBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 12 hold the id views, and slot 0 holds the root.
        sViewsWithIds.put(R.id.tx_me_main_home, 1);
        sViewsWithIds.put(R.id.tx_me_main_avatar, 2);
        sViewsWithIds.put(R.id.tx_me_main_org_name, 3);
        sViewsWithIds.put(R.id.tx_me_main_org_nickname, 4);
        sViewsWithIds.put(R.id.tx_me_main_telephone, 5);
        sViewsWithIds.put(R.id.rl_qrcode, 6);
        sViewsWithIds.put(R.id.rl_scan_it, 7);
        sViewsWithIds.put(R.id.rl_help, 8);
        sViewsWithIds.put(R.id.rl_customer, 9);
        sViewsWithIds.put(R.id.rl_feedback, 10);
        sViewsWithIds.put(R.id.tx_me_main_feedback_reddot, 11);
        sViewsWithIds.put(R.id.rl_setting, 12);
    }

    public final ImageView homeImage;
    public final ImageView avatar;
    public final TextView orgName;
    public final TextView orgNickname;
    public final TextView telephone;
    public final RelativeLayout qrcode;
    public final RelativeLayout scanItLayout;
    public final RelativeLayout help;
    public final RelativeLayout customerLayout;
    public final RelativeLayout feedbackLayout;
    public final ImageView feedbackReddot;
    public final RelativeLayout settingLayout;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public FragmentMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.homeImage = (ImageView) bindings[1];
        this.avatar = (ImageView) bindings[2];
        this.orgName = (TextView) bindings[3];
        this.orgNickname = (TextView) bindings[4];
        this.telephone = (TextView) bindings[5];
        this.qrcode = (RelativeLayout) bindings[6];
        this.scanItLayout = (RelativeLayout) bindings[7];
        this.help = (RelativeLayout) bindings[8];
        this.customerLayout = (RelativeLayout) bindings[9];
        this.feedbackLayout = (RelativeLayout) bindings[10];
        this.feedbackReddot = (ImageView) bindings[11];
        this.settingLayout = (RelativeLayout) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flags. There are no expressions to apply.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws unless the view carries the txp_fragment_main layout tag.
     */
    public static FragmentMainBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txp_fragment_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainBinding(bindingComponent, view);
    }
}
