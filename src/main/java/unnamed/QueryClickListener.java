package unnamed;

import android.view.View;

import com.dralania.org.sdk.activity.MyMoneyActivity;
import com.dralania.org.sdk.activity.MyMoneyQueryActivity;

/**
 * "查询" of the money screen: opens the record query screen.
 */
public class QueryClickListener implements View.OnClickListener {

    private final MyMoneyActivity activity;

    public QueryClickListener(MyMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MyMoneyQueryActivity.start(activity);
    }
}
