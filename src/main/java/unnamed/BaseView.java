package unnamed;

/**
 * View side of the screens' view/presenter contracts: it is handed its presenter. Presenters hand
 * themselves over through set.
 */
public interface BaseView<T> extends ValueSetter<T> {
    void setPresenter(T presenter);

    @Override
    default void set(T presenter) {
        setPresenter(presenter);
    }
}
