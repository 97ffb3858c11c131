package unnamed;

public class AppBaseActivity extends BaseActivity {
}
