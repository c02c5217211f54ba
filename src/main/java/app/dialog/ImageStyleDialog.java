/*
 * Lets the user choose between the auto and fixed date-view types, holding the choice in a local
 * styleMode until confirm. Confirming a changed value updates AppState.dateViewType, saves it in
 * GallerySettings, adjusts the ThreadConfig count and the auto-column setting, and posts album and
 * image change events. Cancel, or confirm with no change, only closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import gallery.album.ThreadConfig;

import event.AlbumChangeEvent;
import event.EventBus;
import event.ImageChangeEvent;

import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;

import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import theme.ThemeManager;

import app.gallery2.BaseDialog;

public class ImageStyleDialog extends BaseDialog implements View.OnClickListener {
    private ImageView autoCheck;
    private ImageView fixedCheck;
    /**
     * Working copy of the choice, seeded from AppState.dateViewType each time the content view is
     * built.
     */
    private int styleMode;

    public ImageStyleDialog(Context context) {
        super(context);
    }

    /**
     * Checks at most one box. A stored type that matches neither constant leaves both boxes
     * unchecked.
     */
    private void updateSelected() {
        autoCheck.setSelected(styleMode == AppState.dateViewTypeAuto);
        fixedCheck.setSelected(styleMode == AppState.dateViewTypeFixed);
    }

    @Override
    protected Drawable createBackgroundDrawable() {
        // The background drawable depends on whether the current theme is light.
        return Dialogs.getIconDrawable(ThemeManager.getInstance().getTheme().isLightTheme());
    }

    @Override
    protected View createContentView() {
        final View contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_image_style, null);
        contentView.findViewById(ResourceIds2.style_auto_layout).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.style_fixed_layout).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.confirm_button).setOnClickListener(this);
        contentView.findViewById(ResourceIds2.cancel_button).setOnClickListener(this);
        autoCheck = contentView.findViewById(ResourceIds2.style_auto_check);
        fixedCheck = contentView.findViewById(ResourceIds2.style_fixed_check);
        styleMode = AppState.dateViewType;
        updateSelected();
        return contentView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds2.style_auto_layout) {
            styleMode = AppState.dateViewTypeAuto;
            updateSelected();
        } else if (id == ResourceIds2.style_fixed_layout) {
            styleMode = AppState.dateViewTypeFixed;
            updateSelected();
        } else if (id == ResourceIds2.confirm_button) {
            // Nothing is saved or posted when the choice equals the current type.
            if(styleMode != AppState.dateViewType) {
                // AppState is updated before either event is posted, so any handler that reads it
                // sees the new type.
                AppState.dateViewType = styleMode;
                GallerySettings.getInstance().setDateViewType(AppState.dateViewType);
                EventBus.getInstance().post(new AlbumChangeEvent());
                // Auto mode sets the thread count from the saved view size and the auto column to
                // 0. Fixed mode sets both to 5.
                if(styleMode == AppState.dateViewTypeAuto) {
                    ThreadConfig.getInstance().setThreadCount(GallerySettings.getInstance().getViewSize());
                    GallerySettings.getInstance().setImageAutoColumn(0);
                } else {
                    ThreadConfig.getInstance().setThreadCount(5);
                    GallerySettings.getInstance().setImageAutoColumn(5);
                }
                EventBus.getInstance().post(new ImageChangeEvent());
            }
            dismiss();
        } else if (id == ResourceIds2.cancel_button) {
            dismiss();
        }
    }

    @Override
    protected boolean hasBottomInset() {
        return true;
    }
}
