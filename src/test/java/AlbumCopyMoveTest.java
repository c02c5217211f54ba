import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToAlbumActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.database.TestMedia;
import app.gallery.ops.FileUtils;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new album from the albums tab takes a name, opens the picture picker (its tab titles readable),
 * and fills with copies of the picked photos; copy to album from the album picker leaves the
 * original in place.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumCopyMoveTest {

    @Test
    public void newAlbumFillsWithCopiesAndCopyToAlbumKeepsTheOriginal() throws Exception {
        MainActivity main = StartApp.launch();
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ViewGroup pager = main.findViewById(R.id.viewPager);
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(1).performClick();
        View albums = pager.getChildAt(1);
        StartApp.waitUntil(() -> AlbumViews.withText(albums, "Trip") != null);

        AlbumViews.forgetLastClick();
        albums.findViewById(R.id.titleAddButton).performClick();
        StartApp.settle(Duration.ofMillis(200));
        AlbumViews.withText(AlbumViews.dialog(), main.getString(R.string.dlg_confirm_positive)).performClick();
        StartApp.settle(Duration.ofMillis(200));
        EditText name = AlbumViews.dialog().findViewById(R.id.dialogInput);
        assertFalse(name.getText().toString(), name.getText().toString().contains("/"));
        name.setText("Picks");
        AlbumViews.dialog().findViewById(R.id.dialogOk).performClick();

        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(AddSelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(AddSelectPictureActivity.class, pick).setup().visible().get();
        StartApp.waitUntil(() -> cells(picker.getWindow().getDecorView()) == 6);
        // The tab titles can be read against the strip behind them.
        TextView cloud = (TextView) TestMedia.findText(picker.findViewById(R.id.magic_indicator), main.getString(R.string.cloud_photo_text));
        assertTrue(contrast(cloud.getCurrentTextColor(), backgroundBehind(cloud)) >= 3);
        picker.findViewById(R.id.gallery_select).performClick();
        picker.findViewById(R.id.gallery_add).performClick();
        StartApp.settle(Duration.ofMillis(200));
        // Left unticked, the box asks for copies.
        AlbumViews.dialog().findViewById(R.id.confirmButton).performClick();
        File picks = FileUtils.getAlbumFile("Picks");
        StartApp.waitUntil(() -> picker.isFinishing());
        String[] copied = picks.list();
        assertEquals(6, copied == null ? 0 : copied.length);
        assertTrue(new File(AlbumListHelper.cameraDir, "IMG_1.jpg").isFile());

        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        List<ImageEntity> one = new ArrayList<>();
        one.add(MediaDbManager.getInstance().queryImageByPath(new File(AlbumListHelper.cameraDir, "IMG_2.jpg").getPath()));
        DataHolder.put("move_or_copy_image_list", one);
        Activity copy = Robolectric.buildActivity(MoveToAlbumActivity.class, new Intent().putExtra("is_copy", true)).setup().get();
        RecyclerView list = copy.findViewById(resources.R.id.album_rv);
        StartApp.waitUntil(() -> AlbumViews.withText(list, "Trip") != null);
        AlbumViews.row(AlbumViews.withText(list, "Trip")).performClick();
        StartApp.waitUntil(copy::isFinishing);
        assertTrue(new File(trip, "IMG_2.jpg").isFile());
        assertTrue(new File(AlbumListHelper.cameraDir, "IMG_2.jpg").isFile());
    }

    /** The colour of the nearest plain background behind the view, the window's at last. */
    private static int backgroundBehind(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 255) {
                return ((ColorDrawable) v.getBackground()).getColor();
            }
        }
        return Color.WHITE;
    }

    /** The contrast ratio of two opaque colours, from 1 (same) to 21 (black on white). */
    private static double contrast(int a, int b) {
        double la = Color.luminance(a) + 0.05;
        double lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    private static int cells(View view) {
        int n = view.isShown() && view instanceof CheckableImageView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += cells(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }
}
