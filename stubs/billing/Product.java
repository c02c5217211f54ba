package billing;

/**
 * Stand-in for the Play Billing product details the app shows: id, price text, price in
 * micro-units, currency symbol, and whether the user owns it. Without a store there is no price
 * (empty text, 0 micros).
 */
public class Product {

    private final String productId;
    private boolean purchased;

    public Product(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return "";
    }

    public long getPriceMicros() {
        return 0;
    }

    public String getCurrencySymbol() {
        return null;
    }

    public boolean isPurchased() {
        return purchased;
    }

    void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
