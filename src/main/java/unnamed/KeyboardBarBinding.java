/*
 * Holds typed references to the views of a keyboard bar layout, found once when the binding is
 * built from an inflated view. The constructor asks mapBindings for a 20-slot array, casts each
 * slot into a public final field, then marks the binding dirty and requests a rebind. No model is
 * bound: executeBindings only takes and clears the dirty flags, so invalidateAll and
 * hasPendingBindings just track whether such a pass is still owed.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.R;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLEditText;
import com.baijiahulian.tianxiao.welive.sdk.uikit.TXWLRecordView;

public class KeyboardBarBinding extends ViewDataBinding {

        private static final ViewDataBinding.IncludedLayouts sIncludes;
        /**
         * Maps each view resource id to its slot in the array returned by mapBindings; the ids
         * here fill slots 1 to 19, and slot 0 is the root layout.
         */
        private static final SparseIntArray sViewsWithIds;
        public final TXWLEditText etInput;
        public final ImageView ivAudio;
        public final ImageView ivBlackboard;
        public final ImageView ivImage;
        public final ImageView ivText;
        public final LinearLayout llAudio;
        public final LinearLayout llBlackboard;
        public final LinearLayout llButtons;
        public final LinearLayout llImage;
        public final LinearLayout llText;
        private final RelativeLayout rootLayout;
        public final TXWLRecordView recordView;
        public final RelativeLayout rlFootFunc;
        public final RelativeLayout rlInput;
        public final TextView tvAudio;
        public final TextView tvBlackboard;
        public final TextView tvImage;
        public final TextView tvRecordInfo;
        public final TextView tvSendText;
        public final TextView tvText;
        /**
         * Starts with every bit set, so hasPendingBindings reports true even before the
         * constructor's invalidateAll narrows the value to 1.
         */
        private long dirtyFlags = -1L;

        public KeyboardBarBinding(DataBindingComponent component, View view) {
            super(component, view, 0);
            // The 20 must cover the highest slot used, 19 for recordView; each cast below throws
            // ClassCastException if the layout puts a different view type at that slot.
            Object[] bindings = mapBindings(component, view, 20, sIncludes, sViewsWithIds);
            this.etInput = (TXWLEditText)bindings[16];
            this.ivAudio = (ImageView)bindings[3];
            this.ivBlackboard = (ImageView)bindings[9];
            this.ivImage = (ImageView)bindings[12];
            this.ivText = (ImageView)bindings[6];
            this.llAudio = (LinearLayout)bindings[2];
            this.llBlackboard = (LinearLayout)bindings[8];
            this.llButtons = (LinearLayout)bindings[1];
            this.llImage = (LinearLayout)bindings[11];
            this.llText = (LinearLayout)bindings[5];
            this.rootLayout = (RelativeLayout)bindings[0];
            // Clears the tag on the slot-0 layout once mapping is done; when that layout is the
            // view passed in, a second bind call on it fails the tag check.
            this.rootLayout.setTag(null);
            this.recordView = (TXWLRecordView)bindings[19];
            this.rlFootFunc = (RelativeLayout)bindings[18];
            this.rlInput = (RelativeLayout)bindings[14];
            this.tvAudio = (TextView)bindings[4];
            this.tvBlackboard = (TextView)bindings[10];
            this.tvImage = (TextView)bindings[13];
            this.tvRecordInfo = (TextView)bindings[17];
            this.tvSendText = (TextView)bindings[15];
            this.tvText = (TextView)bindings[7];
            setRootTag(view);
            this.invalidateAll();
        }

        @Override
        public void invalidateAll() {
            // The flag is written under the object lock, the same lock executeBindings and
            // hasPendingBindings take, so a pass on another thread sees either the old value or 1.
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
            // Snapshots and zeroes the flags under the lock; with no bound variables the snapshot
            // drives no view updates, and zeroing it is what makes hasPendingBindings return false
            // afterwards.
            synchronized(this) {
                long dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0L;
            }
        }

        public static KeyboardBarBinding bind(View v, DataBindingComponent bindingComponent) {
            // Rejects any view whose tag is not exactly this layout string, a null tag included,
            // with a RuntimeException that quotes the tag it found.
            if (!"layout/txwl_layout_key_board_bar_0".equals(v.getTag())) {
                throw new RuntimeException("view tag isn\'t correct on view:" + v.getTag());
            } else {
                return new KeyboardBarBinding(bindingComponent, v);
            }
        }

        static {
            sIncludes =null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.ll_buttons, 1);
            sViewsWithIds.put(R.id.ll_audio, 2);
            sViewsWithIds.put(R.id.iv_audio, 3);
            sViewsWithIds.put(R.id.tv_audio, 4);
            sViewsWithIds.put(R.id.ll_text, 5);
            sViewsWithIds.put(R.id.iv_text, 6);
            sViewsWithIds.put(R.id.tv_text, 7);
            sViewsWithIds.put(R.id.ll_blackboard, 8);
            sViewsWithIds.put(R.id.iv_blackboard, 9);
            sViewsWithIds.put(R.id.tv_blackboard, 10);
            sViewsWithIds.put(R.id.ll_image, 11);
            sViewsWithIds.put(R.id.iv_image, 12);
            sViewsWithIds.put(R.id.tv_image, 13);
            sViewsWithIds.put(R.id.rl_input, 14);
            sViewsWithIds.put(R.id.tv_send_text, 15);
            sViewsWithIds.put(R.id.et_input, 16);
            sViewsWithIds.put(R.id.tv_record_info, 17);
            sViewsWithIds.put(R.id.rl_foot_func, 18);
            sViewsWithIds.put(R.id.record, 19);
        }
    }
