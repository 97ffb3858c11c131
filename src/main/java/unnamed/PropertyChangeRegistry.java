/*
 * A CallbackRegistry whose single static notifier turns each notification into
 * onPropertyChanged(sender, arg) on the callback and ignores the Void argument. Every instance
 * shares that one notifier.
 */
package unnamed;

import android.databinding.Observable;

public class PropertyChangeRegistry extends CallbackRegistry<Observable.OnPropertyChangedCallback, Observable, Void> {
    private static final CallbackRegistry.Notifier<Observable.OnPropertyChangedCallback, Observable, Void> NOTIFIER = new CallbackRegistry.Notifier<Observable.OnPropertyChangedCallback, Observable, Void>() {
        @Override
        public void onNotify(Observable.OnPropertyChangedCallback callback, Observable sender, int arg, Void notUsed) {
            callback.onPropertyChanged(sender, arg);
        }
    };

    public PropertyChangeRegistry() {
        super(NOTIFIER);
    }
}
