package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.crm.sdk.model.TXCheckedAddressBookModel;
import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the loaded contacts by name or number off the main thread and lists the matches. An
 * empty key lists every contact.
 */
public class ContactSearchTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final TXAddFromContactActivity activity;
    private final String key;

    public ContactSearchTask(TXAddFromContactActivity activity, String key) {
        this.activity = activity;
        this.key = key == null ? "" : key.trim();
    }

    @Override
    public void run() {
        TXCheckedAddressBookModel[] all = activity.checkedModels;
        final List<TXCheckedAddressBookModel> found = new ArrayList<>();
        if (all != null) {
            for (TXCheckedAddressBookModel model : all) {
                if (TextUtils.isEmpty(key)
                        || (model.name != null && model.name.contains(key))
                        || (model.phone != null && model.phone.contains(key))) {
                    found.add(model);
                }
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                activity.isSearching = false;
                if (activity.isFinishing()) {
                    return;
                }
                activity.adapter.clearData();
                if (found.isEmpty()) {
                    activity.adapter.noDataChanged();
                } else {
                    activity.adapter.addAll(found.toArray(new TXCheckedAddressBookModel[found.size()]));
                }
            }
        });
    }
}
