package billing;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Play Billing (the app's billing wrapper). There is no store: every product
 * is unpaid and has no price, a purchase does not go through, and only a test may mark a product
 * as bought (setPurchasedForTest).
 */
public final class BillingManager {

    /** The listener type for a product whose details or ownership changed. */
    public static final int TYPE_UPDATED = 3;

    private static final BillingManager INSTANCE = new BillingManager();

    private final Map<String, Product> products = new HashMap<>();
    private final ListenerRegistry registry = new ListenerRegistry();

    private BillingManager() {
    }

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public synchronized Product getProduct(String productId) {
        Product product = products.get(productId);
        if (product == null) {
            product = new Product(productId);
            products.put(productId, product);
        }
        return product;
    }

    /** With no store to ask, the known products are reported as they stand. */
    public void queryProducts() {
        for (Product product : products.values().toArray(new Product[0])) {
            registry.notify(TYPE_UPDATED, product);
        }
    }

    /** No store: the purchase does not happen and the product stays unpaid. */
    public void purchase(Activity activity, String productId) {
        registry.notify(TYPE_UPDATED, getProduct(productId));
    }

    public ListenerRegistry getListenerRegistry() {
        return registry;
    }

    /** For tests only: marks a product as bought (or not) and tells the listeners. */
    public void setPurchasedForTest(String productId, boolean purchased) {
        Product product = getProduct(productId);
        product.setPurchased(purchased);
        registry.notify(TYPE_UPDATED, product);
    }

    /** The listeners told about product changes. */
    public static final class ListenerRegistry {
        private final CopyOnWriteArrayList<ProductListener> listeners = new CopyOnWriteArrayList<>();

        public void register(ProductListener listener) {
            listeners.addIfAbsent(listener);
        }

        public void unregister(ProductListener listener) {
            listeners.remove(listener);
        }

        void notify(int type, Product product) {
            for (ProductListener listener : listeners) {
                listener.onProductUpdated(type, product);
            }
        }
    }
}
