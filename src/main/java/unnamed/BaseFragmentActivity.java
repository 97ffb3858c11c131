package unnamed;

public class BaseFragmentActivity extends BaseActivity {
}
