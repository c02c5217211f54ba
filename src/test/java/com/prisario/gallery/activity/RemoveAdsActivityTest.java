/*
 * A Robolectric test of the purchase screen against the purchase state held by BillingManager. The
 * screen is first built unpaid, and its icon and flipper page are checked. The lifetime product is
 * then marked bought, and the screen must update without being rebuilt. The After method marks the
 * product unpaid again, because the state sits on the shared getInstance object and would
 * otherwise carry into later tests.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.database.TestMedia;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import billing.BillingManager;

/** The purchase screen reads the store: unpaid shows the locked plan, a bought lifetime plan the unlocked one. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {
    @After
    public void unpaidAgain() {
        // JUnit runs this even when the test fails, so the bought state is always reset.
        BillingManager.getInstance().setPurchasedForTest("gallerymanager_lifetime_vip", false);
    }

    @Test
    public void showsLockedUntilTheLifetimePlanIsBought() throws Exception {
        TestMedia.setUp();
        // External storage is mounted before the activity is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        ImageView vipIcon = screen.findViewById(ResourceIds2.res_Z);
        // getCreatedFromResId tells which drawable resource the icon was loaded from; unpaid, it
        // is drawablelowerV4.
        assertEquals(ResourceIds.drawablelowerV4, shadowOf(vipIcon.getDrawable()).getCreatedFromResId());
        // While unpaid, the flipper shows its child 1.
        assertEquals(1, ((ViewFlipper) screen.findViewById(ResourceIds2.res_kc)).getDisplayedChild());

        BillingManager.getInstance().setPurchasedForTest("gallerymanager_lifetime_vip", true);
        // The purchase change reaches the screen through posted main-thread work, which idle runs
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResourceIds.drawablelowerW4, shadowOf(vipIcon.getDrawable()).getCreatedFromResId());
        // Once bought, the icon switches to drawablelowerW4 and the view res_Dd is hidden.
        assertEquals(View.GONE, screen.findViewById(ResourceIds2.res_Dd).getVisibility());
    }
}
