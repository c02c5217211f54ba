/*
 * Keeps three resource ids in static, non-final int fields.
 */
package res.ids;

public abstract class AppResIds {
    public static int firstResId = 2131296715;

    public static int secondResId = 2131296770;

    public static int thirdResId = 2131298178;

}
