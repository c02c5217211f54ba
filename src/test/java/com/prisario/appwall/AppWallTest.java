/*
 * Serves a two-gift list locally and marks the purchase, so that the settings screen shows the
 * wall entry. It opens SettingActivity and waits until the AppWallManager data source holds the
 * last served package. It then taps UPDATE_LAYOUT, builds AppWallActivity from the intent that tap
 * started, and checks that the wall's list adapter holds both package names in the order served.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.prisario.gallery.activity.SettingActivity;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.database.TestMedia;
import app.resources.LayoutIds;
import billing.BillingManager;
import loader.GiftPreferences;
import media.gallery.videomaker.slideshow.R;
import server.LocalFileServer;

/** The app wall from the start: with the local server serving a gift list, the wall lists it. */
@RunWith(RobolectricTestRunner.class)
public class AppWallTest {
    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private LocalFileServer server;

    @After
    public void tearDown() {
        server.stop();
        // The purchase flag lives on the BillingManager singleton, so it is cleared here so that
        // it does not leak into other tests.
        BillingManager.getInstance().setPurchasedForTest("gallerymanager_lifetime_vip", false);
    }

    @Test
    public void theWallListsTheServedGifts() throws Exception {
        TestMedia.setUp();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage with a registered directory, for the screens built below.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        Files.writeString(serverRoot.newFile("gifts.json").toPath(),
                "{\"gifts\":[{\"package\":\"com.example.notes\",\"link\":\"market://details?id=com.example.notes\"},"
                        + "{\"package\":\"com.example.maps\"}]}");
        server = LocalFileServer.start(serverRoot.getRoot());
        GiftPreferences.setBaseUrl(server.getBaseUrl());
        // The wall's entry in the settings is offered to a paying user.
        BillingManager.getInstance().setPurchasedForTest("gallerymanager_lifetime_vip", true);

        // visible() attaches the window. Without it, isShown could not return true.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().visible().get();
        // Waits for the second package, not the first, so the whole list has loaded. The limit is
        // 250 rounds of 20 ms, about five seconds.
        for (int i = 0; i < 250 && !names(AppWallManager.getInstance()).contains("com.example.maps"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(settings.findViewById(LayoutIds.UPDATE_LAYOUT).isShown());
        settings.findViewById(LayoutIds.UPDATE_LAYOUT).performClick();
        // Robolectric records the intent instead of launching the activity, so the test builds the
        // wall from that intent itself.
        Intent wall = shadowOf(settings).getNextStartedActivity();
        AppWallActivity screen = Robolectric.buildActivity(AppWallActivity.class, wall).setup().get();

        ListAdapter list = ((ListView) screen.findViewById(R.id.app_wall_list)).getAdapter();
        assertEquals(2, list.getCount());
        // The adapter's items are the package name strings, in the same order as in gifts.json.
        assertEquals("com.example.notes", list.getItem(0));
        assertEquals("com.example.maps", list.getItem(1));
    }

    private static List<String> names(AppWallManager wall) {
        List<String> out = new ArrayList<>();
        for (GiftEntity gift : (List<GiftEntity>) wall.getDataSource().query(gifts -> gifts)) {
            out.add(gift.getPackageName());
        }
        return out;
    }
}
