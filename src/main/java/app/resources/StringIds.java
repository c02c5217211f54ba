package app.resources;

import media.gallery.videomaker.slideshow.R;

/**
 * The app's string resource ids under the names that the code reads. Fields are public static and
 * not final, like the other holders here.
 */
public abstract class StringIds {
    public static int collage_group_count = R.string.collage_group_count;
    public static int deleting = R.string.deleting;
    public static int copying = R.string.copying;
    public static int moving = R.string.moving;
    public static int hiding = R.string.hiding;
    public static int unhiding = R.string.unhiding;
    public static int restoring = R.string.restoring;
    public static int flashOn = R.string.flashOn;
    public static int flashOff = R.string.flashOff;
    public static int whiteBalanceAuto = R.string.whiteBalanceAuto;
    public static int whiteBalanceManual = R.string.whiteBalanceManual;
    public static int label = R.string.label;
    public static int hint = R.string.hint;
    public static int buttonCancel = R.string.buttonCancel;
    public static int buttonContinue = R.string.buttonContinue;
    public static int buttonOk = R.string.buttonOk;
    public static int confirmMessage = R.string.confirmMessage;
    public static int confirmTitle = R.string.confirmTitle;
    public static int defaultTitle = R.string.defaultTitle;
    public static int hintDetail = R.string.hintDetail;
    public static int hintMessage = R.string.hintMessage;
    public static int hintTitle = R.string.hintTitle;
    public static int legacyDetail = R.string.legacyDetail;
    public static int okTitle = R.string.okTitle;
    public static int permissionDenied = R.string.permissionDenied;
    public static int permissionMessage = R.string.permissionMessage;
    public static int simpleMessage = R.string.simpleMessage;
    public static int warningDetail = R.string.warningDetail;
    public static int warningTitle = R.string.warningTitle;
    public static int slideMode0 = R.string.slideMode0;
    public static int slideMode1 = R.string.slideMode1;
    public static int slideMode2 = R.string.slideMode2;
    public static int slideMode3 = R.string.slideMode3;
    public static int slideAnim0 = R.string.slideAnim0;
    public static int slideAnim1 = R.string.slideAnim1;
    public static int slideAnim2 = R.string.slideAnim2;
    public static int slideAnim3 = R.string.slideAnim3;
    public static int slideAnim4 = R.string.slideAnim4;
    public static int slideAnim5 = R.string.slideAnim5;
    public static int sortByName = R.string.sortByName;
    public static int sortByDate = R.string.sortByDate;
    public static int sortBySize = R.string.sortBySize;
    public static int themeModeSystem = R.string.themeModeSystem;
    public static int themeModeLight = R.string.themeModeLight;
    public static int themeModeDark = R.string.themeModeDark;
}
