package unnamed;

public class SearchLoadMoreListener {
}
