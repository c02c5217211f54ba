/*
 * Carries a single int display type, wrapped in a DisplayInfo built in the constructor, so
 * receivers read it through getDisplayInfo().getType().
 */
package playevent;

/**
 * Posted when the player's way of showing the video changes; type 1 is the full-screen player.
 */
public class MediaDisplayEvent {

    /**
     * Never null, because the only constructor creates it.
     */
    private final DisplayInfo displayInfo;

    public MediaDisplayEvent(int type) {
        this.displayInfo = new DisplayInfo(type);
    }

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    /** How the video is shown. */
    public static class DisplayInfo {
        private final int type;

        public DisplayInfo(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
