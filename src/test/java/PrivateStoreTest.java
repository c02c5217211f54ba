/*
 * Robolectric tests that drive the private tab of MainActivity and the screens it starts by
 * clicking real views. They check the stored number password in GallerySettings, whether the lock
 * view is present, and which activity is started next. Most tests follow one helper path:
 * launchWithPassword sets a password, openLocked builds MainActivity, and openPrivateTab clicks
 * the fourth navigation child. The type helper finds the keypad with the recursive find and
 * presses digits on it. AppState.privacyUnlocked is static and shared by every test, so the @After
 * method clears it. Taps that follow one another are spaced with StartApp.settle so the screens'
 * click guards and animations do not swallow them.
 */
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddSelectPrivacyActivity;
import com.prisario.gallery.activity.AlbumPrivacyActivity;
import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MoveToPrivacyAlbumActivity;
import com.prisario.gallery.activity.SearchActivity;
import com.prisario.gallery.activity.SecuritySettingActivity;
import com.prisario.gallery.activity.SetPasswordActivity;
import com.prisario.gallery.activity.SetSecurityActivity;
import com.prisario.gallery.view.lock.LockView;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.lock.NumberLockView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.gallery.ops.AppState;
import app.gallery.ops.GallerySettings;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import app.resources.ViewIds;
import menu.ActionItem;
import media.gallery.videomaker.slideshow.R;
import store.EntityStore;
import widget.CheckableImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The private tab from the start: the number password set on the keypad, a wrong one refused, the
 * security question recovering a forgotten password, the password changed, the tab taking each tap on
 * its own control, and the store locking again after the app was left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrivateStoreTest {

    /**
     * Runs after every test. AppState.privacyUnlocked is a static field, so without this reset an
     * unlock from one test would carry into the next, and that test's private tab would open with
     * no lock view.
     */
    @After
    public void lockedAgain() {
        AppState.privacyUnlocked = false;
    }

    @Test
    public void setsANumberPasswordOnTheVisibleKeypadThenOpens() throws Exception {
        // This test launches through StartApp.launch with no password set, so the first two
        // entries on the keypad define the password rather than check one.
        MainActivity main = StartApp.launch();
        openPrivateTab(main);
        LockView lock = main.findViewById(R.id.lockView);
        NumberLockView keypad = find(lock, NumberLockView.class);
        // getLocationInWindow fills at with the keypad's x and y in the window. The assertion then
        // requires the left edge to be at least 0, and the right and bottom edges to lie within
        // the decor view, so the keypad is fully reachable on the 360x640 dp screen.
        int[] at = new int[2];
        keypad.getLocationInWindow(at);
        View window = main.getWindow().getDecorView();
        assertTrue(keypad.isShown() && keypad.getHeight() > 0);
        assertTrue("keypad at " + at[0] + "," + at[1], at[0] >= 0 && at[0] + keypad.getWidth() <= window.getWidth()
                && at[1] + keypad.getHeight() <= window.getHeight());

        // A first entry followed by a different confirmation must show the mismatch message and
        // leave the stored password empty.
        type(lock, "1234");
        type(lock, "1235");
        assertEquals(main.getString(R.string.number_password_mismatch), message(lock));
        assertTrue(TextUtils.isEmpty(GallerySettings.getInstance().getSafeNumberPassword()));

        // A matching pair is saved, and the next started activity is SetSecurityActivity, where
        // the security question is set up.
        type(lock, "1234");
        type(lock, "1234");
        assertEquals("1234", GallerySettings.getInstance().getSafeNumberPassword());
        assertEquals(SetSecurityActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the delay the lock view has been removed from the hierarchy and the unlocked tab's
        // toolbar_new_group is visible.
        StartApp.settle(Duration.ofMillis(600));
        assertNull(main.findViewById(R.id.lockView));
        assertTrue(main.findViewById(R.id.toolbar_new_group).isShown());
    }

    @Test
    public void refusesAWrongPassword() throws Exception {
        MainActivity main = launchWithPassword("2468");
        LockView lock = main.findViewById(R.id.lockView);
        type(lock, "1111");
        // One wrong entry against the stored 2468 must show the attempts message formatted with
        // "4", and the lock stays in place.
        assertEquals(main.getString(R.string.attempts_left_plural, "4"), message(lock));
        assertNotNull(main.findViewById(R.id.lockView));

        // The correct password removes the lock view within type's own 800 ms settle, with no
        // further wait.
        type(lock, "2468");
        assertNull(main.findViewById(R.id.lockView));
    }

    @Test
    public void thePrivateTabTakesEachTapOnItsOwnControl() throws Exception {
        MainActivity main = launchWithPassword("2468");
        // Past the click guard since the tap on the tab.
        StartApp.settle(Duration.ofMillis(600));
        // The search control is tapped while the tab is still locked and must already start
        // SearchActivity.
        PhotosUi.tapOnScreen(main.findViewById(R.id.search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Hides the first three photos with no target group, as the photos tab's selection does.
        // This needs at least three photos in the media database, or subList throws.
        main.checkAndProcessGroups(new ArrayList<>(MediaDbManager.getInstance().getPhotosOnly().subList(0, 3)), null);
        StartApp.waitUntil(() -> EntityStore.getInstance().getImages().size() == 3);

        // After unlocking, the toolbar's own search control must also start SearchActivity.
        type(main.findViewById(R.id.lockView), "2468");
        PhotosUi.tapOnScreen(main.findViewById(R.id.toolbar_search));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        StartApp.settle(Duration.ofMillis(600));
        // The add button opens the picker of the private photos.
        PhotosUi.tapOnScreen(main.findViewById(R.id.add_privacy));
        // The picker is built from the intent that add_privacy started, and the test waits until
        // its grid reports four items.
        AddSelectPrivacyActivity picker = Robolectric.buildActivity(AddSelectPrivacyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView grid = picker.findViewById(R.id.recycler_view);
        StartApp.waitUntil(() -> grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void theSecurityQuestionRecoversAForgottenPassword() throws Exception {
        StartApp.prepare();
        // A password is stored directly, so the security question screen opens straight into
        // setup.
        GallerySettings.getInstance().setSafeNumberPassword("2468");
        // Built with no intent, SetSecurityActivity saves the typed answer and finishes on save.
        SetSecurityActivity question = Robolectric.buildActivity(SetSecurityActivity.class).setup().get();
        ((EditText) question.findViewById(ViewIds.answerEdit)).setText("Rex");
        question.findViewById(ViewIds.save).performClick();
        assertTrue(question.isFinishing());
        assertEquals("Rex", GallerySettings.getInstance().getQuestionAnswer());

        MainActivity main = openLocked();
        // On the locked tab, lock_security starts the screen that checks the answer, and that
        // screen is built from the started intent.
        main.findViewById(ViewIds.lock_security).performClick();
        Intent check = shadowOf(main).getNextStartedActivity();
        SetSecurityActivity verify = Robolectric.buildActivity(SetSecurityActivity.class, check).setup().get();
        EditText answer = verify.findViewById(ViewIds.answerEdit);
        // A wrong answer starts nothing; getNextStartedActivity returning null proves it.
        answer.setText("Max");
        verify.findViewById(ViewIds.save).performClick();
        assertNull(shadowOf(verify).getNextStartedActivity());
        answer.setText("Rex");
        verify.findViewById(ViewIds.save).performClick();

        // The right answer starts SetPasswordActivity. A new matching pair typed there replaces
        // the password and finishes that screen.
        Intent reset = shadowOf(verify).getNextStartedActivity();
        SetPasswordActivity newPassword = Robolectric.buildActivity(SetPasswordActivity.class, reset).setup().visible().get();
        LockView lock = newPassword.findViewById(R.id.lockView);
        type(lock, "1357");
        type(lock, "1357");
        assertEquals("1357", GallerySettings.getInstance().getSafeNumberPassword());
        assertTrue(newPassword.isFinishing());
        // MainActivity's lock view is gone afterwards, so recovering the password also unlocks the
        // tab that started the recovery.
        StartApp.settle(Duration.ofMillis(200));
        assertNull(main.findViewById(R.id.lockView));
    }

    @Test
    public void changesThePasswordFromTheSecuritySettings() throws Exception {
        StartApp.prepare();
        GallerySettings.getInstance().setSafeNumberPassword("2468");
        // SecuritySettingActivity is built with no intent, and the password 2468 is already
        // stored.
        SecuritySettingActivity settings = Robolectric.buildActivity(SecuritySettingActivity.class).setup().get();
        // Past the guard against clicks that come too soon.
        StartApp.settle(Duration.ofSeconds(1));
        // Clicking change_question_option starts the screen whose intent is then used to build
        // SetPasswordActivity.
        settings.findViewById(ViewIds.change_question_option).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class, change).setup().visible().get();
        LockView lock = screen.findViewById(R.id.lockView);

        // The first step checks the old password, so a wrong entry shows the same attempts message
        // as the lock on the tab.
        type(lock, "1111");
        assertEquals(screen.getString(R.string.attempts_left_plural, "4"), message(lock));
        // The child count is recorded before the correct old password moves the lock to its next
        // step.
        int views = lock.getChildCount();
        type(lock, "2468");
        // The next step's keypad replaces the old one rather than standing below it.
        assertEquals(views, lock.getChildCount());
        // The new password is entered twice. Only then is it saved and the screen finished.
        type(lock, "9753");
        type(lock, "9753");
        assertEquals("9753", GallerySettings.getInstance().getSafeNumberPassword());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheAppForAMinuteLocksTheStoreAgain() throws Exception {
        StartApp.prepare();
        GallerySettings.getInstance().setSafeNumberPassword("2468");
        // The controller is kept so the test can drive MainActivity through pause, stop, restart
        // and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = controller.get();
        openPrivateTab(main);
        type(main.findViewById(R.id.lockView), "2468");
        assertNull(main.findViewById(R.id.lockView));

        // The app is backgrounded and the main looper is idled for 61 seconds, so any delayed work
        // posted on leaving has run before the return.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // After the restart the lock view must be back, even though the tab was unlocked before
        // leaving.
        controller.restart().resume();
        StartApp.settle(Duration.ofMillis(200));
        assertNotNull(main.findViewById(R.id.lockView));

        // With a password set (here the number one), a short leave locks it as well.
        type(main.findViewById(R.id.lockView), "2468");
        // The second round is the same but idles only 5 seconds, and the lock must still return.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.restart().resume();
        StartApp.settle(Duration.ofMillis(200));
        assertNotNull(main.findViewById(R.id.lockView));
    }

    @Test
    public void threePhotosHiddenIntoAPrivateAlbumShowThereAndComeBackOut() throws Exception {
        StartApp.prepare();
        GallerySettings.getInstance().setSafeNumberPassword("2468");
        // The test waits for six visible photo cells before hiding anything, so the later return
        // to six can be compared with this start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        StartApp.waitUntil(() -> photoCells(main) == 6);
        // The files are captured before hiding. The assertions then check that the original paths
        // disappear and later reappear.
        List<ImageEntity> three = new ArrayList<>(MediaDbManager.getInstance().getPhotosOnly().subList(0, 3));
        List<File> files = new ArrayList<>();
        for (ImageEntity image : three) {
            files.add(new File(image.getPath()));
        }

        // Hidden as the photos tab's selection does it: with no private album yet, they come loose.
        main.checkAndProcessGroups(three, null);
        // After hiding, the three images are in EntityStore and none of their original files
        // exist.
        StartApp.waitUntil(() -> EntityStore.getInstance().getImages().size() == 3);
        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
        openPrivateTab(main);
        type(main.findViewById(R.id.lockView), "2468");
        // The private page is taken as the parent of empty_group_layout, and its own recycler_view
        // must show at least the three hidden images.
        View page = (View) main.findViewById(R.id.empty_group_layout).getParent();
        RecyclerView hidden = page.findViewById(R.id.recycler_view);
        StartApp.waitUntil(() -> hidden.isShown() && hidden.getAdapter().getItemCount() >= 3);

        // Into a new private album, as the private page's "move to private album" does.
        MoveToPrivacyAlbumActivity.start(main, EntityStore.getInstance().getImages());
        MoveToPrivacyAlbumActivity move = Robolectric.buildActivity(MoveToPrivacyAlbumActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        RecyclerView albums = move.findViewById(ResourceIds2.recyclerView);
        StartApp.waitUntil(() -> albums.getChildCount() > 0);
        albums.getChildAt(0).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(ResourceIds2.dialog_input)).setText("Secret");
        name.findViewById(ResourceIds2.confirm_button).performClick();
        // Confirming the name "Secret" finishes the move screen, and the new album's name must
        // appear among the visible texts under the view pager.
        assertTrue(move.isFinishing());
        StartApp.waitUntil(() -> texts(main.findViewById(R.id.viewPager)).contains("Secret"));

        // And back out of it.
        GroupEntity secret = EntityStore.getInstance().getAlbums().get(0);
        AlbumPrivacyActivity.start(main, secret);
        AlbumPrivacyActivity album = Robolectric.buildActivity(AlbumPrivacyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().visible().get();
        StartApp.settle(Duration.ofMillis(500));
        // The remove-all menu action is invoked with a null anchor. The test then waits until
        // every original file exists again and the store is empty.
        album.onMenuItemClick(ActionItem.create(StringIds.removeAllFromPrivacy), null);
        StartApp.waitUntil(() -> files.stream().allMatch(File::exists));
        assertTrue(EntityStore.getInstance().getImages().isEmpty());
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(0).performClick();
        StartApp.waitUntil(() -> photoCells(main) == 6);
    }

    /**
     * Counts only the laid-out, shown children of the photos page's grid that are
     * CheckableImageView, so rows of any other view type do not count. Rows that are not bound at
     * the moment are not counted either.
     */
    private static int photoCells(MainActivity main) {
        RecyclerView grid = StartApp.photosPage(main).findViewById(R.id.recycler_view);
        int n = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CheckableImageView && grid.getChildAt(i).isShown()) {
                n++;
            }
        }
        return n;
    }

    /** The texts of the shown TextViews under view. */
    private static List<String> texts(View view) {
        // Walks the tree depth first and visits a view before its children, so the result includes
        // view itself if it is a shown TextView. It recurses only into ViewGroups.
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Launches the app with a number password set and opens the (locked) private tab. */
    private static MainActivity launchWithPassword(String password) throws Exception {
        StartApp.prepare();
        GallerySettings.getInstance().setSafeNumberPassword(password);
        return openLocked();
    }

    /**
     * Callers expect a lock view here. AppState.privacyUnlocked is cleared after each test, and a
     * password is set before this is called.
     */
    private static MainActivity openLocked() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        openPrivateTab(main);
        return main;
    }

    /**
     * Clicks the fourth child of navigationLayout, then settles 300 ms so the tab's page and lock
     * view exist before callers look them up.
     */
    private static void openPrivateTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(3).performClick();
        StartApp.settle(Duration.ofMillis(300));
    }

    /** Presses the digits on the lock's keypad, then lets the entry and its shake run out. */
    private static void type(LockView lock, String digits) throws Exception {
        // The keypad is looked up on every call, so when the lock swaps in a new keypad for its
        // next step, the new one is pressed.
        NumberLockView keypad = find(lock, NumberLockView.class);
        // The array is indexed by digit value: c - '0' maps '0' to 0, and for example '7' gives
        // keys[7], which is number_7. Any character outside '0' to '9' falls outside the array.
        int[] keys = {ViewIds.number_0, ViewIds.number_1, ViewIds.number_2, ViewIds.number_3, ViewIds.number_4,
                ViewIds.number_5, ViewIds.number_6, ViewIds.number_7, ViewIds.number_8, ViewIds.number_9};
        for (char c : digits.toCharArray()) {
            keypad.findViewById(keys[c - '0']).performClick();
        }
        // A single wait after the last digit covers the lock's handling of the entry and, on a
        // wrong one, its shake.
        StartApp.settle(Duration.ofMillis(800));
    }

    private static String message(LockView lock) {
        return ((TextView) lock.findViewById(ViewIds.lock_message)).getText().toString();
    }

    /**
     * Searches depth first, checking view itself before its children, and returns the first
     * instance of type or null if there is none. The callers use the result without a null check.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
