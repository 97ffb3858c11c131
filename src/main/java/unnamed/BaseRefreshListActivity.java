package unnamed;

public class BaseRefreshListActivity {
}
