package unnamed;

/**
 * A module that InitManager brings up at app start: init() registers its listeners and buses,
 * then start() begins its work. Each module overrides the steps it needs.
 */
public interface AppLifecycleListener {

    default void init() {
    }

    default void start() {
    }
}
