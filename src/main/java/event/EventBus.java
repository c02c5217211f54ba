package event;

/**
 * The app's one event bus: a thin layer over the greenrobot default bus. Subscribers mark their
 * handlers with org.greenrobot.eventbus.Subscribe.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public static EventBus getDefault() {
        return INSTANCE;
    }

    /** Registering an object twice is ignored. */
    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    public void post(Object event) {
        bus.post(event);
    }
}
