package unnamed;

import android.view.View;
import android.widget.EditText;

import com.baijiahulian.tianxiao.crm.sdk.ui.roster.TXAddFromContactActivity;
import com.baijiahulian.tianxiao.marketing.sdk.ui.party.TXMAddressMapActivity;
import com.dralania.org.sdk.activity.SearchLessonActivity;

/**
 * The clear icon of a search box empties the box; the box's own text watcher then hides the icon
 * and runs the search for the empty text.
 */
public class ClearSearchClickListener implements View.OnClickListener {
    private final EditText searchEdit;

    public ClearSearchClickListener(TXAddFromContactActivity activity) {
        this.searchEdit = activity.searchEdit;
    }

    public ClearSearchClickListener(TXMAddressMapActivity activity) {
        this.searchEdit = activity.searchEdit;
    }

    public ClearSearchClickListener(SearchLessonActivity activity) {
        this.searchEdit = SearchLessonActivity.getSearchEt(activity);
    }

    @Override
    public void onClick(View v) {
        if (searchEdit != null) {
            searchEdit.setText("");
        }
    }
}
