/*
 * Exposes two string resource ids as constants that other code can reference.
 */
package gallery.album;

import app.resources.StringIds;

public abstract class ResourceIds {
    public static final int LABEL_RES = StringIds.label;
    public static final int HINT_RES = StringIds.hint;
}
