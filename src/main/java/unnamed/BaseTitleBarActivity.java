package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Activity whose title bar carries a title and a row of bar items. The items are put into the
 * options menu; a tap on one passes its id to the listener given with setBarItems.
 * Subclasses set their layout in bindContentView, which runs before onCreate returns.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    private BarItem[] barItems;
    private OnBarItemClickListener barItemListener;

    /**
     * One item of the title bar. showAsAction takes the MenuItem.SHOW_AS_ACTION_* values: 0 puts
     * the item into the overflow menu, 2 always shows it in the bar.
     */
    public static class BarItem {
        public int id;
        public String text;
        public int iconResId;
        public int showAsAction;
    }

    public interface OnBarItemClickListener {
        void onBarItemClick(BarItem item);
    }

    /**
     * Sets the content view. Returns true when the bar should show a back button.
     */
    protected abstract boolean bindContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean showBack = bindContentView();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
    }

    public void setBarTitle(String title) {
        setTitle(title);
    }

    public void setBarItems(BarItem[] items, OnBarItemClickListener listener) {
        barItems = items;
        barItemListener = listener;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        if (barItems != null) {
            for (BarItem item : barItems) {
                if (item == null) {
                    continue;
                }
                MenuItem menuItem = menu.add(Menu.NONE, item.id, Menu.NONE, TextUtils.isEmpty(item.text) ? "" : item.text);
                if (item.iconResId != 0) {
                    menuItem.setIcon(item.iconResId);
                }
                menuItem.setShowAsAction(item.showAsAction);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (barItems != null) {
            for (BarItem item : barItems) {
                if (item != null && item.id == menuItem.getItemId()) {
                    if (barItemListener != null) {
                        barItemListener.onBarItemClick(item);
                    }
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
