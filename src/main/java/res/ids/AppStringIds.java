/*
 * Keeps four string resource ids in static, non-final int fields.
 */
package res.ids;

public abstract class AppStringIds {

    public static int firstResId = 2131820910;

    public static int secondResId = 2131821941;

    public static int thirdResId = 2131822071;

    public static int fourthResId = 2131822371;

}
