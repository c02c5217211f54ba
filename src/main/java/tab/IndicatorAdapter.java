/*
 * Subclasses supply the content. A strip asks for one title view per index, so getTitleView must
 * handle every index below getCount().
 */
package tab;

import android.content.Context;

/**
 * Supplies a tab strip (CommonNavigator) with its tab count, one title view per tab and the
 * marker drawn under them.
 */
public abstract class IndicatorAdapter {

    public abstract int getCount();

    /** The marker, or null for none. */
    public abstract PagerIndicator createIndicator(Context context);

    /** The title view of tab i; it must be a View. */
    public abstract PagerTitleView getTitleView(Context context, int i);
}
