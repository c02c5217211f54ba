/*
 * Serves a two-entry gifts.json from a local server and points GiftPreferences at it. It then
 * calls InstalledAppListener with an AppHolder.State and waits until the AppWallManager data
 * source holds the served list. Finally it installs one of the packages in the shadow
 * PackageManager and broadcasts ACTION_PACKAGE_ADDED, and only that gift must turn installed.
 * tearDown stops the server.
 */
package app.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.nio.file.Files;
import java.util.List;

import loader.GiftPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.database.TestMedia;
import app.util.AppHolder;
import server.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppListenerTest {
    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private LocalFileServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static GiftEntity gift(GiftDataSource source, int index) {
        // The identity query function hands back the whole gift list. Its raw result is cast to
        // the entity list.
        return ((List<GiftEntity>) source.query(gifts -> gifts)).get(index);
    }

    private static boolean servedListHeld(GiftDataSource source) {
        // Checks both the count and the second package name, so the wait below ends only on the
        // served list and not on just any two-entry list.
        return source.getGiftCount() == 2 && "com.example.two".equals(gift(source, 1).getPackageName());
    }

    @Test
    public void marksAGiftInstalledWhenItsPackageIsAdded() throws Exception {
        Application app = TestMedia.setUp();
        Files.writeString(serverRoot.newFile("gifts.json").toPath(),
                "{\"gifts\":[{\"package\":\"com.example.one\",\"link\":\"market://details?id=com.example.one\"},"
                        + "{\"package\":\"com.example.two\"}]}");
        server = LocalFileServer.start(serverRoot.getRoot());
        // Must be set before the listener call below, which leads to the request, so that the
        // request goes to the local server.
        GiftPreferences.setBaseUrl(server.getBaseUrl());
        GiftDataSource source = AppWallManager.getInstance().getDataSource();

        // The app's start turned the wall on; its first started screen asks the server for the list.
        InstalledAppListener.INSTANCE.onInstalledAppsChanged(new AppHolder.State(app, 1, 1));
        // Polls up to 250 times, sleeping 20 ms and draining the main looper each time (about five
        // seconds). The asserts after the loop fail if the list never arrived.
        for (int i = 0; i < 250 && !servedListHeld(source); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, source.getGiftCount());
        assertFalse(gift(source, 0).isInstalled());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.one";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The package is added to the shadow package manager before the broadcast, so a lookup of
        // it succeeds while the broadcast is handled.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.one")));
        // Draining the main looper delivers the broadcast to its receivers before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(gift(source, 0).isInstalled());
        // Only the gift whose package matches the broadcast changes. The other one stays not
        // installed.
        assertFalse(gift(source, 1).isInstalled());
    }
}
