/*
 * Displays one picked photo full size in the activity's preview_image view through Glide and
 * remembers its path for the toolbar's add action. show loads the picture, reveals the view and
 * switches the activity to its back state, titled with the file name. hide only hides and clears
 * the view.
 */
package com.prisario.photoeditor.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PictureSelectActivity;
import com.prisario.photoeditor.entity.OriginalPhoto;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker's full-size preview of one photo; the toolbar's button then adds it.
 */
public class PhotoPreviewManager {
    private final PictureSelectActivity activity;
    private final ImageView image;
    private String currentPath;

    public PhotoPreviewManager(PictureSelectActivity activity) {
        this.activity = activity;
        this.image = activity.findViewById(R.id.preview_image);
    }

    /**
     * index must be valid for photos, or get throws. The path stays stored after hide, so
     * getCurrentPath still returns the last shown photo.
     */
    public void show(ArrayList<OriginalPhoto> photos, int index) {
        currentPath = photos.get(index).getPath();
        Glide.with(activity).load(new File(currentPath)).fitCenter().into(image);
        image.setVisibility(View.VISIBLE);
        activity.showBackState(new File(currentPath).getName());
    }

    public boolean isShowing() {
        return image.getVisibility() == View.VISIBLE;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public void hide() {
        image.setVisibility(View.GONE);
        // Dropping the drawable lets the full-size bitmap go while the view is hidden.
        image.setImageDrawable(null);
    }
}
