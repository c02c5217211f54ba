/*
 * Shows a two-button theme dialog whose clicks go to an ActionListener, and styles both button
 * layouts for dark themes. The listener's boolean result decides whether the dialog closes.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import theme.ThemeManager;

import callback.ActionListener;

import com.prisario.gallery.module.theme.view.ColorLinearLayout;

public class ColorThemeDialog extends BaseDialog implements View.OnClickListener {
    private final ActionListener listener;

    public ColorThemeDialog(Context context, ActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.color_theme_dialog, null);
        view.findViewById(ResourceIds2.color_theme_negative).setOnClickListener(this);
        view.findViewById(ResourceIds2.color_theme_positive).setOnClickListener(this);
        ColorLinearLayout negativeLayout = view.findViewById(ResourceIds2.color_theme_negative_layout);
        ColorLinearLayout positiveLayout = view.findViewById(ResourceIds2.color_theme_positive_layout);
        // The layouts keep their default mode unless the current theme is dark.
        if (ThemeManager.getInstance().getTheme().isDark()) {
            negativeLayout.setLightMode(false);
            positiveLayout.setLightMode(false);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // The positive button calls onPrimaryAction, and any other clicked view, here the negative
        // button, calls onSecondaryAction; only a true result dismisses, and with a null listener
        // nothing happens.
        if (listener != null && (v.getId() == ResourceIds2.color_theme_positive ? listener.onPrimaryAction() : listener.onSecondaryAction())) {
            dismiss();
        }
    }
}
