/*
 * Carries nothing beyond its class; create() returns a new instance.
 */
package event;

/**
 * Posted when an album group was changed from a list page.
 */
public class PageSource {

    public static PageSource create() {
        return new PageSource();
    }
}
