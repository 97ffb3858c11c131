package unnamed;

public class BaseListFragment3<T> extends BaseFragment {
}
