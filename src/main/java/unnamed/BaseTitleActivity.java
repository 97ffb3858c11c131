package unnamed;

/**
 * Activity with the plain title bar of BaseActivity: content from a content hook, the title set
 * with setTitleText or initTitle.
 */
public class BaseTitleActivity extends BaseActivity {

    @Override
    public boolean isTitleBarEnabled() {
        return true;
    }
}
