/*
 * Builds a PlaceholderApi from the app context and exposes no requests.
 */
package unnamed;

public class ReserveRepository extends ServiceDataHelper {
    private PlaceholderApi api;

    public ReserveRepository() {
        api = new PlaceholderApi(AppContextHolder.getInstance().getAppContext());
    }
}
