package unnamed;

public class BaseTitleActivity extends BaseActivity {
}
