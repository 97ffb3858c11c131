package unnamed;

/**
 * Presenter side of the screens' view/presenter contracts.
 */
public interface BasePresenter {
    /**
     * Called once the view is ready; presenters that load on their own start here.
     */
    default void start() {
    }

    /**
     * Called when the view goes away; presenters cancel their requests here.
     */
    default void destroy() {
    }

    /**
     * Called when the view is finishing; presenters drop their requests and listeners here.
     */
    default void release() {
    }
}
