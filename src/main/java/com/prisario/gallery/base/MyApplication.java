/*
 * Application class that runs the base, gallery and media setup on initialize, and refreshes the
 * date cache, theme and locale when the device configuration changes.
 */
package com.prisario.gallery.base;

import android.app.Application;
import android.content.res.Configuration;

import theme.ThemeManager;

import themes.GalleryTheme;

import com.prisario.base.activity.BApplication;

import locale.LocaleHelper;

import app.gallery.ops.DateTimeUtils;
import app.gallery.ops.GallerySettings;

import app.gallery2.GalleryApplication;

public class MyApplication extends BApplication {

    @Override
    public void initialize(Application application) {
        super.initialize(application);
        new GalleryApplication().initialize(application);
        com.prisario.mediasdk.common.config.MediaConfig.init(application);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DateTimeUtils.resetCache();
        // Theme mode 0 follows the system: a night uiMode picks the dark variant of the current
        // GalleryTheme, otherwise the light one; other modes leave the theme alone.
        if (GallerySettings.getInstance().getThemeMode() == 0) {
            boolean nightMode = (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            GalleryTheme whiteConfig = (GalleryTheme) ThemeManager.getInstance().getTheme();
            boolean dark = nightMode;
            ThemeManager.getInstance().applyTheme(dark ? whiteConfig.getDarkTheme() : whiteConfig.getLightTheme());
        }
        // The locale is applied before the base class handles the new configuration.
        LocaleHelper.applyConfiguration(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

}
