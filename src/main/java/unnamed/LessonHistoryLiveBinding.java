/*
 * Binds the views of a live-lesson history screen to public fields, so callers can reach them
 * without lookups; it binds no data. The constructor asks mapBindings for ten slots and casts each
 * slot to its widget type. The root comes from slot 0, found by its tag, and the other nine come
 * from the resource ids in viewsWithIds. With no variables to bind, executeBindings only takes and
 * clears the dirty flag, and bind rejects any view whose tag does not name the expected layout.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;

public class LessonHistoryLiveBinding extends ViewDataBinding {

    private static final IncludedLayouts includes =
            null;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x1, the only
     * bit this class uses.
     */
    private long mDirtyFlags = -1;

    public final com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLEditText inputEditText;
    public final android.widget.ImageView arrowImage;
    public final com.baijiahulian.tianxiao.views.listview.TXListView listView;
    public final android.widget.LinearLayout arrowLayout;
    private final android.widget.RelativeLayout mboundView0;
    public final android.widget.RelativeLayout inputLayout;
    public final com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLDiscussRecyclerView discussRecyclerView;
    public final TextView discussTextView;
    public final TextView discussCountText;
    public final TextView sendText;
    public final View rootView;

    static {
        // Maps each resource id to its slot in the array mapBindings returns; slot 0 is left for
        // the root, which is found by tag instead.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.rl_input, 1);
        viewsWithIds.put(R.id.tv_send_text, 2);
        viewsWithIds.put(R.id.et_input, 3);
        viewsWithIds.put(R.id.listView, 4);
        viewsWithIds.put(R.id.ll_arrow, 5);
        viewsWithIds.put(R.id.iv_arrow, 6);
        viewsWithIds.put(R.id.tv_discuss_count, 7);
        viewsWithIds.put(R.id.tv_discuss, 8);
        viewsWithIds.put(R.id.rv_discuss, 9);
    }

    public LessonHistoryLiveBinding(DataBindingComponent bindingComponent, View root) {
            super(bindingComponent, root, 0);
        // The count 10 must exceed the highest slot in viewsWithIds, which is 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.inputEditText = (com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLEditText) bindings[3];
        this.arrowImage = (android.widget.ImageView) bindings[6];
        this.listView = (com.baijiahulian.tianxiao.views.listview.TXListView) bindings[4];
        this.arrowLayout = (android.widget.LinearLayout) bindings[5];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.inputLayout = (android.widget.RelativeLayout) bindings[1];
        this.discussRecyclerView = (com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLDiscussRecyclerView) bindings[9];
        this.discussTextView = (TextView) bindings[8];
        this.discussCountText = (TextView) bindings[7];
        this.sendText = (TextView) bindings[2];
        // rootView and mboundView0 both take slot 0, so they hold the same RelativeLayout.
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock makes hasPendingBindings report false
            // afterwards, while a change that arrives later sets the flag anew.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    public static LessonHistoryLiveBinding bind(View view, DataBindingComponent component) {
        // A null or different tag makes equals return false, so the method throws instead of
        // binding a view from another layout.
        if (!"layout/txwl_activity_lesson_history_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LessonHistoryLiveBinding(component, view);
    }
}
