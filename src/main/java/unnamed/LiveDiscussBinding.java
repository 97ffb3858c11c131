/*
 * Holds references to the views of a discussion screen: a back control, an input row with an edit
 * field and send text, and a list. No model is bound, so executeBindings only takes and clears the
 * dirty flags that invalidateAll sets, and hasPendingBindings stays true until that happens.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLEditText;

public class LiveDiscussBinding extends ViewDataBinding {

        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Maps the five view ids to slots 1 to 5 of the mapBindings array; slot 0 is the root,
         * which gives the size of 6 passed in the constructor.
         */
        private static final SparseIntArray sViewsWithIds;
        public final TXWLEditText etInput;
        public final TXListView listView;
        private final RelativeLayout rootLayout;
        public final RelativeLayout rlInput;
        public final TextView tvBack;
        public final TextView tvSendText;
        /**
         * -1 marks a pass as pending from construction; invalidateAll then narrows it to 1.
         */
        private long dirtyFlags = -1L;

        public LiveDiscussBinding(DataBindingComponent component, View view) {
            super(component, view, 0);
            Object[] bindings = mapBindings(component, view, 6, sIncludes, sViewsWithIds);
            this.etInput = (TXWLEditText)bindings[4];
            this.listView = (TXListView)bindings[5];
            this.rootLayout = (RelativeLayout)bindings[0];
            this.rootLayout.setTag(null);
            this.rlInput = (RelativeLayout)bindings[2];
            this.tvBack = (TextView)bindings[1];
            this.tvSendText = (TextView)bindings[3];
            setRootTag(view);
            this.invalidateAll();
        }

        @Override
        public void invalidateAll() {
            synchronized(this) {
                this.dirtyFlags = 1L;
            }

            this.requestRebind();
        }

        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                return this.dirtyFlags != 0L;
            }
        }

        @Override
        protected boolean onFieldChange(int something, Object object, int fieldId) {
            return false;
        }

        @Override
        protected void executeBindings() {
            // Clearing the flags under the lock is the only effect; no view is written.
            synchronized(this) {
                long dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
            }
        }

        public static LiveDiscussBinding bind(View v, DataBindingComponent bindingComponent) {
            // A view whose tag is not exactly this layout string, null included, is rejected with
            // a RuntimeException quoting the tag.
            if (!"layout/txwl_activity_live_discuss_0".equals(v.getTag())) {
                throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
            } else {
                return new LiveDiscussBinding(bindingComponent, v);
            }
        }

        static {
            sIncludes =null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.tv_back, 1);
            sViewsWithIds.put(R.id.rl_input, 2);
            sViewsWithIds.put(R.id.tv_send_text, 3);
            sViewsWithIds.put(R.id.et_input, 4);
            sViewsWithIds.put(R.id.listView, 5);
        }
    }
