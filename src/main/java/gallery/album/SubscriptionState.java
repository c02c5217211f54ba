package gallery.album;

/**
 * The purchase state as the screens read it: whether the user is subscribed, whether the pro
 * entry is shown, and whether ads run. Unpaid until billing reports otherwise.
 */
public final class SubscriptionState {

    public static boolean subscribed = false;
    public static boolean proEntryVisible = true;
    public static boolean adsEnabled = true;
    public static boolean debugEnabled = false;

    private SubscriptionState() {
    }

    /** Called when billing reports a new state. */
    public static void update(boolean isSubscribed) {
        subscribed = isSubscribed;
        proEntryVisible = !isSubscribed;
        adsEnabled = !isSubscribed;
    }
}
