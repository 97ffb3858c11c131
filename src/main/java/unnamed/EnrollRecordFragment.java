package unnamed;

import com.dralania.org.sdk.activity.SearchActivity;

/**
 * One status tab of the org's enrollment records (the "status_key" argument); loads on open. In
 * the shared search screen a keyword reloads it narrowed to the matching records.
 */
public class EnrollRecordFragment extends EnrollRecordListFragment implements SearchActivity.SearchCallback {

    @Override
    public boolean isHandled(Object... results) {
        return results.length > 0 && results[0] instanceof String;
    }

    @Override
    public void onResult(Object... results) {
        if (!isHandled(results) || listView == null) {
            return;
        }
        keyword = (String) results[0];
        listView.clearData();
        loadFirstPage();
    }
}
