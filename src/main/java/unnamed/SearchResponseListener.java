package unnamed;

public class SearchResponseListener {
}
