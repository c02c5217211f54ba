/*
 * Maps a stored theme mode number to the string id of its name; for example, themeModeResIds[2] is
 * the dark name.
 */
package mode;

import app.resources.StringIds;

/**
 * Names of the theme modes, indexed by the stored mode: 0 follows the system, 1 light, 2 dark.
 */
public final class ThemeModeNames {

    public static final int[] themeModeResIds = {StringIds.themeModeSystem, StringIds.themeModeLight, StringIds.themeModeDark};

    private ThemeModeNames() {
    }
}
