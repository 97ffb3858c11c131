package unnamed;

/**
 * Base of the account screens (login, password retrieval): a BaseActivity whose content comes
 * from setupLayout and whose title bar takes the title given with setTitleText.
 */
public class AppBaseActivity extends BaseActivity {
}
