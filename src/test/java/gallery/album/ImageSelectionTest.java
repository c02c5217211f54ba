/*
 * Drives one ImageSelection through a listener that records the reported count. It checks that a
 * second object with an already selected path is not counted twice, that the latest pick stays
 * current after a deselect, and that leaving selection mode empties the selection.
 */
package gallery.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The selection rules: a reselected image becomes the latest pick, leaving selection mode clears. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectionTest {

    private static ImageEntity image(String path) {
        ImageEntity image = new ImageEntity();
        image.setPath(path);
        return image;
    }

    @Test
    public void selectDeselectAndLeaveSelectionMode() {
        ImageEntity a = image("/p/a.jpg");
        ImageEntity b = image("/p/b.jpg");
        ImageEntity c = image("/p/c.jpg");
        // Starts at -1 so a check can tell whether onCountChanged ever ran. It is an array so the
        // anonymous listener can write to it.
        int[] count = {-1};
        ImageSelection selection = new ImageSelection();
        selection.setListener(new ImageSelection.SelectionListener() {
            public void onSelectionDone() {
            }

            public void onCountChanged(int n) {
                count[0] = n;
            }

            public void onSelectingChanged(boolean selecting) {
            }
        });
        selection.setSelecting(true);
        selection.setItemSelected(a, true);
        selection.setItemSelected(b, true);
        // A new object with a's path counts as a: the count stays 2, and a becomes the last pick
        // again although b was picked after it.
        selection.setItemSelected(image("/p/a.jpg"), true);
        assertEquals(2, count[0]);
        assertEquals("/p/a.jpg", selection.getLastSelected().getPath());

        // b is already selected, so only c adds to the count, taking it from 2 to 3.
        selection.setItemsSelected(Arrays.asList(b, c), true);
        assertEquals(3, count[0]);
        selection.setItemSelected(b, false);
        assertFalse(selection.isSelected(b));
        assertTrue(selection.containsAllSelected(Arrays.asList(a, c)));
        assertSame(c, selection.getLastSelected());

        selection.setSelecting(false);
        assertEquals(0, selection.getSelected().size());
        assertEquals(null, selection.getLastSelected());
    }
}
