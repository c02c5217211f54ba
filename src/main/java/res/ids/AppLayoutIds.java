/*
 * Keeps one layout resource id in a static, non-final int field.
 */
package res.ids;

public abstract class AppLayoutIds {
    public static int resId = 2131492981;

}
