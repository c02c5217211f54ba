/*
 * Carries no data. create() returns a fresh instance on each call.
 */
package subtitleevent;

/**
 * Posted when the subtitle settings (SubtitleSettings) changed; the player applies them again.
 */
public class SubtitleSettingEvent {

    public static SubtitleSettingEvent create() {
        return new SubtitleSettingEvent();
    }
}
