/*
 * Lets the user choose a light, dark or system theme mode and applies it on confirm. The
 * constructor copies the stored mode into both selectedIndex and initialIndex. Taps on the three
 * options change only selectedIndex and the check icons. On OK, a choice equal to the starting
 * mode only closes the dialog; otherwise the mode is saved, its label goes to the listener, and
 * the matching light or dark AppTheme is applied at once.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import mode.ThemeModeNames;

import theme.AppTheme;

import themes.GalleryTheme;

import com.prisario.gallery.module.theme.view.ColorImageView;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import app.gallery.ops.GallerySettings;

import app.gallery2.BaseDialog;

import theme.ThemeManager;

public class ThemeColorDialog2 extends BaseDialog implements View.OnClickListener {
    private final OnThemeSelectedListener listener;
    private ColorImageView firstIcon;
    /**
     * Mode stored when the dialog was built. OK compares against this value, not against the
     * setting at the time of the tap.
     */
    private int initialIndex;
    private int selectedIndex;
    private ColorImageView secondIcon;
    private ColorImageView thirdIcon;

    public interface OnThemeSelectedListener {
        void onThemeSelected(String str);
    }

    public ThemeColorDialog2(Context context, OnThemeSelectedListener onThemeSelectedListener) {
        super(context);
        this.listener = onThemeSelectedListener;
        int themeMode = GallerySettings.getInstance().getThemeMode();
        this.selectedIndex = themeMode;
        this.initialIndex = themeMode;
    }

    /**
     * Mode 0 (system) marks thirdIcon, 1 (light) marks firstIcon and 2 (dark) marks secondIcon;
     * any other value marks none. The icon names follow layout order, not mode order.
     */
    private void updateSelectionIcons() {
        clearSelectionIcons();
        int index = this.selectedIndex;
        if (index == 0) {
            this.thirdIcon.setSelected(true);
        } else if (index == 1) {
            this.firstIcon.setSelected(true);
        } else if (index != 2) {
        } else {
            this.secondIcon.setSelected(true);
        }
    }

    private void clearSelectionIcons() {
        this.firstIcon.setSelected(false);
        this.secondIcon.setSelected(false);
        this.thirdIcon.setSelected(false);
    }

    @Override
    protected View createContentView() {
        View inflate = LayoutInflater.from(this.context).inflate(LayoutIds.theme_color_choose_dialog, null);
        inflate.findViewById(ResourceIds2.theme_light).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.theme_dark).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.theme_system).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_ok).setOnClickListener(this);
        inflate.findViewById(ResourceIds2.dialog_cancel).setOnClickListener(this);
        this.firstIcon = (ColorImageView) inflate.findViewById(ResourceIds2.theme_light_image);
        this.secondIcon = (ColorImageView) inflate.findViewById(ResourceIds2.theme_dark_image);
        this.thirdIcon = (ColorImageView) inflate.findViewById(ResourceIds2.theme_system_image);
        updateSelectionIcons();
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds2.theme_light) {
            this.selectedIndex = 1;
            updateSelectionIcons();
        } else if (id == ResourceIds2.theme_dark) {
            this.selectedIndex = 2;
            updateSelectionIcons();
        } else if (id == ResourceIds2.theme_system) {
            this.selectedIndex = 0;
            updateSelectionIcons();
        } else if (id == ResourceIds2.dialog_ok) {
            if (this.initialIndex != this.selectedIndex) {
                GallerySettings.getInstance().setThemeMode(this.selectedIndex);
                OnThemeSelectedListener onThemeSelectedListener = this.listener;
                if (onThemeSelectedListener != null) {
                    // ThemeModeNames.themeModeResIds is indexed by mode, so its entries must follow the 0, 1, 2
                    // order above.
                    onThemeSelectedListener.onThemeSelected(this.context.getString(ThemeModeNames.themeModeResIds[this.selectedIndex]));
                }
                // The cast requires the current theme to be a GalleryTheme, which supplies both
                // the dark and the light variant.
                GalleryTheme themeBackground = (GalleryTheme) ThemeManager.getInstance().getTheme();
                // Example: mode 0 on a device in night mode has uiMode & 48 (the night mask) equal
                // to 32 (night yes), so it gets the dark theme.
                int index = this.selectedIndex;
                // Mode 0 follows the system night mode, mode 2 is dark, anything else is light
                AppTheme background = index == 0 ? (this.context.getResources().getConfiguration().uiMode & 48) == 32 ? themeBackground.getDarkTheme() : themeBackground.getLightTheme() : index == 2 ? themeBackground.getDarkTheme() : themeBackground.getLightTheme();
                ThemeManager.getInstance().applyTheme(background);
            }
            dismiss();
        } else if (id == ResourceIds2.dialog_cancel) {
            dismiss();
        }
    }
}
