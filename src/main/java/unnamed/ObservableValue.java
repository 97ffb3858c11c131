/*
 * Holds one value and calls notifyChanged when set stores a different reference. A call to set
 * with the same reference changes nothing and notifies no one.
 */
package unnamed;

import java.io.Serializable;

/**
 * 可监听的变量
 */
public class ObservableValue<T> extends ObservableBase implements Serializable {
    static final long serialVersionUID = 1L;

    private T value;

    public ObservableValue(T value) {
        this.value = value;
    }

    public ObservableValue() {
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChanged();
        }
    }
}
