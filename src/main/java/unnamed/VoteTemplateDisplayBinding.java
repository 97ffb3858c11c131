package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baijiahulian.tianxiao.R;

/**
 * Binding for the vote template display layout. It only looks up the root and the fragment
 * container.
 */
public class VoteTemplateDisplayBinding extends m {

    private static final m.b sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // fragment_container takes slot 1, and the root is slot 0.
        sViewsWithIds.put(R.id.fragment_container, 1);
    }

    public final FrameLayout fragmentContainer;
    private final RelativeLayout rootLayout;
    public final View rootView;
    private long dirtyFlags = -1;

    public VoteTemplateDisplayBinding(unnamed.e bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 slots: the root and the container.
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.fragmentContainer = (FrameLayout) bindings[1];
        // rootLayout and rootView read the same slot 0 object.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        a(root);
        e();
    }

    @Override
    public void e() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        h();
    }

    @Override
    public boolean f() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags without touching views, because nothing is bound.
     */
    @Override
    protected void d() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws unless the view carries the vote template display tag.
     */
    public static VoteTemplateDisplayBinding bind(View view, unnamed.e bindingComponent) {
        if (!"layout/txm_activity_vote_template_display_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoteTemplateDisplayBinding(bindingComponent, view);
    }
}
