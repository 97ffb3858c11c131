package unnamed;

/**
 * Presenter side of the welive screens' contracts: the BasePresenter hooks plus the names some of
 * these presenters start and stop under (init, loadLesson and registerEvents to start, stop to
 * end).
 */
public interface BasePresenter2 extends BasePresenter {

    default void init() {
    }

    default void loadLesson() {
    }

    default void registerEvents() {
    }

    default void stop() {
    }
}
