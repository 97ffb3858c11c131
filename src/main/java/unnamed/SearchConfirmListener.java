package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baijiahulian.tianxiao.erp.sdk.signup.ui.TXECashRosterListSearchActivity;
import com.dralania.org.sdk.activity.SearchActivity;

/**
 * Confirm button of a search screen. The roster search returns the picked student as
 * "student_id" (0 when none is picked) with RESULT_OK; the shared search bar hands the typed
 * keyword to the fragment it hosts.
 */
public class SearchConfirmListener implements View.OnClickListener {
    private TXECashRosterListSearchActivity.CashRosterSearchFragment fragment;
    private SearchActivity searchActivity;

    public SearchConfirmListener(TXECashRosterListSearchActivity.CashRosterSearchFragment fragment) {
        this.fragment = fragment;
    }

    public SearchConfirmListener(SearchActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            Intent data = new Intent();
            data.putExtra("student_id", fragment.selectedStudentId);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        SearchActivity.SearchCallback callback = SearchActivity.getCallback(searchActivity);
        if (callback != null) {
            String keyword = SearchActivity.getSearchContent(searchActivity).getText().toString().trim();
            callback.onResult(keyword);
        }
    }
}
