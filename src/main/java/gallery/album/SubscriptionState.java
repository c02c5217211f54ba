/*
 * Mirrors billing into static flags. listen registers a listener that calls refresh on any product
 * change. refresh ORs the purchased state of both products and passes it to update, which sets
 * every flag and AppState from that one boolean.
 */
package gallery.album;

import app.gallery.ops.AppState;
import billing.BillingChangeEvent;
import billing.BillingManager;
import billing.ProductListener;
import event.EventBus;

/**
 * The purchase state as the screens read it: whether the user is subscribed, whether the pro
 * entry is shown, and whether ads run. Unpaid until billing reports otherwise.
 */
public final class SubscriptionState {

    public static boolean subscribed = false;
    public static boolean proEntryVisible = true;
    public static boolean adsEnabled = true;
    /**
     * update never touches debugEnabled; only the other flags follow billing.
     */
    public static boolean debugEnabled = false;

    /** The products that make the user a paying one: the monthly plan and the lifetime one. */
    private static final String[] PRODUCTS = {"gallerymanager_subs_month", "gallerymanager_lifetime_vip"};
    /**
     * Ignores which product changed; every change re-reads both products.
     */
    private static final ProductListener BILLING_LISTENER = (type, product) -> refresh();

    private SubscriptionState() {
    }

    /** Called when billing reports a new state. */
    public static void update(boolean isSubscribed) {
        subscribed = isSubscribed;
        proEntryVisible = !isSubscribed;
        adsEnabled = !isSubscribed;
        AppState.isVip = isSubscribed;
        AppState.isPurchased = isSubscribed;
    }

    /**
     * Follows billing from the app's start: each product change updates the state and posts
     * BillingChangeEvent.
     */
    public static void listen() {
        BillingManager.getInstance().getListenerRegistry().register(BILLING_LISTENER);
        // Refreshes immediately, so the flags match billing before the first change arrives.
        refresh();
    }

    private static void refresh() {
        boolean paid = false;
        for (String productId : PRODUCTS) {
            // With |=, every product is queried, and any one purchased makes paid true.
            paid |= BillingManager.getInstance().getProduct(productId).isPurchased();
        }
        update(paid);
        // The event goes out on every refresh, even when the state did not change.
        EventBus.getInstance().post(new BillingChangeEvent());
    }
}
