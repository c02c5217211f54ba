/*
 * Drives SettingActivity in one test. It checks three rows' titles and values with assertRow,
 * turns on OPTIONS_SWITCH, and sets the auto slide time to 10 and the slide play time to 8 through
 * their dialogs. It then mimics a restart by resetting the static AppState fields and calling
 * GalleryApplication.initialize. The saved values must come back both in AppState and in a freshly
 * built SettingActivity.
 */
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.gallery.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.gallery.ops.AppState;
import app.gallery2.GalleryApplication;
import media.gallery.videomaker.slideshow.R;

import static org.junit.Assert.assertEquals;

/**
 * The settings screen: each row says what it is and shows its value, and a slide time set there is
 * kept across a restart, where the app start hands it to the preview's auto slide (AppState).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    @Test
    public void rowsShowTitleAndValueAndSlideTimesSurviveARestart() throws Exception {
        StartApp.prepare();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        // These are the defaults after StartApp.prepare: a 30-day trash interval, no subscription,
        // and a 3-second play time.
        assertRow(settings, R.id.INTERVAL_TEXT, "Keep items in the trash", "30 days");
        assertRow(settings, R.id.PERMISSION_TEXT, "Subscription", "Not subscribed");
        assertRow(settings, R.id.MAX_COUNT_TEXT, "Slide play time (seconds)", "3");

        // The options switch shows the auto slide row; its dialog sets 10 s. Each tap waits out
        // the screen's click guard.
        StartApp.settle(Duration.ofMillis(600));
        // The switch reveals the options row, and clicking that row opens a dialog whose right
        // button reads "OK".
        settings.findViewById(R.id.OPTIONS_SWITCH).performClick();
        StartApp.settle(Duration.ofMillis(600));
        settings.findViewById(R.id.OPTIONS_LAYOUT).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((TextView) dialog.findViewById(R.id.rightButton)).getText().toString());
        // Choosing size10Item and confirming must update the MIN_COUNT_TEXT row to 10.
        dialog.findViewById(R.id.size10Item).performClick();
        dialog.findViewById(R.id.rightButton).performClick();
        assertRow(settings, R.id.MIN_COUNT_TEXT, "Auto slide time (seconds)", "10");
        StartApp.settle(Duration.ofMillis(600));
        // The play-time row opens the same kind of dialog, and size8Item is chosen there.
        settings.findViewById(R.id.MAX_COUNT_LAYOUT).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.size8Item).performClick();
        dialog.findViewById(R.id.rightButton).performClick();

        // A restart: the process's values start over and the app start loads the saved ones.
        AppState.slideTimeSize = 3;
        // Both static values are put back to 3, so any 10 or 8 seen afterwards must come from the
        // saved settings.
        AppState.slidePlaySize = 3;
        Application app = RuntimeEnvironment.getApplication();
        // A new GalleryApplication's initialize is run on the Robolectric application and reloads
        // slideTimeSize from storage.
        new GalleryApplication().initialize(app);
        assertEquals(10, AppState.slideTimeSize);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        assertRow(again, R.id.MIN_COUNT_TEXT, "Auto slide time (seconds)", "10");
        // Only slideTimeSize is checked in AppState; the play time of 8 is checked on the new
        // screen's row.
        assertRow(again, R.id.MAX_COUNT_TEXT, "Slide play time (seconds)", "8");
    }

    /** The row holding the value view shows the title first and then the value. */
    private static void assertRow(SettingActivity settings, int valueId, String title, String value) {
        // The title is taken from the first child of the value view's parent, so each row's title
        // must come first in that parent.
        TextView valueView = settings.findViewById(valueId);
        ViewGroup row = (ViewGroup) valueView.getParent();
        View first = row.getChildAt(0);
        assertEquals(title, ((TextView) first).getText().toString());
        assertEquals(value, valueView.getText().toString());
    }
}
