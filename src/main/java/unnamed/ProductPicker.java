package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCTypePartyModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.message.TXCSelectActivityListActivity;

/**
 * Lets the user choose one of the organisation's activities (招生活动) to send into a chat, through
 * the activity list screen. The chosen item goes to the callback.
 */
public class ProductPicker {

    private static final String TAG = "txc.product.picker";
    private static final int REQUEST = 0x4F3;

    public interface Callback {
        void onProductPicked(TXCTypePartyModel.DataItem item);
    }

    /**
     * @param fromBottom true opens the list sliding up from the bottom
     */
    public void pick(Activity activity, Callback callback, boolean fromBottom) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ResultFragment fragment = new ResultFragment();
        fragment.callback = callback;
        fragment.fromBottom = fromBottom;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class ResultFragment extends Fragment {
        Callback callback;
        boolean fromBottom;
        private boolean started;

        @Override
        public void onResume() {
            super.onResume();
            if (!started && getActivity() != null) {
                started = true;
                Intent intent = new Intent(getActivity(), TXCSelectActivityListActivity.class);
                intent.putExtra("INTENT_IN_BOOL_FROM_BOTTOM", fromBottom);
                startActivityForResult(intent, REQUEST);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST && resultCode == Activity.RESULT_OK && data != null && callback != null) {
                String json = data.getStringExtra("INTENT_OUT_STR_ACTIVITY");
                if (!TextUtils.isEmpty(json)) {
                    TXCTypePartyModel.DataItem item = JsonUtils.fromJson(json, TXCTypePartyModel.DataItem.class);
                    if (item != null) {
                        callback.onProductPicked(item);
                    }
                }
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
