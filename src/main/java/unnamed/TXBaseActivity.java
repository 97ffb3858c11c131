package unnamed;

import android.view.View;

/**
 * BaseActivity with a title that carries its own back action.
 */
public class TXBaseActivity extends BaseActivity {

    /**
     * Shows the title with a back button whose tap goes to listener instead of closing the screen.
     */
    public void setTitleWithBackListener(String title, View.OnClickListener listener) {
        setTitleText(title);
        showBackButton();
        setBackClickListener(listener);
    }
}
