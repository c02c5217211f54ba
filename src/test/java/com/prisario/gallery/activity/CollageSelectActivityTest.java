/*
 * Syncs the sample media and opens CollageSelectDialog on a plain AppCompatActivity. Tapping the
 * collage option yields the launch intent, which must carry a limit of 9, and
 * CollageSelectActivity is built from that intent. The test opens the Trip album row, taps add
 * twice on the first image cell, and expects that cell's count to read "2" with its count
 * container visible.
 */
package com.prisario.gallery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.database.MediaSyncManager;
import app.database.TestMedia;
import app.dialog.CollageSelectDialog;
import app.resources.ResourceIds2;
import app.resources.ViewIds;

/** The collage picker, opened from the collage dialog: open an album, add one image twice, and its row counts two. */
@RunWith(RobolectricTestRunner.class)
public class CollageSelectActivityTest {

    /**
     * Up to 250 rounds: drain the main looper, scan the RecyclerView's current children for a view
     * with textId whose text matches, then sleep 20 ms. A null text matches any row that has that
     * view. Only rows that are laid out are seen. After about five seconds it throws an
     * AssertionError.
     */
    private static View waitForRow(RecyclerView list, int textId, String text) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView view = list.getChildAt(c).findViewById(textId);
                if (view != null && (text == null || text.contentEquals(view.getText()))) {
                    return list.getChildAt(c);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void addingAnImageTwiceCountsItTwice() throws Exception {
        TestMedia.setUp();
        TestMedia.addSampleMedia();
        // Blocks until the sync has put the sample media into the database, so the picker has
        // albums to show.
        MediaSyncManager.getInstance().fullSync().get();
        // Opened as the photos tab's collage dialog opens it.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CollageSelectDialog dialog = new CollageSelectDialog(host);
        dialog.show();
        dialog.findViewById(ResourceIds2.collage_option).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The dialog must put a limit of 9 on the intent.
        assertEquals(9, opened.getIntExtra(CollageSelectActivity.EXTRA_LIMIT, 0));
        CollageSelectActivity activity = Robolectric.buildActivity(CollageSelectActivity.class, opened).setup().get();
        RecyclerView list = activity.findViewById(com.prisario.photoeditor.R.id.collage_select_list);

        waitForRow(list, ViewIds.collage_group_name, "Trip").performClick();
        // With null text, this picks the first row that has a count view, which is the first image
        // cell once Trip is open.
        View image = waitForRow(list, ViewIds.collage_image_count, null);
        // The add button shows its word on the cell.
        assertEquals(image.findViewById(ViewIds.collage_image_add), TestMedia.findText(image, activity.getString(com.prisario.photoeditor.R.string.add)));
        image.findViewById(ViewIds.collage_image_add).performClick();
        image.findViewById(ViewIds.collage_image_add).performClick();
        // Drains the main looper so the updates the two clicks queued have run before the count is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView count = image.findViewById(ViewIds.collage_image_count);
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, image.findViewById(ViewIds.collage_image_count_container).getVisibility());
    }
}
