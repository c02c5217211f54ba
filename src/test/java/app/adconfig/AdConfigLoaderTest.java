/*
 * Runs AdConfigLoader against a LocalFileServer that serves the temporary folder, with
 * TextHelper's base URL pointed at that server. The server holds one file, "ads", which is the key
 * the anonymous AdConfigSource returns. The callback of that source records each reported config
 * in reported. The cache file is computed the same way for both tests, and each test differs only
 * in whether that file exists before load. setUp attaches the application before the server and
 * base URL are set, and tearDown stops the server after every test.
 */
package app.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdConfigSource;
import app.text.TextHelper;
import app.util.AppHolder;
import server.LocalFileServer;
import util.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {
    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();
    private LocalFileServer server;
    /**
     * Filled by the loader's callback; the tests check only its size.
     */
    private final List<AdConfig> reported = new ArrayList<>();
    private File cache;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.getInstance().attach(app);
        // Serves the contents of the temporary folder, so the "ads" file written below is what the
        // loader fetches.
        server = LocalFileServer.start(serverRoot.getRoot());
        TextHelper.setBaseUrl(app, server.getBaseUrl());
        Files.writeString(serverRoot.newFile("ads").toPath(), "{\"enableOfficialAds\":true}");
        // The cache path is FileUtil's root path plus "adv/" plus the encoded form of the key
        // "ads".
        cache = new File(FileUtil.getRootPath() + "adv/" + FileUtil.encodeFileName("ads", true));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load() {
        new AdConfigLoader(new AdConfigSource() {
            @Override
            public String getConfigKey() {
                return "ads";
            }

            @Override
            public ConfigCallback getCallback() {
                return (session, config) -> reported.add(config);
            }
        }).run();
        // Runs callbacks posted to the main looper, so anything the loader reports is in reported
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fetchesFromTheServerCachesAndReportsWhenNothingIsCached() throws Exception {
        load();

        assertEquals(1, reported.size());
        // With no cache present, the server's body is written to the cache unchanged and reported
        // once.
        assertEquals("{\"enableOfficialAds\":true}", Files.readString(cache.toPath()));
    }

    @Test
    public void aCachedConfigWinsOverTheServer() throws Exception {
        // Creates the cache file first; assertTrue confirms ensureFile reported success before the
        // write.
        assertTrue(FileUtil.ensureFile(cache.getPath(), true));
        Files.writeString(cache.toPath(), "{\"enableOfficialAds\":false}");

        load();

        // With the cache present, the callback never runs, even though the server still serves the
        // file.
        assertEquals(0, reported.size());
    }
}
