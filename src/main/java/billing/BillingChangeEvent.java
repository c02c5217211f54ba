package billing;

/**
 * Posted when the purchase state may have changed.
 */
public class BillingChangeEvent {
}
