/*
 * Runs DownloadTask against a LocalFileServer rooted in a temporary folder and checks two things:
 * the result code the listener's onEnd reports, and what ends up at the save path. Each test gets
 * a fresh server in setUp, and tearDown stops it. The download helper runs the task on the test
 * thread and then drains the main looper, so the listener calls queued there have run before the
 * asserts read results.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.callback.DownloadListener;
import server.LocalFileServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private LocalFileServer server;
    /**
     * Result codes in call order. Each test expects exactly one entry per download, so a second
     * onEnd call would fail the list comparison.
     */
    private final List<Integer> results = new ArrayList<>();
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(String url) {
        }

        @Override
        public void onProgress(String url, long currentByte, long totalByte) {
        }

        @Override
        public void onEnd(String url, int resultCode) {
            results.add(resultCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The server's root is the "server" subfolder, so a file written to server/theme.zip is
        // served at the base URL plus "theme.zip".
        server = LocalFileServer.start(folder.newFolder("server"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void download(String name, File target) {
        // run() is called directly instead of on an executor, so the transfer is over before the
        // looper is idled.
        DownloadTask.create(listener, new DownloadRequest(server.getBaseUrl() + name, target.getPath())).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void writesTheServedFileToTheSavePath() throws Exception {
        byte[] content = new byte[50000];
        // The fixed seed gives the same 50000 bytes on every run, and the byte-for-byte comparison
        // below catches any truncation or corruption.
        new Random(1).nextBytes(content);
        Files.write(new File(folder.getRoot(), "server/theme.zip").toPath(), content);
        // The "saved" folder does not exist yet, so this test also requires the task to create the
        // missing parent directory.
        File target = new File(folder.getRoot(), "saved/theme.zip");

        download("theme.zip", target);

        assertEquals(List.of(DownloadListener.RESULT_OK), results);
        assertArrayEquals(content, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aMissingFileFailsAndLeavesNothing() {
        // Nothing is written under server/, so the request finds no file. The test requires
        // RESULT_FAILED and also that no file at all, empty or partial, is left at the save path.
        File target = new File(folder.getRoot(), "saved/none.zip");

        download("none.zip", target);

        assertEquals(List.of(DownloadListener.RESULT_FAILED), results);
        assertFalse(target.exists());
    }
}
