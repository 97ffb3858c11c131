/*
 * Holds typed references to the template list layout's views, among them a RecyclerView, an
 * AbsListView and three label rows (filter, popular, time), with no data binding. The constructor
 * pulls eleven slots from mapBindings, clears the root's tag and schedules a pass; executeBindings
 * only clears the dirty flag, since no field is observed. bind checks the root tag before
 * constructing.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.tianxiao.R;

public class TemplateListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Ten ids fill slots 1 to 10; slot 0, the root, has no id entry and becomes rootLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.ll_bottom, 2);
        sViewsWithIds.put(R.id.ll_filter, 3);
        sViewsWithIds.put(R.id.tv_filter, 4);
        sViewsWithIds.put(R.id.ll_popular, 5);
        sViewsWithIds.put(R.id.tv_popular, 6);
        sViewsWithIds.put(R.id.ll_time, 7);
        sViewsWithIds.put(R.id.tv_time, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.tx_layout_listview_lv, 10);
    }

    public final LinearLayout bottomBar;
    public final LinearLayout popularLayout;
    public final LinearLayout filterLayout;
    public final LinearLayout timeLayout;
    public final TextView popularText;
    public final TextView filterText;
    public final TextView timeText;
    public final RecyclerView recyclerView;
    private final RelativeLayout rootLayout;
    public final View separator;
    public final AbsListView listView;
    /**
     * Reset to 0x1 by the constructor's invalidateAll, and to 0 by each executeBindings.
     */
    private long dirtyFlags = -1;

    public TemplateListBinding(DataBindingComponent bindingComponent, View root) {
        // 0 observed fields, consistent with onFieldChange(int, Object, int) returning false.
        super(bindingComponent, root, 0);
        // Eleven slots: the root at 0 plus the ten ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.separator = (View) bindings[9];
        this.bottomBar = (LinearLayout) bindings[2];
        this.filterLayout = (LinearLayout) bindings[3];
        this.popularLayout = (LinearLayout) bindings[5];
        this.timeLayout = (LinearLayout) bindings[7];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the child views keep whatever tags they had.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[1];
        this.filterText = (TextView) bindings[4];
        this.popularText = (TextView) bindings[6];
        this.timeText = (TextView) bindings[8];
        this.listView = (AbsListView) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Any nonzero value marks a pending pass; 0x1 is the only bit used.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings clears the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing is registered, so no observable change can reach here; always false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only consumes the flag; the views are left untouched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    /**
     * Throws a RuntimeException naming the actual tag when the root lacks this layout's marker.
     */
    public static TemplateListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/txm_fragment_template_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TemplateListBinding(bindingComponent, view);
    }
}
