/*
 * A singleton, reached through getInstance or getDefault alike, that forwards to the library's
 * default bus. register checks first, so a repeated registration or an object without @Subscribe
 * methods is skipped instead of hitting the library's exception. unregister skips unknown objects,
 * so calls need not pair exactly.
 */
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

    /**
     * Registering an object twice is ignored, and so is an object without handlers (a screen
     * that asks for the bus but has nothing to receive).
     */
    public void register(Object subscriber) {
        if (!bus.isRegistered(subscriber) && hasHandlers(subscriber)) {
            bus.register(subscriber);
        }
    }

    private static boolean hasHandlers(Object subscriber) {
        // getMethods sees only public methods, inherited ones included, so handlers that are not
        // public don't count.
        for (java.lang.reflect.Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                return true;
            }
        }
        return false;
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
