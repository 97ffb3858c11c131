/*
 * Holds one mutable value and pushes each change to registered listeners, on the thread that calls
 * setParameter. Listeners sit in a lazily created concurrent queue.
 * newObservableOfParameterChanged adapts this to RxJava: each subscriber gets its own listener,
 * which is removed when that subscriber unsubscribes. The observable emits only later changes, not
 * the current value. It holds the owner through a weak reference, so subscriptions do not keep the
 * owner alive.
 */
package com.dralania.liveplayer;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.functions.Action1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class BJSubscribeObject<T>{

    public interface OnParameterChangedListener<T>{
        public void onParameterChanged(T parameter);
    }

    /**
     * Null until the first registration, so notifying an object nobody has listened to does
     * nothing.
     */
    protected ConcurrentLinkedQueue<OnParameterChangedListener<T>> mParameterChangedListeners;

    private T parameter;

    public BJSubscribeObject(){
        this(null);
    }

    public BJSubscribeObject(T defaultParameter) {
        parameter = defaultParameter;
    }

    public void setParameter(T parameter) {
        this.parameter = parameter;
        // The value is stored before notifying, so each listener that reads getParameter sees the
        // new value.
        notifyParameterChanged();
    }

    public T getParameter() {
        return parameter;
    }

    public Observable<T> newObservableOfParameterChanged(){
        return Observable.create(new BJObjectParameterOnSubscribe<T>(this));
    }

    protected void notifyParameterChanged(){
        if (mParameterChangedListeners != null && mParameterChangedListeners.size() > 0){
            // This runs synchronously in registration order. Each listener receives getParameter()
            // at the moment it is called, not a snapshot taken before the loop.
            Observable.from(mParameterChangedListeners).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    OnParameterChangedListener<T> listener = (OnParameterChangedListener<T>) o;
                    listener.onParameterChanged(getParameter());
                }
            });
        }
    }

    protected void registerParameterChangedListener(OnParameterChangedListener<T> listener){
        if (mParameterChangedListeners == null){
            mParameterChangedListeners = new ConcurrentLinkedQueue<>();
        }
        // A null listener still causes the queue to be created, but it is not added.
        if (listener != null){
            mParameterChangedListeners.add(listener);
        }
    }

    protected void unregisterParameterChangedListener(OnParameterChangedListener<T> listener){
        if (mParameterChangedListeners != null){
            mParameterChangedListeners.remove(listener);
        }
    }

    public static class BJObjectParameterOnSubscribe<T> implements Observable.OnSubscribe<T>{

        protected WeakReference<BJSubscribeObject> mParameter;

        public BJObjectParameterOnSubscribe(BJSubscribeObject parameter){
            assert parameter != null;
            mParameter = new WeakReference<>(parameter);
        }

        @Override
        public void call(final Subscriber<? super T> subscriber) {
            // If the owner has already been collected, nothing is registered, and the subscriber
            // gets no events and no completion.
            if (mParameter.get() != null){
                final OnParameterChangedListener listener =
                        new OnParameterChangedListener<T>() {
                            @Override
                            public void onParameterChanged(T parameter) {
                                // Skips delivery to a subscriber that has unsubscribed but whose
                                // listener has not been removed yet.
                                if (!subscriber.isUnsubscribed()){
                                    subscriber.onNext(parameter);
                                }
                            }
                        };

                mParameter.get().registerParameterChangedListener(listener);

                // Unregisters the listener once the subscriber unsubscribes
                subscriber.add(new Subscription() {
                    private final AtomicBoolean unsubscribed = new AtomicBoolean();
                    @Override
                    public void unsubscribe() {
                        // The flag only reports state. A repeated unsubscribe still runs the
                        // removal, which then finds nothing to remove.
                        unsubscribed.set(true);

                        BJSubscribeObject object = mParameter != null ? mParameter.get() : null;
                        if (object != null){
                            object.unregisterParameterChangedListener(listener);
                        }
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return unsubscribed.get();
                    }
                });
            }
        }
    }

}
