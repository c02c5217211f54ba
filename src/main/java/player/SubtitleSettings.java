/*
 * Wraps the player's preferences file "video_player_settings" behind one shared instance. Each
 * getter reads the file afresh and falls back to a fixed default, and each setter writes one key
 * with apply(), so the next read sees the new value at once while the disk write finishes in the
 * background. The subtitle look values have getters only here. getColumnCount is the one value
 * kept elsewhere, read through SlideshowSettings.
 */
package player;

import android.content.Context;
import android.content.SharedPreferences;

import app.settings.SlideshowSettings;
import app.util.AppHolder;

/**
 * The video player's settings, kept in preferences: sound level and speed (indexes into
 * VideoOverlayView.soundResIds and PlaybackSpeeds), and its on/off options.
 */
public final class SubtitleSettings {

    /**
     * Created eagerly when the class loads; it holds no state of its own, since every value lives
     * in preferences.
     */
    private static final SubtitleSettings INSTANCE = new SubtitleSettings();

    private SubtitleSettings() {
    }

    public static SubtitleSettings getInstance() {
        return INSTANCE;
    }

    public int getSoundIndex() {
        // With nothing stored, index 1 is used.
        return prefs().getInt("sound_index", 1);
    }

    public void setSoundIndex(int index) {
        prefs().edit().putInt("sound_index", index).apply();
    }

    /** Index 2 is normal speed. */
    public int getSpeedIndex() {
        return prefs().getInt("speed_index", 2);
    }

    public void setSpeedIndex(int index) {
        prefs().edit().putInt("speed_index", index).apply();
    }

    /** The number shown on the settings row that IntervalDialog sets: the slideshow interval. */
    public int getColumnCount() {
        // Delegates to SlideshowSettings, so nothing for it is written to this file's preferences.
        return SlideshowSettings.getInstance().getInterval();
    }

    public boolean isSharpenOn() {
        return prefs().getBoolean("sharpen", false);
    }

    public void setSharpenOn(boolean on) {
        prefs().edit().putBoolean("sharpen", on).apply();
    }

    public boolean isSoundOn() {
        return prefs().getBoolean("sound", true);
    }

    public void setSoundOn(boolean on) {
        prefs().edit().putBoolean("sound", on).apply();
    }

    public boolean isMuteOn() {
        return prefs().getBoolean("mute", false);
    }

    public void setMuteOn(boolean on) {
        prefs().edit().putBoolean("mute", on).apply();
    }

    public boolean isOverlayOptionOn() {
        return prefs().getBoolean("overlay_option", false);
    }

    public void setOverlayOptionOn(boolean on) {
        prefs().edit().putBoolean("overlay_option", on).apply();
    }

    // The look of the player's subtitles.

    public boolean isSubtitleEnabled() {
        return prefs().getBoolean("subtitle_enabled", true);
    }

    public int getTextColor() {
        // Colours are packed ARGB ints: the default 0xffffffff is opaque white, and the shadow,
        // stroke and background defaults below, 0xff000000, are opaque black.
        return prefs().getInt("subtitle_text_color", 0xffffffff);
    }

    /** Percent. */
    public int getTextOpacity() {
        return prefs().getInt("subtitle_text_opacity", 100);
    }

    /** In sp. */
    public float getTextSize() {
        return prefs().getFloat("subtitle_text_size", 18f);
    }

    /** Height above the bottom of the video, in percent of its height. */
    public int getPosition() {
        return prefs().getInt("subtitle_position", 8);
    }

    public int getShadowColor() {
        return prefs().getInt("subtitle_shadow_color", 0xff000000);
    }

    public float getShadowRadius() {
        return prefs().getFloat("subtitle_shadow_radius", 2f);
    }

    public int getStrokeColor() {
        return prefs().getInt("subtitle_stroke_color", 0xff000000);
    }

    public float getStrokeWidth() {
        // The default width of 0 means no stroke unless a width is stored.
        return prefs().getFloat("subtitle_stroke_width", 0f);
    }

    public int getBackgroundColor() {
        return prefs().getInt("subtitle_background_color", 0xff000000);
    }

    /** Percent. */
    public int getBackgroundOpacity() {
        // Defaults to 0 percent, paired with the opaque black background colour above.
        return prefs().getInt("subtitle_background_opacity", 0);
    }

    private static SharedPreferences prefs() {
        // Looked up on every call rather than cached, using the context held by AppHolder.
        return AppHolder.getInstance().getContext().getSharedPreferences("video_player_settings", Context.MODE_PRIVATE);
    }
}
