package unnamed;

public class BaseTabFragment2 extends BaseFragment {
}
