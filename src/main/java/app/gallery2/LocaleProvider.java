/*
 * Supplies LocaleManager with the default locale lookup and enables it only when the app's
 * use-English setting is on.
 */
package app.gallery2;

import java.util.Locale;

import locale.LocaleConfigDefaults;
import locale.LocaleManager;

public final class LocaleProvider implements LocaleManager.Config {
  @Override // locale.LocaleManager.Config
  public Locale getLocale() {
    return LocaleConfigDefaults.getLocale(this);
  }

  @Override // locale.LocaleManager.Config
  public final boolean isEnabled() {
    return GalleryApplication.isSettingEnabled();
  }
}
