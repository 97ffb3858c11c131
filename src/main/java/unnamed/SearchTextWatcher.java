package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;
import com.dralania.org.sdk.activity.SearchActivity;

/**
 * 搜索框输入监听：通讯录页随输入搜索；搜索页按是否有输入切换删除按钮与搜索状态。
 */
public class SearchTextWatcher implements TextWatcher {

    private TXAddFromContactActivity contactActivity;
    private SearchActivity searchActivity;

    public SearchTextWatcher(TXAddFromContactActivity activity) {
        this.contactActivity = activity;
    }

    public SearchTextWatcher(SearchActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? "" : s.toString().trim();
        if (contactActivity != null) {
            contactActivity.search(text);
        }
        if (searchActivity != null) {
            boolean hasText = text.length() > 0;
            SearchActivity.getDeleteIcon(searchActivity).setVisibility(hasText ? View.VISIBLE : View.GONE);
            SearchActivity.setSearchMode(searchActivity, hasText);
        }
    }
}
