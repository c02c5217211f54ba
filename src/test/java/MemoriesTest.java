/*
 * Exercises the home tab's stories in Robolectric. openHomeTab seeds the start's photos plus three
 * older ones in a Party folder beside the pictures directory, opens the main screen and waits
 * until the list holds at least two stories. openStory then taps the first story and builds
 * MemoryPreviewActivity from the intent that tap started. The tests check the story count, that
 * the preview opens one music source and shows the pause icon, that play from the stopped panel
 * enables swiping, and that a rename reaches the database.
 */
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.MainActivity;
import com.prisario.gallery.activity.MemoryPreviewActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.viewpager.MyViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.database.MediaDbManager;
import app.gallery.ops.GallerySettings;
import gallery.album.AlbumListHelper;
import media.gallery.videomaker.slideshow.R;
import menu.ActionItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's stories (memories): built from the seeded photos of several dates and shown, and a
 * story opened from there plays the shipped music and can be renamed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemoriesTest {

    @After
    public void tearDown() {
        // The media-info provider set by the music test is static, so without this reset it would
        // carry into later tests.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void homeTabShowsTheStoriesBuiltFromPhotosOfSeveralDates() throws Exception {
        View home = openHomeTab();
        // Four Camera photos of today and three Party photos of three days ago: one story each.
        assertEquals(2, storyCount(home));
        assertEquals(View.VISIBLE, storyNames(home).get(0).getVisibility());
    }

    @Test
    public void storyPlaysTheShippedMusic() throws Exception {
        List<String> opened = new ArrayList<>();
        // Records every source the preview's player opens and answers each with a 2000 ms clip and
        // no preparation delay, so playback can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source.toString());
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        MemoryPreviewActivity story = openStory();
        ImageView play = story.findViewById(R.id.memory_preview_play_pause_button);
        // Exactly one opened source means the story loaded a single music track.
        assertEquals(1, opened.size());
        // The button drawn with the pause drawable means playback is running.
        assertEquals(R.drawable.themeview_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playFromTheStoppedPanelLetsThePhotosBeSwiped() throws Exception {
        View home = openHomeTab();
        MainActivity main = (MainActivity) home.getContext();
        storyNames(home).get(0).performClick();
        // As when the story screen comes back after its slideshow has ended.
        GallerySettings.getInstance().setMemoryPlay(true);
        MemoryPreviewActivity story = Robolectric.buildActivity(MemoryPreviewActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        assertTrue(story.findViewById(R.id.music_play_play).isShown());
        story.findViewById(R.id.music_play_play).performClick();
        // Pressing play must leave the pager scrollable, so the photos can be swiped.
        assertTrue(((MyViewPager) story.findViewById(R.id.multi_view_pager)).isScrollEnabled());
    }

    @Test
    public void renamingAStorySavesTheNameAndClosesTheDialog() throws Exception {
        MemoryPreviewActivity story = openStory();
        // Calls the menu handler directly with a rename item, anchored on the more button, instead
        // of opening the popup.
        story.onMenuItemClick(ActionItem.create(R.string.memory_rename), story.findViewById(R.id.memory_preview_more_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("Party night");
        dialog.findViewById(R.id.confirm_button).performClick();
        // Waits for the dialog to close before reading the stored stories.
        StartApp.waitUntil(() -> !dialog.isShowing());
        GroupEntity shown = story.getIntent().getParcelableExtra("group_entity");
        boolean saved = false;
        for (GroupEntity stored : MediaDbManager.getInstance().getStories()) {
            // A stored story matches when it has the shown story's album type and the new name;
            // the |= keeps any earlier match.
            saved |= stored.getAlbumType() == shown.getAlbumType() && "Party night".equals(stored.getBucketName());
        }
        assertTrue(saved);
        assertFalse(dialog.isShowing());
    }

    /** Seeds the start's photos plus three of three days ago in a third folder, and opens the home tab. */
    private static View openHomeTab() throws Exception {
        StartApp.prepare();
        // The Party folder is a sibling of the pictures directory, so its photos form their own
        // folder.
        String party = new File(AlbumListHelper.picturesDir).getParent() + "/Party";
        // Three days back puts these photos on a different date from the start's photos, which
        // gives the second story.
        long earlier = System.currentTimeMillis() - Duration.ofDays(3).toMillis();
        for (int i = 0; i < 3; i++) {
            // Each photo is one second older than the one before, so the three have distinct
            // times.
            StartApp.addPhoto(party, "PARTY_" + i + ".jpg", 0xff8844cc, earlier - i * 1000L);
        }
        MainActivity main = StartApp.open();
        ((ViewGroup) main.findViewById(R.id.navigationLayout)).getChildAt(2).performClick();
        View home = ((ViewGroup) main.findViewById(R.id.viewPager)).getChildAt(2);
        // Polls until the list holds two stories beyond its header, then settles so the rows are
        // laid out before callers read them.
        StartApp.waitUntil(() -> storyCount(home) >= 2);
        StartApp.settle(Duration.ofMillis(500));
        return home;
    }

    /** Taps the first story on the home tab and starts the preview it asks for. */
    private static MemoryPreviewActivity openStory() throws Exception {
        View home = openHomeTab();
        MainActivity main = (MainActivity) home.getContext();
        storyNames(home).get(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MemoryPreviewActivity story = Robolectric.buildActivity(MemoryPreviewActivity.class, next).setup().visible().get();
        StartApp.settle(Duration.ofMillis(1000));
        return story;
    }

    /** The stories the home tab's list holds, less its header entry. */
    private static int storyCount(View home) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // A list holding only its header gives 0; the max keeps an empty adapter's -1 at 0.
        return Math.max(0, list.getAdapter().getItemCount() - 1);
    }

    /** The shown story cells of the home tab (the rows holding a story name). */
    private static List<View> storyNames(View home) {
        List<View> cells = new ArrayList<>();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.storyName);
            // Counts only rows that are shown and hold a storyName TextView, so rows without one
            // and hidden rows are left out.
            if (name instanceof TextView && list.getChildAt(i).isShown()) {
                cells.add(list.getChildAt(i));
            }
        }
        return cells;
    }
}
