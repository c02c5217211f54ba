/*
 * Every test that starts the app goes through launch, which runs prepare and then open. prepare
 * resets the shared test state through TestMedia, grants permissions and writes and registers the
 * six photos. open follows the real launch path from the launcher intent and returns MainActivity
 * once the photos grid has rows. settle and waitUntil alternate running the main looper with short
 * real sleeps, so work on background threads can finish between looper passes. StartAppTest and
 * TrashJobsTest reuse launch, photosPage, settle and waitUntil.
 */
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.database.TestMedia;
import app.gallery.ops.PrivacyHelper;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import mediastore.MediaStoreStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric: grants the media permissions, seeds the media-store
 * stand-in with generated photos in two folders, launches the launcher activity, follows it to
 * MainActivity and saves a picture of that screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * 720 by 1280 pixels is the 360dp by 640dp screen from the qualifiers at xhdpi's density of 2
     * (360 × 2 = 720, 640 × 2 = 1280), so the saved picture matches the configured screen.
     */
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;

    /**
     * Needs the class's NATIVE graphics mode so that save draws real pixels into the bitmap.
     */
    @Test
    public void start() throws Exception {
        // After launch returns, the grid already shows rows, so the saved picture has photos in
        // it.
        MainActivity main = launch();
        save(main, new File(buildDir(), "start.png"));
    }

    /** Grants the permissions and seeds four photos in DCIM/Camera and two in DCIM/Trip. */
    static void prepare() throws Exception {
        // Storage is marked mounted and the root registered before any app code checks for
        // external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // TestMedia.setUp comes before the permission grant because it sets up the application
        // that the grant is made on.
        Application app = TestMedia.setUp();
        resetClickGuard();
        // Grants both the older storage permissions and the per-media-type ones, so the launch
        // needs no permission prompt whichever set is checked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.ACCESS_MEDIA_LOCATION,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        // Seconds apart, so all six fall under one date header.
        long now = System.currentTimeMillis();
        // One colour per camera photo, used by index i in the loop below.
        int[] colors = {0xff3366cc, 0xffcc6633, 0xff33aa66, 0xffaa3388};
        for (int i = 0; i < 4; i++) {
            // i = 0 gives IMG_1 at now − 1000 ms and i = 3 gives IMG_4 at now − 4000 ms, so IMG_1
            // is the newest.
            addPhoto(AlbumListHelper.cameraDir, "IMG_" + (i + 1) + ".jpg", colors[i], now - (i + 1) * 1000L);
        }
        // Trip is a sibling of the pictures folder, built from that folder's parent plus "/Trip".
        String trip = new File(AlbumListHelper.picturesDir).getParent() + "/Trip";
        // At now − 5000 and now − 6000 ms, the Trip photos are older than all four camera photos.
        addPhoto(trip, "TRIP_1.jpg", 0xffddaa22, now - 5000L);
        addPhoto(trip, "TRIP_2.jpg", 0xff2299bb, now - 6000L);
    }

    /**
     * Forgets the last accepted tap of the screens' click guard, which a fresh process starts
     * without; a time left from an earlier test would swallow this test's first taps.
     */
    static void resetClickGuard() throws Exception {
        java.lang.reflect.Field last = PrivacyHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    static void addPhoto(String folder, String name, int color, long modified) throws Exception {
        // Writes a 320 × 240 JPEG filled with one colour at folder/name.
        File file = MediaStoreStandIn.writeJpeg(new File(folder, name), 320, 240, color);
        // The time is set after writing and before registration, so the file already carries it
        // when addFile sees it.
        file.setLastModified(modified);
        MediaStoreStandIn.addFile(TestMedia.resolver(), file);
    }

    /** Prepares, launches WelcomeActivity by its launcher intent and returns the MainActivity it opens. */
    static MainActivity launch() throws Exception {
        // prepare must run first, because open relies on the permissions and media it lays out.
        prepare();
        return open();
    }

    /** Launches WelcomeActivity by its launcher intent on the media laid out so far; returns MainActivity. */
    static MainActivity open() throws Exception {
        // The launcher intent is resolved from the package manager, so the test starts whichever
        // activity the manifest marks as the launcher.
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the welcome activity through create, start and resume before its timer
        // starts.
        Activity welcome = Robolectric.buildActivity(welcomeClass(launcher), launcher).setup().get();
        // The splash waits 1.5 s, then for the album load that runs on a background thread.
        settle(Duration.ofMillis(1500));
        // Waits for the welcome screen to start its next activity, which happens only after the
        // album load finishes.
        waitUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // visible() attaches the window, so views report isShown and the later tree walks see
        // them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        RecyclerView photos = photosPage(main).findViewById(R.id.recycler_view);
        // Both conditions are needed: the grid has to be shown and also have bound rows before the
        // screen counts as loaded.
        waitUntil(() -> photos.getVisibility() == View.VISIBLE && photos.getChildCount() > 0);
        // The extra 500 ms lets any posts still queued after the first rows are bound run before
        // tests read the screen.
        settle(Duration.ofMillis(500));
        return main;
    }

    /** The photos tab's page view: the pager's first page. */
    static View photosPage(MainActivity main) {
        // Child 0 of the pager holds the photos page; StartAppTest and TrashJobsTest read the
        // albums page as child 1.
        return ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(0);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> welcomeClass(Intent launcher) throws ClassNotFoundException {
        // Takes the class named by the launcher intent's component and casts it unchecked to an
        // Activity class for buildActivity.
        return (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
    }

    /** Lets the main looper run for the given time while background work goes on. */
    static void settle(Duration time) throws InterruptedException {
        // Each pass advances looper time by 100 ms but sleeps only 20 ms of real time. For 1500 ms
        // that is 15 passes and about 300 ms of real sleep, and a time that is not a multiple of
        // 100 rounds up (150 ms runs 2 steps).
        long step = 100;
        for (long t = 0; t < time.toMillis(); t += step) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
        // The final idle runs whatever is due at the advanced clock time, including tasks posted
        // in the last step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while background threads finish; fails after 20 s. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        TestMedia.waitUntil(done);
    }

    /** The build directory (target, or -Dgallery.buildDir): the parent of the test classes. */
    static File buildDir() throws Exception {
        // StartApp sits in the default package, so its class file lies at the classes root. The
        // first getParentFile gives that root directory and the second gives its parent.
        return new File(StartApp.class.getResource("StartApp.class").toURI()).getParentFile().getParentFile();
    }

    /** Draws the activity's window and writes it as a PNG. */
    static void save(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Measures with EXACTLY specs, so the root gets the full 720 × 1280 whatever it would ask
        // for.
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
        // ARGB_8888 keeps full colour and alpha for the picture.
        Bitmap bm = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bm));
        // Creates the build directory if it does not exist yet, so the stream can open.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
