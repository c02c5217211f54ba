/*
 * Tests of the similar-photo scan. photo draws 64x64 JPEGs with Canvas, which the NATIVE graphics
 * mode renders to real pixels, and registers them through MediaStoreStandIn. scanFromSettings
 * syncs the media and follows the started intents from SettingActivity to ScanActivity to
 * ScanResultActivity. It waits until the selected count shows the expected number. Each test then
 * trashes through the delete button and its confirm dialog, and checks which image names remain in
 * MediaDbManager.
 */
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.widget.TextView;

import com.prisario.gallery.activity.ScanActivity;
import com.prisario.gallery.activity.ScanResultActivity;
import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.database.MediaDbManager;
import app.database.MediaSyncManager;
import app.database.TestMedia;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import mediastore.MediaStoreStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The similar-photo scan as the settings screen starts it: near-identical photos are grouped and
 * photos of different colours are not, all but one of each group come chosen, a group's header
 * check chooses the group, and Trash takes exactly the chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SimilarScanTest {

    @Test
    public void scanGroupsAlikePhotosAndTrashesAllButOneOfEach() throws Exception {
        // External storage is mounted and registered, and storage and media read permissions are
        // granted on what TestMedia.setUp returns.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(TestMedia.setUp()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        // This test does not call StartApp.prepare, so the library holds only the six photos drawn
        // here, and the final count of 3 depends on that. The click guard is reset directly
        // instead.
        StartApp.resetClickGuard();
        long now = System.currentTimeMillis();
        // Light left half, in three shades; light top half, in two; and one with light top-right
        // and bottom-left quarters, like neither.
        photo("LEFT_1.jpg", now - 1000, 0, 0, 1, 2, 0xff101010, 0xfff0f0f0);
        photo("LEFT_2.jpg", now - 2000, 0, 0, 1, 2, 0xff202020, 0xffe0e0e0);
        photo("LEFT_3.jpg", now - 3000, 0, 0, 1, 2, 0xff303030, 0xffd0d0d0);
        photo("TOP_1.jpg", now - 4000, 0, 1, 2, 2, 0xfff0f0f0, 0xff101010);
        photo("TOP_2.jpg", now - 5000, 0, 1, 2, 2, 0xffe8e8e8, 0xff181818);
        photo("CROSS.jpg", now - 6000, 1, 0, 2, 1, 0xff101010, 0xfff0f0f0);
        // Three are expected chosen: all but one of LEFT's three (2) plus all but one of TOP's two
        // (1). CROSS has no group.
        ScanResultActivity result = scanFromSettings(3);
        TextView count = result.findViewById(R.id.selected_count);

        // Past the click guard's interval since the tap on the settings row.
        StartApp.settle(Duration.ofMillis(1000));
        // The first group's check on its header chooses the whole group; two taps more leave its
        // first photo out again.
        PhotosUi.tapOnScreen(result.findViewById(R.id.group_check));
        // The count rises from 3 to 4 because the header chooses the one photo left out of the
        // first, three-photo group.
        assertEquals(result.getString(R.string.selected_count_format, 4), count.getText().toString());
        // The next two taps on the same check bring the count back to 3 with the group's first
        // photo out again.
        PhotosUi.tapOnScreen(result.findViewById(R.id.group_check));
        PhotosUi.tapOnScreen(result.findViewById(R.id.group_check));
        assertEquals(result.getString(R.string.selected_count_format, 3), count.getText().toString());
        result.findViewById(R.id.delete_button).performClick();
        // The trash asks first: "move N items to the trash?"
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        // Trashing removes the three chosen photos, so six becomes three, and LEFT_1, TOP_1 and
        // CROSS remain.
        StartApp.waitUntil(() -> MediaDbManager.getInstance().getAllImages().size() == 3);
        List<String> kept = new ArrayList<>();
        for (ImageEntity image : MediaDbManager.getInstance().getAllImages()) {
            kept.add(new File(image.getPath()).getName());
        }
        Collections.sort(kept);
        assertEquals(List.of("CROSS.jpg", "LEFT_1.jpg", "TOP_1.jpg"), kept);
    }

    @Test
    public void photosOfDifferentColoursAreNotAlike() throws Exception {
        // StartApp.prepare supplies six one-colour photos, so eight images are scanned here.
        StartApp.prepare();
        long now = System.currentTimeMillis();
        // The six one-colour start photos, and two near-identical ones in other shades of one
        // colour pair.
        photo("NEAR_1.jpg", now - 7000, 0, 0, 1, 2, 0xff204080, 0xffe0c060);
        photo("NEAR_2.jpg", now - 8000, 0, 0, 1, 2, 0xff244484, 0xffdcbc5c);
        // Only NEAR_2 is expected chosen. It is the older of the pair and is the one trashed,
        // leaving seven images.
        ScanResultActivity result = scanFromSettings(1);

        StartApp.settle(Duration.ofMillis(1000));
        result.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_text).performClick();
        StartApp.waitUntil(() -> MediaDbManager.getInstance().getAllImages().size() == 7);
        List<String> kept = new ArrayList<>();
        for (ImageEntity image : MediaDbManager.getInstance().getAllImages()) {
            kept.add(new File(image.getPath()).getName());
        }
        Collections.sort(kept);
        assertEquals(List.of("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg", "IMG_4.jpg", "NEAR_1.jpg",
                "TRIP_1.jpg", "TRIP_2.jpg"), kept);
    }

    /** Syncs the media, runs the scan from the settings row and waits for selected chosen photos. */
    private static ScanResultActivity scanFromSettings(int selected) throws Exception {
        // get() blocks until the full sync finishes, so the scan sees the photos just written.
        MediaSyncManager.getInstance().fullSync().get();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.SCAN_LAYOUT).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, next(settings)).setup().get();
        // peekNextStartedActivity checks without removing the intent, so next(scan) can still take
        // it afterwards.
        StartApp.waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next(scan)).setup().visible().get();
        TextView count = result.findViewById(R.id.selected_count);
        // The wait ends when the selected_count text equals the format filled with selected, which
        // means the scan's initial choice is in place.
        StartApp.waitUntil(() -> count.getText().toString().equals(result.getString(R.string.selected_count_format, selected)));
        return result;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity takes the intent out of the queue, so each call returns the next
        // one started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A 64x64 JPEG in the camera folder: background, with the cell (left, top)-(right, bottom) of
     * a 2x2 grid, and the cell opposite it, in the other colour.
     */
    private static void photo(String name, long modified, int left, int top, int right, int bottom,
                              int background, int foreground) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        Paint paint = new Paint();
        paint.setColor(foreground);
        // Cell coordinates are multiplied by 32, half of 64. For example, LEFT's (0,0)-(1,2) fills
        // the rectangle 0,0-32,64, the whole left half.
        canvas.drawRect(left * 32, top * 32, right * 32, bottom * 32, paint);
        // Only a single 32x32 cell also gets its diagonal opposite. CROSS's (1,0)-(2,1) is the
        // top-right cell, and this adds 0,32-32,64, the bottom-left one.
        if (right - left == 1 && bottom - top == 1) {
            canvas.drawRect(32 - left * 32, 32 - top * 32, 64 - left * 32, 64 - top * 32, paint);
        }
        File file = new File(AlbumListHelper.cameraDir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The timestamp is set after the stream closes, so writing the file does not overwrite it.
        // Scan order and the "first photo" depend on these times.
        file.setLastModified(modified);
        MediaStoreStandIn.addFile(TestMedia.resolver(), file);
    }
}
