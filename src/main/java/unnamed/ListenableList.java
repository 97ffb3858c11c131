/*
 * A List that also takes listeners to add and remove; Listener is an empty abstract base.
 */
package unnamed;

import java.util.List;

/**
 * Description :可监听的列表
 */
public interface ListenableList<T> extends List<T> {

    void addListener(Listener<? extends ListenableList<T>> listener);

    void removeListener(Listener<? extends ListenableList<T>> listener);

    abstract class Listener<T extends ListenableList> {

    }
}
