/*
 * Dialog subclass that inflates the detail layout, lets ImageInfoFragment.bindDetails fill it from
 * the image, and wires the OK button to dismiss.
 */
package imagedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.entity.ImageEntity;

import app.dialog.ImageInfoFragment;
import app.gallery2.BaseDialog;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Shows an image's details (name, path, size, resolution, date) with an OK button.
 */
public class ImageDetailDialog extends BaseDialog {

    /** Given by the opener; the dialog calls none of its members. */
    public interface DetailListener {
    }

    private final ImageEntity image;
    private final DetailListener listener;

    public ImageDetailDialog(Context context, ImageEntity image, DetailListener listener) {
        super(context);
        this.image = image;
        this.listener = listener;
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(LayoutIds.dialog_image_detail, null);
        // Binding happens during view creation, so the image must already be set when the dialog
        // builds its content.
        ImageInfoFragment.bindDetails(view, image);
        // The OK button only dismisses; nothing is passed back to the opener.
        view.findViewById(ViewIds.detail_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
