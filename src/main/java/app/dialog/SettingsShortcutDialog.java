/*
 * Two-button dialog in which either button closes it. Only the left button also calls
 * SettingActivity.start with the dialog's context.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import com.prisario.gallery.activity.SettingActivity;

public class SettingsShortcutDialog extends BaseDialog {
    protected SettingsShortcutDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.settingsShortcutDialog, null);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share this listener: the dialog is dismissed first in every case,
                // and the id check decides whether the settings activity is started.
                dismiss();
                if (v.getId() == ResourceIds2.leftButton) {
                    SettingActivity.start(context);
                }
            }
        };
        view.findViewById(ResourceIds2.leftButton).setOnClickListener(clickListener);
        view.findViewById(ResourceIds2.rightButton).setOnClickListener(clickListener);
        return view;
    }
}
