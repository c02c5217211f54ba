/*
 * Drives the settings and subscription screens through a purchase made with the billing stub. Both
 * screens start in the unpaid state. After the test marks the monthly product as bought and each
 * screen is paused and resumed, they show the subscribed texts and layouts, and AppState.isVip is
 * set.
 */
package gallery.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.activity.SettingActivity;
import com.prisario.gallery.activity.SubscriptionManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import app.database.TestMedia;
import app.gallery.ops.AppState;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;
import app.resources.StringIds;
import billing.BillingManager;

/**
 * The purchase state as the app shows it: unpaid everywhere until a test's own purchase, which then
 * reaches the settings and the subscription screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionStateTest {
    @After
    public void unpaidAgain() {
        // BillingManager is one instance shared by every test, so the purchase is undone after
        // each test; otherwise later tests would start paid.
        BillingManager.getInstance().setPurchasedForTest("gallerymanager_subs_month", false);
    }

    @Test
    public void aPurchaseReachesTheSettingsAndSubscriptionScreens() throws Exception {
        TestMedia.setUp();
        // Robolectric reports external storage as mounted and gets its folder before either screen
        // is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // setup() takes each activity through create, start and resume, so its views are filled in
        // before they are read.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        ActivityController<SubscriptionManagerActivity> help =
                Robolectric.buildActivity(SubscriptionManagerActivity.class).setup();
        TextView status = settings.get().findViewById(LayoutIds.PERMISSION_TEXT);
        assertEquals(settings.get().getString(StringIds.UNSUBSCRIBED_STATUS), status.getText().toString());
        assertEquals(View.VISIBLE, help.get().findViewById(ResourceIds2.subscribeLayout).getVisibility());
        assertFalse(SubscriptionState.subscribed || AppState.isVip);
        for (int tab : new int[] {ResourceIds2.firstTab, ResourceIds2.secondTab, ResourceIds2.thirdTab}) {
            assertFalse(TextUtils.isEmpty(((TextView) help.get().findViewById(tab)).getText()));
        }

        // The product id must match the one the After method resets. This call tells the
        // registered listeners at once. The pause and resume that follow give each screen another
        // onResume before its views are checked.
        BillingManager.getInstance().setPurchasedForTest("gallerymanager_subs_month", true);
        settings.pause().resume();
        help.pause().resume();
        assertEquals(settings.get().getString(StringIds.SUBSCRIBED_STATUS), status.getText().toString());
        assertEquals(View.VISIBLE, help.get().findViewById(ResourceIds2.subscribedLayout).getVisibility());
        assertEquals(View.GONE, help.get().findViewById(ResourceIds2.subscribeLayout).getVisibility());
        assertTrue(AppState.isVip);
    }
}
