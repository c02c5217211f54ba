/*
 * Callbacks from a gift data source for list changes and for the start and end of a server load.
 */
package loader;

/**
 * Hears the gift data source: its list changed, and a server load began or ended.
 */
public interface GiftDataListener {
    void onDataChanged();

    void onLoadBegin();

    void onLoadEnd();
}
