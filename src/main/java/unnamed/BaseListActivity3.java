package unnamed;

public class BaseListActivity3<T> extends BaseActivity {
}
