/*
 * Maps stored slideshow setting values to their string ids by array position.
 */
package slide;

import app.resources.StringIds;

/**
 * Names of the slideshow choices, indexed by the stored value: the slide modes (0-3) and the
 * slide animations (0-5).
 */
public final class LanguageNames {

    /**
     * The stored value is the index, so mode 2 reads slideMode2; values must stay within 0 to 3
     * here and 0 to 5 below.
     */
    public static final int[] slideModeResIds = {
            StringIds.slideMode0, StringIds.slideMode1, StringIds.slideMode2, StringIds.slideMode3};

    public static final int[] slideAnimResIds = {
            StringIds.slideAnim0, StringIds.slideAnim1, StringIds.slideAnim2, StringIds.slideAnim3,
            StringIds.slideAnim4, StringIds.slideAnim5};

    private LanguageNames() {
    }
}
