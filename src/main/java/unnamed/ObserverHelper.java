package unnamed;

import com.baijiahulian.common.event.EventUtils;

/**
 * Subscribes a screen to the app's event bus for as long as it holds an ObserverHolder: register
 * when the screen is created, unregister when it is destroyed.
 */
public class ObserverHelper {

    public static class ObserverHolder {
        private final Object subscriber;
        private boolean registered;

        public ObserverHolder(Object subscriber) {
            this.subscriber = subscriber;
        }

        public Object getSubscriber() {
            return subscriber;
        }
    }

    private ObserverHelper() {
    }

    public static void register(ObserverHolder holder) {
        if (holder != null && !holder.registered) {
            EventUtils.registerEvent(holder.subscriber);
            holder.registered = true;
        }
    }

    public static void unregister(ObserverHolder holder) {
        if (holder != null && holder.registered) {
            EventUtils.unRegisterEvent(holder.subscriber);
            holder.registered = false;
        }
    }
}
