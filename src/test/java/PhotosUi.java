/*
 * Test helpers that act on the photos tab, the preview and their menus as a finger would, using
 * synthetic MotionEvents and view clicks. The finger steps send events to the cell itself, but
 * tapOnScreen sends them through the root view. Every step ends with StartApp.settle so the app's
 * posted work runs before the caller checks. click and tapOnScreen first zero PrivacyHelper's
 * static lastClickTime by reflection, and pickMenuItem and confirmDialog use click on the latest
 * popup or dialog recorded by Robolectric's shadows.
 */
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import app.database.TestMedia;
import app.gallery.ops.PrivacyHelper;
import media.gallery.videomaker.slideshow.R;
import widget.CheckableImageView;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the photos tab, the preview and their menus and dialogs, for the tests. */
final class PhotosUi {
    /**
     * A private constructor, since the class holds only static helpers.
     */
    private PhotosUi() {
    }

    /** The photo cells of the photos tab, in grid order. */
    static List<View> cells(MainActivity main) {
        RecyclerView grid = StartApp.photosPage(main).findViewById(R.id.recycler_view);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i) instanceof CheckableImageView) {
                cells.add(grid.getChildAt(i));
            }
        }
        // Sorted by adapter position because the RecyclerView's child order follows layout, so
        // index 0 is the first photo.
        cells.sort(Comparator.comparingInt(grid::getChildAdapterPosition));
        return cells;
    }

    /** A finger tap on the middle of a cell. */
    static void tap(View cell) throws InterruptedException {
        touch(cell, MotionEvent.ACTION_DOWN);
        touch(cell, MotionEvent.ACTION_UP);
        // The pause lets the click handling, and any screen it starts, run before the caller
        // checks.
        StartApp.settle(Duration.ofMillis(600));
    }

    /** A finger held on the middle of a cell past the long-press timeout. */
    static void longPress(View cell) throws InterruptedException {
        touch(cell, MotionEvent.ACTION_DOWN);
        // Idling the main looper for the timeout plus 100 ms runs the pending long-press callback
        // while the finger is still down; UP comes only after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        touch(cell, MotionEvent.ACTION_UP);
        StartApp.settle(Duration.ofMillis(600));
    }

    /**
     * A finger tap on the screen where the view is drawn: the touch goes through its window, so it
     * reaches whatever a user would hit there, which may be another view drawn over this one.
     */
    static void tapOnScreen(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates; e.g. at (40, 1100) with a size of 100 by
        // 80 gives (90, 1140).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        Field last = PrivacyHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The field is static, so the target object is null; zero makes the next tap look long
        // after any earlier one.
        last.setLong(null, 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            // Sent from the root view, so hit-testing picks whatever view is topmost under the
            // point.
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        StartApp.settle(Duration.ofMillis(600));
    }

    private static void touch(View cell, int action) {
        long now = SystemClock.uptimeMillis();
        // Uses the cell's own centre because the event goes straight to the cell, not through its
        // parents.
        MotionEvent event = MotionEvent.obtain(now, now, action, cell.getWidth() / 2f, cell.getHeight() / 2f, 0);
        cell.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Clicks a button, then lets the app run a moment. The pages' guard against rapid repeat
     * clicks keeps its last click time across tests while the clock starts anew, so it is cleared.
     */
    static void click(View button) throws Exception {
        Field last = PrivacyHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        button.performClick();
        StartApp.settle(Duration.ofMillis(600));
    }

    /** Picks the entry with the given text from the menu popup shown last. */
    static void pickMenuItem(int textId) throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu shown", popup);
        // Finds the entry by its text in the current resources, then clicks it with the click
        // guard cleared.
        click(TestMedia.findText(popup.getContentView(), RuntimeEnvironment.getApplication().getString(textId)));
    }

    /** Confirms the dialog shown last with its OK button; returns its message ("" without one). */
    static String confirmDialog() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        TextView messageView = dialog.findViewById(R.id.dialog_message);
        String message = messageView == null ? "" : messageView.getText().toString();
        // The message is read before the click, since confirming may dismiss the dialog.
        click(dialog.findViewById(R.id.ok_text));
        return message;
    }
}
