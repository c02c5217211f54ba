package billing;

/**
 * Stand-in for the billing wrapper's listener: told when a product's details or ownership
 * changed.
 */
public interface ProductListener {

    void onProductUpdated(int type, Product product);
}
