/*
 * Shows an image's file name, path, size, pixel size and date taken in a bottom sheet. newInstance
 * stores the entity in a field, onCreateView inflates dialog_image_detail and fills it through
 * bindDetails, and the OK button dismisses the sheet.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.base.activity.BActivity;
import com.prisario.gallery.entity.ImageEntity;

import app.gallery2.BaseDialogFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * A bottom sheet with an image's details: name, path, size, resolution and date. A sheet
 * restored after a restart closes itself (see BaseDialogFragment), so the image can live in a
 * field.
 */
public class ImageInfoFragment extends BaseDialogFragment {

    private ImageEntity image;

    public static ImageInfoFragment newInstance(BActivity activity, ImageEntity image) {
        ImageInfoFragment fragment = new ImageInfoFragment();
        // Kept only in the field, so a recreated instance has no image and onCreateView shows the
        // layout unfilled.
        fragment.image = image;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.dialog_image_detail, container, false);
        // Without this check, a recreated instance would fail inside bindDetails.
        if (image != null) {
            bindDetails(view, image);
        }
        view.findViewById(ViewIds.detail_ok).setOnClickListener(v -> dismiss());
        return view;
    }

    /** Fills the detail rows of dialog_image_detail from the image. */
    public static void bindDetails(View view, ImageEntity image) {
        // Static and public, so any view inflated from dialog_image_detail can be filled with it.
        // Formatter turns the byte count into a readable size such as "2.5 MB". The resolution
        // reads like "4000 x 3000", and the date and time follow the device's locale and 12- or
        // 24-hour setting.
        Context context = view.getContext();
        ((TextView) view.findViewById(ViewIds.detail_name)).setText(image.getFileName());
        ((TextView) view.findViewById(ViewIds.detail_path)).setText(image.getPath());
        ((TextView) view.findViewById(ViewIds.detail_size)).setText(Formatter.formatFileSize(context, image.getSize()));
        ((TextView) view.findViewById(ViewIds.detail_resolution)).setText(image.getWidth() + " x " + image.getHeight());
        ((TextView) view.findViewById(ViewIds.detail_date)).setText(DateFormat.getDateFormat(context).format(image.getDateTaken())
                + " " + DateFormat.getTimeFormat(context).format(image.getDateTaken()));
    }
}
