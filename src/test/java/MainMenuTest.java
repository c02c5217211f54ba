import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import media.gallery.videomaker.slideshow.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's menus: the photos tab's Settings opens the settings screen, and the home tab's
 * menu options opens the page's option list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuTest {

    @Test
    public void settingsAndMenuOptionsDoWhatTheySay() throws Exception {
        MainActivity main = StartApp.launch();
        StartApp.photosPage(main).findViewById(R.id.menu_button).performClick();
        tap(latestPopup(), main.getString(R.string.settings));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(2).performClick();
        StartApp.settle(Duration.ofMillis(600));
        View home = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(2);
        home.findViewById(R.id.menuButton).performClick();
        PopupWindow menu = latestPopup();
        tap(menu, main.getString(R.string.menuOptions));
        PopupWindow options = latestPopup();
        assertNotSame(menu, options);
        assertTrue(options.isShowing());
        options.dismiss();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Clicks the popup's entry with the given text. */
    private static void tap(PopupWindow popup, String text) {
        View entry = find(popup.getContentView(), text);
        if (entry == null) {
            throw new AssertionError("no entry " + text);
        }
        entry.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
