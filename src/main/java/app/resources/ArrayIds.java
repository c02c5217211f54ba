/*
 * Holds only the array id behind the security question list; reassigning the field changes what
 * every reader gets.
 */
package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's array resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class ArrayIds {
    public static int securityQuestions = R.array.securityQuestions;
}
