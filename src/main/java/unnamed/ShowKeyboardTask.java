package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dralania.org.sdk.activity.SearchActivity;

/**
 * 搜索页打开后把焦点给搜索框并弹出键盘
 */
public class ShowKeyboardTask implements Runnable {

    private final SearchActivity activity;

    public ShowKeyboardTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        EditText searchContent = SearchActivity.getSearchContent(activity);
        searchContent.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
