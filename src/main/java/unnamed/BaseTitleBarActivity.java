package unnamed;

/**
 * Activity whose title bar carries a title and a row of bar items. The items are shown on the
 * right of BaseActivity's title bar (showAsAction 2 as buttons, the rest in the overflow menu); a
 * tap on one passes the item to the listener given with setBarItems.
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    /**
     * One item of the title bar. showAsAction 2 always shows it in the bar, 0 puts it into the
     * overflow menu.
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

    public void setBarItems(final BarItem[] items, final OnBarItemClickListener listener) {
        if (items == null) {
            setRightMenu(null, null);
            return;
        }
        MenuItem[] menuItems = new MenuItem[items.length];
        for (int i = 0; i < items.length; i++) {
            BarItem item = items[i];
            if (item == null) {
                continue;
            }
            MenuItem menuItem = new MenuItem();
            menuItem.id = item.id;
            menuItem.text = item.text;
            menuItem.title = item.text;
            menuItem.iconResId = item.iconResId;
            menuItem.showAsAction = item.showAsAction;
            menuItems[i] = menuItem;
        }
        setRightMenu(menuItems, new MenuClickListener() {
            @Override
            public void onMenuClick(int position, Object tag) {
                int index = indexOf(menuItems, position);
                if (listener != null && index >= 0) {
                    listener.onBarItemClick(items[index]);
                }
            }
        });
    }
}
