package app.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.files.PathHelper;
import app.operation.callback.OperationCallback;
import app.task.TaskScheduler;

/** A move into an album as moveToAlbum runs it: a name clash is skipped, never overwritten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperationTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void moveSkipsANameClashAndReportsTheRest() throws Exception {
        File camera = tmp.newFolder("Camera");
        File album = tmp.newFolder("Trip");
        File a = write(new File(camera, "a.jpg"), "a");
        File b = write(new File(camera, "b.jpg"), "b");
        File clash = write(new File(album, "b.jpg"), "old");
        List<OperationItem> items = new ArrayList<>(Arrays.asList(new MoveItem(image(a)), new MoveItem(image(b))));
        List<String> sources = new ArrayList<>();
        int[] done = {-1};

        OperationTask task = new OperationTask(RuntimeEnvironment.getApplication(), items);
        task.setOperationCallback(new OperationCallback() {
            @Override
            public void onPrepare(Context context, OperationItem item) {
                ImageEntity image = (ImageEntity) item.getData();
                image.setPath(PathHelper.buildAlbumPath(image.getPath(), album.getPath()));
            }

            @Override
            public void onResult(Context context, OperationItem item, boolean suc) {
                if (suc) {
                    sources.add(item.getSourcePath());
                }
            }
        });
        task.setResultCallback(new OperationTask.ResultCallback() {
            @Override
            public void onComplete(List<OperationItem> operationItems, int doneCount) {
                done[0] = doneCount;
            }
        });
        TaskScheduler.getInstance().submit(task).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, done[0]);
        assertEquals(Arrays.asList(a.getPath()), sources);
        assertFalse(a.exists());
        assertTrue(new File(album, "a.jpg").isFile());
        assertTrue(b.isFile());
        assertEquals("old", new String(Files.readAllBytes(clash.toPath())));
    }

    private static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static ImageEntity image(File file) {
        ImageEntity image = new ImageEntity();
        image.setPath(file.getPath());
        return image;
    }
}
