package unnamed;

import android.databinding.BaseObservable;

/**
 * Base of the app's observable values: a data-binding observable whose notifyChanged tells every
 * watching binding that the whole value changed.
 */
public class ObservableBase extends BaseObservable {

    public void notifyChanged() {
        notifyChange();
    }
}
