/*
 * A single mutable static switch, false by default, that the purchase screen reads to choose its
 * button wording.
 */
package app.gallery.ops;

/**
 * Options of the purchase screen: useAlternateText picks the second wording of its buy button.
 */
public final class PurchaseConfig {
    public static boolean useAlternateText = false;

    private PurchaseConfig() {
    }
}
