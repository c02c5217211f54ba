/*
 * Holds the gallery's state and display options as plain static fields with no getters, setters or
 * locking. A value one screen writes is what every later reader sees. Each constant group gives
 * the allowed values of the int fields beside it: date header style, private store layout and
 * media store type. The initial values below are defaults that hold until the start copies the
 * stored settings over them.
 */
package app.gallery.ops;

/**
 * The gallery's in-memory state and display options, shared by the screens. The start copies
 * the stored settings in; screens read and change the fields directly.
 */
public class AppState {
    // Date headers: relative (today / yesterday), a fixed pattern, or with the year only for
    // earlier years.
    public static final int dateViewTypeAuto = 0;
    public static final int dateViewTypeFixed = 1;
    public static final int dateViewTypeYearAware = 2;
    /**
     * Holds one of the three dateViewType constants above and starts as the relative style.
     */
    public static int dateViewType = dateViewTypeAuto;

    // Private store shown as a grid or a list.
    public static final int PRIVACY_VIEW_GRID = 0;
    public static final int PRIVACY_VIEW_LIST = 1;

    // MediaStore.Files media types: 0 means images and videos.
    public static final int allMediaType = 0;
    /**
     * These follow the media store's own type numbers, which is why videos are 3 rather than 2; 2
     * is the store's audio type, which has no constant here.
     */
    public static final int imageMediaType = 1;
    public static final int videoMediaType = 3;
    /**
     * imageType and videoType start as the store values above and are public and mutable, so code
     * that filters by them follows any change a screen makes.
     */
    public static int imageType = imageMediaType;
    public static int videoType = videoMediaType;

    // Media kind of an album screen and album list: 0 all, 1 photos, 2 videos.
    public static int defaultDataType = 0;
    /**
     * These use the 0/1/2 kinds of the comment above, not the media store numbers. Photos happen
     * to match imageMediaType (1), but videos are 2 here and 3 in the store, so the two sets can't
     * be compared directly.
     */
    public static int albumDataType = 0;
    public static int albumMode = 0;
    public static int groupListMode = 0;
    public static int queryOptions = 0;
    public static int currentFilter = 0;
    public static int sortOrder = 0;
    public static int trashMode = 1;

    // Settings copied in at start.
    public static int viewMode;
    public static int albumViewMode;
    public static int albumSortType;
    public static int sortType;
    public static boolean showDate = true;
    public static boolean showFileName;
    public static boolean showVideoDuration = true;
    public static boolean showLocation;
    public static boolean showFileSize;
    public static boolean animationEnabled = true;
    public static boolean picReverse;
    /**
     * The four slide values all default to 3 and are separate fields, so changing one leaves the
     * others as they are.
     */
    public static int slideTimeSize = 3;
    public static int slidePlaySize = 3;
    public static int slideInterval = 3;
    public static int autoSlideSeconds = 3;
    public static int maxCount;
    public static int minCount;
    /** Days a trashed item is kept; -1 keeps it for ever, 0 deletes at once. */
    public static int trashKeepDays = 30;

    /** Newest items at the end of lists, scrolled to the end. */
    public static boolean reverseOrder;
    /**
     * AppState keeps no link between these flags and reverseOrder; setting one leaves the others
     * unchanged.
     */
    public static boolean reverseDateGroups;
    public static boolean scrollToEnd;
    public static boolean startAtEnd;
    public static boolean appendAtEnd;
    public static boolean showNewestAtBottom;
    public static boolean isRtl;
    public static boolean sortDescending;

    // Load progress.
    public static boolean scanFinished;
    /**
     * Being statics, the load flags are false again on every new process until some code sets
     * them.
     */
    public static boolean mediaLoaded;
    public static boolean dataLoaded;
    public static boolean loadExtra;

    // Private store and lock.
    public static boolean privacyUnlocked;
    public static boolean privacyHidden;
    public static boolean privacyDisabled;
    public static boolean privacyAgreed;
    public static boolean privacyTipVisible = true;
    public static boolean needsUnlock;
    public static boolean lockEnabled;
    public static boolean showPasswordTip;
    public static boolean trashHidden;

    // Album badges and list options.
    public static boolean thumbnailsEnabled = true;
    public static boolean showPathIcon = true;
    public static boolean showPathMark = true;
    public static boolean privateIconEnabled = true;
    public static boolean showHiddenFiles = true;
    public static boolean showVideoIcon = true;
    public static boolean videoBadgeEnabled = true;
    public static boolean storageBadgeEnabled = true;
    public static boolean mediaFilterEnabled;
    public static boolean hideExtraOption;
    public static boolean showEmptyHint = true;

    // Setting switches.
    public static boolean firstSwitchOn;
    public static boolean secondSwitchOn;
    public static boolean fourthSwitchOn;
    public static boolean eighthSwitchOn;
    public static boolean ninthSwitchOn;
    public static boolean hiddenSwitchOn;

    // Purchase state: only a completed purchase sets these.
    public static boolean isVip;
    public static boolean isPurchased;

    private AppState() {
    }
}
