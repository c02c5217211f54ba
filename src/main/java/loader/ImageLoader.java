/*
 * Puts gallery images into views through Glide. Each request loads a File and is signed with the
 * path plus the modification time, so an edited file does not reuse a stale cached thumbnail.
 * Image and album loads share the private load helper, which center-crops and clears the view when
 * the path is null. The rotated and rounded variants build their own requests with extra
 * transforms. The bitmap variant blocks and returns a picture instead of filling a view.
 */
package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.Rotate;
import com.bumptech.glide.signature.ObjectKey;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;

/**
 * Loads gallery thumbnails into views through Glide, keyed by file and modification time.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(Context context, ImageEntity image, ImageView view) {
        // The private helper clears the view instead of loading when the image has no path.
        load(context, image.getPath(), image.getLastModified(), view);
    }

    /** Shows the image turned by its media-store orientation (degrees). */
    public static void loadRotatedImage(Context context, ImageEntity image, ImageView view) {
        // Rotate turns the decoded picture by the entity's orientation in degrees. The cache
        // signature is formed the same way as in the other loaders.
        Glide.with(context).load(new File(image.getPath())).signature(new ObjectKey(image.getPath() + image.getLastModified()))
                .transform(new Rotate(image.getOrientation())).into(view);
    }

    /** Shows the album's cover, or its first image's path when no cover is set. */
    public static void loadGroup(Context context, GroupEntity group, ImageView view) {
        // Falls back to the group's own path when no cover is set, and the helper clears the view
        // if that is null too.
        String path = group.getCoverPath() != null ? group.getCoverPath() : group.getPath();
        load(context, path, group.getLastModify(), view);
    }

    /** Shows the group's cover like loadGroup, cropped to fill and with corners of the radius. */
    public static void loadRoundCover(Context context, GroupEntity group, int radius, ImageView view) {
        String path = group.getCoverPath() != null ? group.getCoverPath() : group.getPath();
        // With no path, the view is cleared so that it does not keep showing an earlier picture.
        if (path == null) {
            Glide.with(context).clear(view);
            return;
        }
        Glide.with(context).load(new File(path)).signature(new ObjectKey(path + group.getLastModify()))
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, radius))).into(view);
    }

    /**
     * Loads the image's picture, at most 512 px a side, off the main thread; null when it can't be
     * read.
     */
    public static Bitmap load(Context context, ImageEntity image) {
        try {
            // get() blocks until Glide finishes, so this must not run on the main thread. Any
            // failure, such as a missing file, a decode error or an interrupt, returns null.
            return Glide.with(context).asBitmap().load(new File(image.getPath())).submit(512, 512).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** Cancels any load into view and frees its image. */
    public static void clear(Context context, View view) {
        Glide.with(context).clear(view);
    }

    private static void load(Context context, String path, long modified, ImageView view) {
        if (path == null) {
            Glide.with(context).clear(view);
            return;
        }
        // For example, path "p.jpg" with modification time 5 gives the signature "p.jpg5". A new
        // modification time gives a new cache key.
        Glide.with(context).load(new File(path)).signature(new ObjectKey(path + modified)).centerCrop().into(view);
    }
}
