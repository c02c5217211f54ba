/*
 * Drives the main screen's home tab in Robolectric: a click on the bottom bar's third entry turns
 * the pager to the home page, and its menu button opens a popup. Picking the options entry must
 * then open a second, different popup that is showing. Each popup is read from the application
 * shadow's latest popup window, so each lookup must come right after the click that opens it.
 */
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisario.gallery.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import media.gallery.videomaker.slideshow.R;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's menus: the home tab's menu options opens the page's option list (the photos
 * tab's Settings is in PhotosTabJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuTest {

    @Test
    public void homeMenuOptionsOpensTheOptionList() throws Exception {
        MainActivity main = StartApp.launch();
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(2).performClick();
        // Lets the tab switch run before the pager's third child is read as the home page.
        StartApp.settle(Duration.ofMillis(600));
        View home = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(2);
        home.findViewById(R.id.menuButton).performClick();
        PopupWindow menu = latestPopup();
        PhotosUi.pickMenuItem(R.string.menuOptions);
        PopupWindow options = latestPopup();
        // The latest popup changes only if the pick opened a new window, so seeing the same object
        // means the option list never appeared.
        assertNotSame(menu, options);
        assertTrue(options.isShowing());
        options.dismiss();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
