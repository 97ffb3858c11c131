package unnamed;

public class BaseCellListActivity {
}
