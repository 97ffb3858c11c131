/*
 * Wraps a screen with a drop-down filter menu, a horizontal list of selected items with its
 * separator line, a statistics row with count and score texts, and a main list view, using the
 * Android data binding library. Construction resolves every view in one tree walk via mapBindings
 * and the static id table, then casts each slot to a public field. The class binds no variables.
 * Its state is a dirty flag that is set on invalidation and cleared when bindings execute. The
 * static bind() checks the root's layout tag before it builds an instance.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.DropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.listview.TXListView;

public class CommentRecordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers here must match the indices read in the constructor, for example drop_menu at 1
     * becomes dropMenu from bindings[1].
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.drop_menu, 1);
        sViewsWithIds.put(R.id.rv_selected, 2);
        sViewsWithIds.put(R.id.line_selected, 3);
        sViewsWithIds.put(R.id.ll_statistics, 4);
        sViewsWithIds.put(R.id.tv_count, 5);
        sViewsWithIds.put(R.id.tv_score, 6);
        sViewsWithIds.put(R.id.listView, 7);
    }

    public final TXDropDownMenu dropMenu;
    public final View lineSelected;
    public final TXListView listView;
    public final LinearLayout llStatistics;
    private long mDirtyFlags;
    private final LinearLayout rootLayout;
    public final RecyclerView rvSelected;
    public final TextView tvCount;
    public final TextView tvScore;

    public CommentRecordBinding(final DataBindingComponent bindingComponent, final View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // 8 = seven id slots (1 to 7) + root slot 0; adding an id to the table above requires
        // raising this size to match.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, CommentRecordBinding.sIncludes, CommentRecordBinding.sViewsWithIds);
        this.dropMenu = (TXDropDownMenu) bindings[1];
        this.lineSelected = (View) bindings[3];
        this.listView = (TXListView) bindings[7];
        this.llStatistics = (LinearLayout) bindings[4];
        // Slot 0 is the root itself, typed as LinearLayout; the cast fails if the layout's root
        // element is a different type.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the tag removes the layout marker, so bind() cannot be applied twice to the
        // same view.
        this.rootLayout.setTag((Object) null);
        this.rvSelected = (RecyclerView) bindings[2];
        this.tvCount = (TextView) bindings[5];
        this.tvScore = (TextView) bindings[6];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single dirty bit, then asks the framework to schedule executeBindings.
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Nothing is observed (0 local fields given to super), so a change notification never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            final long dirtyFlags = this.mDirtyFlags;
            // Resetting to 0 makes hasPendingBindings false; there are no expressions to evaluate.
            this.mDirtyFlags = 0L;
        }
    }

    public static CommentRecordBinding bind(final View view, final DataBindingComponent bindingComponent) {
        // A tag from another layout, or a missing tag, ends in a RuntimeException that reports the
        // tag found.
        if (!"layout/txe_activity_comment_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CommentRecordBinding(bindingComponent, view);
    }
}
