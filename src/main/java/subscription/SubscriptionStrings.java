/*
 * Sets three fields to string ids when the class loads; because they are not final, code may point
 * them at other ids at run time.
 */
package subscription;

import media.gallery.videomaker.slideshow.R;

/**
 * The subscription help screen's string resource ids under the names that the code reads. Fields
 * are public static and not final, like the other holders.
 */
public abstract class SubscriptionStrings {
    public static int toolbarTitle = R.string.subscription_toolbar_title;
    public static int secondAnswer = R.string.subscription_second_answer;
    public static int thirdAnswer = R.string.subscription_third_answer;
}
