/*
 * Drives the slideshow editor's theme, filter, music, sticker and text screens end to end under
 * Robolectric. Before each test, SlideshowTestSteps sets up three photos and a LocalFileServer
 * serves a temporary folder whose base URL is given to AlbumOrderStore; serverFile writes what
 * that server returns. Each test opens the editor through the photo picker, clicks one of its
 * buttons, builds the started screen from the recorded intent, works its views and hands the
 * screen's result back with receiveResult, then checks SlideshowDataManager or the editor's views.
 * The main looper is run by hand after clicks so that posted work and loads finish before
 * assertions. After each test the server stops and MediaHelper's static theme state is reset
 * through reflection.
 */
package com.prisario.gallery.slideshow.activity;

import static com.prisario.gallery.slideshow.activity.SlideshowTestSteps.pause;
import static com.prisario.gallery.slideshow.activity.SlideshowTestSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.module.media.MediaHelper;
import com.prisario.gallery.util.AlbumOrderStore;
import com.prisario.mediasdk.common.theme.ThemeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.database.TestMedia;
import media.gallery.videomaker.slideshow.R;
import server.LocalFileServer;

/**
 * The slideshow editor's theme, filter, music, sticker and text screens, each reached from the
 * editor with three photos, their edits coming back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowEditScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Serves files from the "server" folder under the temporary folder; a missing file is how
     * tests model a list the server does not have yet.
     */
    private LocalFileServer server;

    @Before
    public void setUp() throws Exception {
        SlideshowTestSteps.setUpPhotos(3, null);
        // The server folder is made inside the rule's temporary folder, so each test starts with
        // nothing served.
        server = LocalFileServer.start(folder.newFolder("server"));
        AlbumOrderStore.getInstance().setServerUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        // Stopped first so no request from this test reaches the next one.
        server.stop();
        // The theme list is process-wide: the next test starts from the built-in themes again.
        for (String name : new String[] {"entities", "onlineRequested"}) {
            // Sets the static field "entities" to null and "onlineRequested" to false through
            // reflection, so the next test loads its themes from scratch.
            Field field = MediaHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("entities") ? null : Boolean.FALSE);
        }
    }

    private File serverFile(String path, String text) throws Exception {
        // The path is relative to the served folder, so "theme/themes.json" is answered under the
        // server's base URL plus that path.
        File file = new File(folder.getRoot(), "server/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Picks the three photos in SelectImageActivity and opens the editor it starts. */
    private static SlideshowEditorActivity openEditorWithThreePhotos() throws Exception {
        // Opens the picker with open_type 0 and runs it through setup, so its views exist before
        // the photos are looked up.
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectImageActivity.class).putExtra("open_type", 0)).setup().get();
        ViewPager pager = picker.findViewById(R.id.viewpager);
        // The photo grid sits in the first page of the picker's pager.
        RecyclerView photos = ((View) pager.getChildAt(0)).findViewById(R.id.recyclerview);
        waitFor("photos listed", () -> photos.getChildCount() >= 3);
        // Clicks the first three photos in order, letting the main looper run 100 ms of posted
        // work after each click before the next.
        for (int i = 0; i < 3; i++) {
            photos.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Next starts the editor; its intent is read back from the picker's shadow and used to
        // build the editor.
        picker.findViewById(R.id.tv_next).performClick();
        waitFor("next step", () -> shadowOf(picker).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(SlideshowEditorActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aThemeChosenInTheThemeListIsApplied() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_theme).performClick();
        RecyclerView inline = editor.themeRecyclerView;
        // Scrolls the inline theme strip to its end so its last item is laid out and can be
        // clicked; that item opens the full theme list.
        inline.scrollToPosition(inline.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        inline.getChildAt(inline.getChildCount() - 1).performClick();
        Intent all = shadowOf(editor).getNextStartedActivity();
        assertEquals(AllThemeActivity.class.getName(), all.getComponent().getClassName());

        // Built from the recorded intent, so the screen gets the extras the editor sent.
        AllThemeActivity themes = Robolectric.buildActivity(AllThemeActivity.class, all).setup().get();
        RecyclerView tabs = themes.findViewById(R.id.theme_recyclerview);
        // The second tab is Birthday.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = themes.findViewById(R.id.theme_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // The second fragment in the manager is taken as the Birthday page that the tab click
        // selected.
        View page = themes.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView list = page.findViewById(R.id.theme_list);
        list.getChildAt(0).performClick();
        assertTrue(themes.isFinishing());
        // The chosen theme travels in the result intent while the result code is RESULT_CANCELED;
        // the editor is given both as they are.
        Intent chosen = shadowOf(themes).getResultIntent();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(themes).getResultCode());

        pause();
        // Passing the recorded intent lets Robolectric match the result to the editor's request.
        shadowOf(editor).receiveResult(all, shadowOf(themes).getResultCode(), chosen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The strip counts as updated once its selected position is the index of BIRTHDAY_ONE in
        // the full theme list.
        SlideshowEntity birthdayOne = MediaHelper.findTheme(ThemeEnum.BIRTHDAY_ONE.getId());
        waitFor("theme applied", () -> editor.themeAdapter.getSelectedPosition()
                == MediaHelper.getSlideshowEntities().indexOf(birthdayOne));
        assertEquals(ThemeEnum.BIRTHDAY_ONE, editor.previewView.getMediaConfig().getTheme());
    }

    @Test
    public void downloadedThemesListWhatTheServerOffers() throws Exception {
        // One server theme whose cover is a path relative to the theme folder.
        serverFile("theme/themes.json", "[{\"name\":\"Sea trip\",\"theme\":\"TRAVEL_ONE\",\"cover\":\"sea.webp\"}]");
        DownloadThemeActivity activity = Robolectric.buildActivity(DownloadThemeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        // Polls until the loaded theme list holds the server's entry, looking only at as many
        // entries as the grid shows.
        waitFor("server themes", () -> {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                if ("Sea trip".equals(MediaHelper.getSlideshowEntities().get(i).getResName())) {
                    return true;
                }
            }
            return false;
        });
        // The server theme is expected last, after the built-in ones, so the grid is scrolled
        // there to lay out that row.
        int last = grid.getAdapter().getItemCount() - 1;
        grid.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        View item = grid.getLayoutManager().findViewByPosition(last);
        assertEquals("Sea trip", ((TextView) item.findViewById(R.id.tv_theme_name)).getText().toString());
        // The cover's relative name is resolved against the server's theme folder, giving base URL
        // plus "theme/sea.webp".
        assertEquals(server.getBaseUrl() + "theme/sea.webp", MediaHelper.getSlideshowEntities().get(last).getResRequestPath());
    }

    @Test
    public void themesTheServerOffersComeIntoTheEditorsStrip() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_theme).performClick();
        boolean[] refreshed = {false};
        // onChanged only fires on a full data change, which is what this test waits for.
        editor.themeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // The list asked for when the strip opened was not there; the next request finds it.
        Field requested = MediaHelper.class.getDeclaredField("onlineRequested");
        requested.setAccessible(true);
        // Opening the strip starts a request for a list the server does not have yet; the test
        // waits until onlineRequested falls back to false, meaning that request is done.
        waitFor("first request failed", () -> {
            try {
                return !requested.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // Only the built-in themes are in the strip at this point.
        int builtIn = editor.themeAdapter.getItemCount();
        serverFile("theme/themes.json", "[{\"name\":\"Sea trip\",\"theme\":\"TRAVEL_ONE\",\"cover\":\"sea.webp\"}]");
        refreshed[0] = false;
        // Calling getSlideshowEntities again with the list now served starts the second request,
        // whose result should refresh the strip.
        MediaHelper.getSlideshowEntities();
        waitFor("strip refreshed", () -> refreshed[0]);
        // One server theme added to the built-in ones: for example 10 built-in themes give 11
        // items.
        assertEquals(builtIn + 1, editor.themeAdapter.getItemCount());
    }

    /**
     * In the filter screen, picks the second clip, drags it to the front when asked, gives it the
     * third filter (Cool) and saves; returns the editor's clips.
     */
    private static java.util.List<com.prisario.mediasdk.module.entity.MediaEditItem> giveTheSecondClipCool(
            SlideshowEditorActivity editor, boolean draggedToFront) {
        // The filter screen is built from the intent the editor started, and the looper runs 400
        // ms so its clips and filters are laid out.
        editor.findViewById(R.id.btn_filter).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        EditFilterActivity filters = Robolectric.buildActivity(EditFilterActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        RecyclerView clips = filters.findViewById(R.id.clip_recycler);
        // Selects the second clip as the one to edit before any drag.
        clips.getChildAt(1).performClick();
        if (draggedToFront) {
            ((com.prisario.gallery.slideshow.adapter.ClipAdapter) clips.getAdapter()).onItemMove(1, 0);
        }
        // Runs 100 ms of posted work so the selection and any move reach the preview before the
        // filter is chosen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = filters.findViewById(R.id.transition_recycer);
        // The third filter in the list, taken as Cool, is applied to the clip being edited.
        list.getChildAt(2).performClick();
        shadowOf(filters).clickMenuItem(R.id.agree_save);
        assertTrue(filters.isFinishing());

        // The result carries no intent; the editor reads the changed clips from
        // SlideshowDataManager.
        shadowOf(editor).receiveResult(open, shadowOf(filters).getResultCode(), null);
        return com.prisario.gallery.slideshow.manager.SlideshowDataManager.getInstance().getMediaList();
    }

    @Test
    public void aFilterChosenForOneClipIsKeptForItAndComesBackToTheEditor() throws Exception {
        java.util.List<com.prisario.mediasdk.module.entity.MediaEditItem> items = giveTheSecondClipCool(openEditorWithThreePhotos(), false);
        assertEquals(com.prisario.mediasdk.module.effect.filter.type.FilterType.COOL, items.get(1).getFilter().getFilterType());
        assertEquals(com.prisario.mediasdk.module.effect.filter.type.FilterType.NONE, items.get(0).getFilter().getFilterType());
        assertEquals(com.prisario.mediasdk.module.effect.filter.type.FilterType.NONE, items.get(2).getFilter().getFilterType());
    }

    @Test
    public void aFilterChosenAfterTheClipIsDraggedIsKeptForThatClip() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        // The second clip's path before the drag identifies it after it has moved to the front.
        String second = com.prisario.gallery.slideshow.manager.SlideshowDataManager.getInstance().getMediaList().get(1).getPath();
        java.util.List<com.prisario.mediasdk.module.entity.MediaEditItem> items = giveTheSecondClipCool(editor, true);
        // After the drag from 1 to 0 the edited clip is first, and the filter must follow it there
        // rather than stay at index 1.
        assertEquals(second, items.get(0).getPath());
        assertEquals(com.prisario.mediasdk.module.effect.filter.type.FilterType.COOL, items.get(0).getFilter().getFilterType());
        assertEquals(com.prisario.mediasdk.module.effect.filter.type.FilterType.NONE, items.get(1).getFilter().getFilterType());
    }

    @Test
    public void theFilterListShowsUnderTheTitleBarAboveTheClipPanel() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_filter).performClick();
        EditFilterActivity filters = Robolectric.buildActivity(EditFilterActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The filter list must be fully visible: its visible rectangle is as tall as the view, so
        // nothing overlaps or clips it.
        View list = filters.findViewById(R.id.transition_recycer);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(list.getGlobalVisibleRect(shown));
        assertEquals(list.getHeight(), shown.height());
        // The screen's own bar holds its title, in white on the dark screen, and Save.
        androidx.appcompat.widget.Toolbar bar = ((com.prisario.gallery.view.CustomToolbarLayout)
                filters.findViewById(R.id.custom_toolbar_layout)).getToolbar();
        assertEquals(filters.getString(R.string.afilter_title), bar.getTitle().toString());
        assertTrue(bar.getMenu().findItem(R.id.agree_save) != null);
        // The toolbar's title is the last TextView among its children; if none were found the
        // colour check would fail on null.
        TextView title = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) {
                title = (TextView) bar.getChildAt(i);
            }
        }
        assertEquals(android.graphics.Color.WHITE, title.getCurrentTextColor());
    }

    /** Writes a mono 8 kHz 8-bit PCM WAV of the given length, each second's samples of one value. */
    private static File writeWav(File file, int seconds) throws Exception {
        // At 8000 one-byte samples per second, 10 s give 80000 data bytes after the 44-byte
        // header.
        int length = 8000 * seconds;
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(44 + length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // A standard RIFF/WAVE header: the RIFF size is 36 plus the data size, then a 16-byte fmt
        // chunk with PCM format 1, one channel, 8000 Hz, 8000 bytes per second, block align 1 and
        // 8 bits per sample, then the data chunk's size.
        out.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(length);
        for (int i = 0; i < length; i++) {
            // Every sample is its second's number, so second 0 is all 0s and second 2 all 2s,
            // which lets a cut's start be read from its first sample.
            out.put((byte) (i / 8000));
        }
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), out.array());
        return file;
    }

    private static AddMusicActivity openMusic(SlideshowEditorActivity editor) {
        // Every media player in the test reports a 10000 ms duration with no preparation delay,
        // whatever the file.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(10000, 0));
        editor.findViewById(R.id.btn_music).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        return Robolectric.buildActivity(AddMusicActivity.class, open).setup().get();
    }

    private static RecyclerView musicList(androidx.fragment.app.Fragment fragment) {
        return fragment.getView().findViewById(R.id.music_list);
    }

    /** Confirms the chosen range and hands the cut music back to the editor. */
    private static com.prisario.mediasdk.module.entity.MediaClip confirm(SlideshowEditorActivity editor, AddMusicActivity music) throws Exception {
        // Cutting runs in the background, so the test waits until the music screen finishes before
        // taking its result.
        music.findViewById(R.id.btn_music_confirm).performClick();
        waitFor("music cut", music::isFinishing);
        // The result goes back under a fresh intent for AddMusicActivity; the editor stores the
        // cut track, which SlideshowDataManager then returns.
        shadowOf(editor).receiveResult(new Intent(editor, AddMusicActivity.class), shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        return com.prisario.gallery.slideshow.manager.SlideshowDataManager.getInstance().getMusic();
    }

    @Test
    public void aTrackFromTheDeviceBecomesTheMusicTrimmedToTheChosenRange() throws Exception {
        // A 10 s WAV on external storage, added to the audio media store so the library page lists
        // it.
        File song = writeWav(new File(Environment.getExternalStorageDirectory(), "Music/song.wav"), 10);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Audio.Media.DATA, song.getPath());
        values.put(android.provider.MediaStore.Audio.Media.DURATION, 10000);
        values.put(android.provider.MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
        TestMedia.resolver().insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        AddMusicActivity music = openMusic(editor);

        LibraryMusicFragmentHolder holder = new LibraryMusicFragmentHolder(music);
        // Waits until the library fragment exists with its view and lists exactly the one device
        // track.
        waitFor("device audio", () -> holder.list() != null && holder.list().getChildCount() == 1);
        holder.list().getChildAt(0).performClick();
        // The shown name is the file name without its extension.
        assertEquals("song", ((TextView) music.findViewById(R.id.tv_music_name)).getText().toString());

        // From 00:02.0 to 00:08.0 in the time popup.
        music.findViewById(R.id.rl_start_time).performClick();
        ((android.widget.EditText) music.view.findViewById(R.id.sec_edit)).setText("02");
        ((android.widget.EditText) music.view.findViewById(R.id.bottom_sec_edit)).setText("08");
        // Confirms the range 00:02 to 00:08 typed into the popup's start and end seconds.
        music.view.findViewById(R.id.rl_ok).performClick();
        // The shown length is end minus start: 8 minus 2 seconds gives 00:06.
        assertEquals("00:06", ((TextView) music.findViewById(R.id.tv_select_time)).getText().toString());

        com.prisario.mediasdk.module.entity.MediaClip clip = confirm(editor, music);
        // The cut file is a WAV whose length is the header plus six seconds of samples: 44 plus
        // 48000 bytes.
        byte[] cut = Files.readAllBytes(new File(clip.getPath()).toPath());
        // Header byte 44 is the first sample, which came from second 2 and so holds the value 2.
        assertEquals(44 + 6 * 8000, cut.length);
        // The first sample is the third second's.
        assertEquals(2, cut[44]);
        assertEquals(9000, clip.getTimeRange().getEnd());
        // The source path is recorded among the recent music.
        assertTrue(AlbumOrderStore.getInstance().getRecentMusic().contains(song.getPath()));
    }

    @Test
    public void aCutOfTwoSecondsOrLessIsRefused() throws Exception {
        File song = writeWav(new File(Environment.getExternalStorageDirectory(), "Music/short.wav"), 10);
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Audio.Media.DATA, song.getPath());
        values.put(android.provider.MediaStore.Audio.Media.DURATION, 10000);
        values.put(android.provider.MediaStore.Audio.Media.MIME_TYPE, "audio/x-wav");
        TestMedia.resolver().insert(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        AddMusicActivity music = openMusic(openEditorWithThreePhotos());
        LibraryMusicFragmentHolder holder = new LibraryMusicFragmentHolder(music);
        waitFor("device audio", () -> holder.list() != null && holder.list().getChildCount() == 1);
        holder.list().getChildAt(0).performClick();

        // A range from 2 to 4 seconds is only 2 s long, which the screen must refuse.
        music.findViewById(R.id.rl_start_time).performClick();
        ((android.widget.EditText) music.view.findViewById(R.id.sec_edit)).setText("02");
        ((android.widget.EditText) music.view.findViewById(R.id.bottom_sec_edit)).setText("04");
        music.view.findViewById(R.id.rl_ok).performClick();
        // The confirm is refused, so the screen stays open after the looper has run.
        music.findViewById(R.id.btn_music_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!music.isFinishing());
        // The online tab's list request may toast its own failure at any time, so look for this toast among all.
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast(music.getString(R.string.cut_video_min_time)));
        // The recent music value stays "0", so nothing was recorded for the refused cut.
        assertEquals("0", AlbumOrderStore.getInstance().getRecentMusic());
    }

    @Test
    public void confirmAfterAnUnusableTrackClosesTheScreen() throws Exception {
        AddMusicActivity music = openMusic(openEditorWithThreePhotos());
        // The entity points to a file that was never written, so the track cannot be used.
        com.prisario.gallery.entity.MusicEntity empty = new com.prisario.gallery.entity.MusicEntity();
        empty.setName("empty");
        empty.setPath(new File(Environment.getExternalStorageDirectory(), "Music/empty.mp3").getPath());
        // Selects the track as the music screen's event handler would, without any list.
        music.selectMusicEvent(new com.prisario.gallery.module.event.SelectMusicEvent(empty));
        // Confirming then closes the screen without recording the track as recent.
        music.findViewById(R.id.btn_music_confirm).performClick();
        assertTrue(music.isFinishing());
        assertEquals("0", AlbumOrderStore.getInstance().getRecentMusic());
    }

    @Test
    public void aTrackFromTheOnlineListIsDownloadedAndBecomesTheMusic() throws Exception {
        // The server's list has one track in the "happy" category; its size of 80044 bytes matches
        // the 10 s WAV written next.
        serverFile("music/music_list.json", "{\"happy\":[{\"name\":\"Party\",\"path\":\"party.wav\",\"size\":80044,\"duration\":10000}]}");
        writeWav(new File(folder.getRoot(), "server/music/party.wav"), 10);
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        AddMusicActivity music = openMusic(editor);

        com.prisario.gallery.slideshow.fragment.OnlineMusicFragment online = null;
        // The online fragment is looked up among the screen's fragments, the last match being
        // kept.
        for (androidx.fragment.app.Fragment fragment : music.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.prisario.gallery.slideshow.fragment.OnlineMusicFragment) {
                online = (com.prisario.gallery.slideshow.fragment.OnlineMusicFragment) fragment;
            }
        }
        // The second category, Happy.
        androidx.fragment.app.Fragment happy = online.getChildFragmentManager().getFragments().get(1);
        // Waits until the Happy page lists the one track from the server.
        waitFor("online music", () -> musicList(happy).getChildCount() == 1);
        musicList(happy).getChildAt(0).performClick();
        // The name shows once the track has been downloaded and selected.
        waitFor("track downloaded", () -> "Party".contentEquals(((TextView) music.findViewById(R.id.tv_music_name)).getText()));

        com.prisario.mediasdk.module.entity.MediaClip clip = confirm(editor, music);
        // The downloaded file keeps its full length, 44 plus 80000 bytes, since no shorter range
        // was chosen.
        assertEquals(44 + 10 * 8000, new File(clip.getPath()).length());
        assertTrue(AlbumOrderStore.getInstance().getRecentMusic().contains("Party"));
    }

    private static void touch(View view, int action, float x, float y) {
        // A one-pointer event at (x, y) with down time 0, sent through dispatchTouchEvent like a
        // real touch and then recycled.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aStickerAddedMovedAndScaledComesBackAsAnOverlayWithItsTime() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_sticker).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        EditStickerActivity stickers = Robolectric.buildActivity(EditStickerActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Opens the sticker panel, whose fragment is found by the tag "sticker".
        stickers.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment panel = stickers.getSupportFragmentManager().findFragmentByTag("sticker");
        // The second child fragment is taken as the first sticker set; it must show two stickers
        // before one is picked.
        androidx.fragment.app.Fragment firstSet = panel.getChildFragmentManager().getFragments().get(1);
        RecyclerView set = firstSet.getView().findViewById(R.id.history_sticker_recycler);
        waitFor("sticker set", () -> set.getChildCount() == 2);
        set.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.gallery.view.sticker.StickerView view = stickers.findViewById(R.id.sticker_view);
        // Picking a sticker adds exactly one to the view.
        assertEquals(1, view.getStickers().size());
        com.prisario.gallery.view.sticker.StickerItem sticker = (com.prisario.gallery.view.sticker.StickerItem) view.getStickers().get(0);

        // Dragged by (40, 20).
        android.graphics.PointF center = sticker.getMappedCenterPoint();
        // A down on the sticker's centre makes it the touched sticker; moving by (40, 20) moves
        // its centre by the same, within half a pixel.
        touch(view, android.view.MotionEvent.ACTION_DOWN, center.x, center.y);
        touch(view, android.view.MotionEvent.ACTION_MOVE, center.x + 40, center.y + 20);
        touch(view, android.view.MotionEvent.ACTION_UP, center.x + 40, center.y + 20);
        assertEquals(center.x + 40, sticker.getMappedCenterPoint().x, 0.5f);
        assertEquals(center.y + 20, sticker.getMappedCenterPoint().y, 0.5f);

        // The scale icon at the bottom right corner, pulled outwards to twice its distance.
        float scale = sticker.getScale();
        // Mapped corners come as x, y pairs; indices 6 and 7 are the corner where the test expects
        // the scale icon.
        float[] corners = sticker.getMappedCorners();
        android.graphics.PointF moved = sticker.getMappedCenterPoint();
        // A point twice as far from the centre as that corner, in the same direction, so the
        // distance ratio is 2.
        float farX = moved.x + 2 * (corners[6] - moved.x);
        float farY = moved.y + 2 * (corners[7] - moved.y);
        // Down on the icon, move to the far point, then up: the sticker's scale must double,
        // within 0.01.
        touch(view, android.view.MotionEvent.ACTION_DOWN, corners[6], corners[7]);
        touch(view, android.view.MotionEvent.ACTION_MOVE, farX, farY);
        touch(view, android.view.MotionEvent.ACTION_UP, farX, farY);
        assertEquals(2 * scale, sticker.getScale(), 0.01f);

        // Saving must leave exactly one overlay over the first 3 s with a non-empty image.
        saveAndCheckOneOverlay(editor, stickers, open);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTextWithAColourAndSizeComesBackAsAnOverlayWithItsTime() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_text).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        EditSubTitleActivity texts = Robolectric.buildActivity(EditSubTitleActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The "+" button opens the text dialog, read back as the latest dialog.
        texts.findViewById(R.id.add_btn).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.EditText edit = dialog.findViewById(R.id.edit_subtitle);
        // An empty text is refused and the dialog stays.
        dialog.findViewById(R.id.txt_ok).performClick();
        // Confirming an empty text keeps the dialog open and shows the subtitle_empty toast.
        assertTrue(dialog.isShowing());
        assertEquals(texts.getString(R.string.subtitle_empty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // With text typed, the confirm adds one TextSticker, found after 300 ms of looper time.
        edit.setText("Hello");
        dialog.findViewById(R.id.txt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        com.prisario.gallery.view.sticker.StickerView view = texts.findViewById(R.id.sticker_view);
        assertEquals(1, view.getStickers().size());
        com.prisario.gallery.view.sticker.TextSticker text = (com.prisario.gallery.view.sticker.TextSticker) view.getStickers().get(0);
        assertEquals("Hello", text.getText());

        // The style panel: a colour from the picker, then a size from the size picker.
        texts.findViewById(R.id.rl_fontSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour picker is drawn once onto an offscreen bitmap of its own size before it is
        // touched.
        com.prisario.gallery.view.ColorPickerView colors = texts.colorFragment.getView().findViewById(R.id.color_pick_view);
        colors.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(colors.getWidth(), colors.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // A touch a third of the way along the bar must pick a colour other than white.
        touch(colors, android.view.MotionEvent.ACTION_DOWN, colors.getWidth() / 3f, colors.getHeight() / 2f);
        touch(colors, android.view.MotionEvent.ACTION_UP, colors.getWidth() / 3f, colors.getHeight() / 2f);
        assertTrue(text.getTextColor() != android.graphics.Color.WHITE);
        // White, at the bar's end (inside its 15dp inset and 10dp thumb), is a colour like the others.
        float white = colors.getWidth() - 26 * colors.getResources().getDisplayMetrics().density;
        // A touch on white must set white, just as any other colour does.
        touch(colors, android.view.MotionEvent.ACTION_DOWN, white, colors.getHeight() / 2f);
        touch(colors, android.view.MotionEvent.ACTION_UP, white, colors.getHeight() / 2f);
        assertEquals(android.graphics.Color.WHITE, text.getTextColor());
        float scale = text.getScale();
        ((androidx.viewpager.widget.ViewPager) texts.findViewById(R.id.style_view_pager)).setCurrentItem(1, false);
        // Page 1 of the style pager holds the size picker, shown without animation.
        shadowOf(Looper.getMainLooper()).idle();
        View sizes = texts.fontSizeFragment.getView().findViewById(R.id.size_picker);
        // A touch 20 px from the size picker's right end must raise the text's scale by more than
        // half.
        touch(sizes, android.view.MotionEvent.ACTION_DOWN, sizes.getWidth() - 20, sizes.getHeight() / 2f);
        touch(sizes, android.view.MotionEvent.ACTION_UP, sizes.getWidth() - 20, sizes.getHeight() / 2f);
        // More than 1.5 times the scale before the size pick.
        assertTrue(text.getScale() > scale * 1.5f);

        saveAndCheckOneOverlay(editor, texts, open);
    }

    /** Adds a text through the "+" dialog. */
    private static void addText(EditSubTitleActivity texts, String words) {
        // The same dialog path as the full text test, with 300 ms of looper time for the text to
        // be added.
        texts.findViewById(R.id.add_btn).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.edit_subtitle)).setText(words);
        dialog.findViewById(R.id.txt_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTextKeepsItsColourWhenAnotherTextIsAdded() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_text).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        EditSubTitleActivity texts = Robolectric.buildActivity(EditSubTitleActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first text gets the colour; the test then checks a second text leaves it alone.
        addText(texts, "Happy Trip");
        com.prisario.gallery.view.sticker.StickerView view = texts.findViewById(R.id.sticker_view);
        com.prisario.gallery.view.sticker.TextSticker first = (com.prisario.gallery.view.sticker.TextSticker) view.getStickers().get(0);

        // Green is the third of the bar's ten evenly spread colours; the gradient spans the bar
        // inside its inset.
        texts.findViewById(R.id.rl_fontSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.gallery.view.ColorPickerView colors = texts.colorFragment.getView().findViewById(R.id.color_pick_view);
        colors.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(colors.getWidth(), colors.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // The gradient spans the bar minus a 15 dp inset on each side.
        float inset = 15 * colors.getResources().getDisplayMetrics().density;
        // Ten evenly spread colours sit at fractions 0/9 to 9/9 of that span, so the third is at
        // 2/9.
        float green = inset + (colors.getWidth() - 2 * inset) * 2 / 9f;
        touch(colors, android.view.MotionEvent.ACTION_DOWN, green, colors.getHeight() / 2f);
        touch(colors, android.view.MotionEvent.ACTION_UP, green, colors.getHeight() / 2f);
        // The first text's colour must be strongly green with little red; its hex value is the
        // assertion message.
        int picked = first.getTextColor();
        assertTrue(Integer.toHexString(picked), android.graphics.Color.green(picked) > 200 && android.graphics.Color.red(picked) < 50);
        // Closes the style panel before another text is added.
        texts.findViewById(R.id.rl_ok_btn).performClick();

        addText(texts, "Day Two");
        assertEquals(2, view.getStickers().size());
        // The first text still has its colour after the second one is added.
        assertEquals(picked, first.getTextColor());

        // The first overlay of the export is the first text, drawn in green only.
        shadowOf(texts).clickMenuItem(R.id.agree_save);
        // The first overlay's file is decoded and every clearly drawn pixel, alpha above 128, must
        // have red below 50.
        shadowOf(editor).receiveResult(open, shadowOf(texts).getResultCode(), null);
        String path = com.prisario.gallery.slideshow.manager.SlideshowDataManager.getInstance().getSubtitleList().get(0).getPath();
        android.graphics.Bitmap overlay = android.graphics.BitmapFactory.decodeFile(path);
        int greenPixels = 0;
        for (int x = 0; x < overlay.getWidth(); x++) {
            for (int y = 0; y < overlay.getHeight(); y++) {
                int pixel = overlay.getPixel(x, y);
                if (android.graphics.Color.alpha(pixel) > 128) {
                    assertTrue(android.graphics.Color.red(pixel) < 50);
                    greenPixels++;
                }
            }
        }
        // At least one such pixel exists, so the overlay holds the text and is not empty.
        assertTrue(greenPixels > 0);
    }

    /** Taps the delete mark at the top left corner of the sticker or text being edited. */
    private static void tapDelete(com.prisario.gallery.view.sticker.StickerView view, com.prisario.gallery.view.sticker.StickerItem sticker) {
        // Indices 0 and 1 are the corner where the test expects the delete mark; a down and up
        // there delete the current sticker.
        float[] corners = sticker.getMappedCorners();
        touch(view, android.view.MotionEvent.ACTION_DOWN, corners[0], corners[1]);
        touch(view, android.view.MotionEvent.ACTION_UP, corners[0], corners[1]);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDeletedStickerOrTextTakesItsTimeOffTheTimeline() throws Exception {
        SlideshowEditorActivity editor = openEditorWithThreePhotos();
        editor.findViewById(R.id.btn_sticker).performClick();
        EditStickerActivity stickers = Robolectric.buildActivity(EditStickerActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stickers.findViewById(R.id.add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment panel = stickers.getSupportFragmentManager().findFragmentByTag("sticker");
        RecyclerView set = panel.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.history_sticker_recycler);
        waitFor("sticker set", () -> set.getChildCount() == 2);
        set.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.gallery.view.sticker.StickerView view = stickers.findViewById(R.id.sticker_view);
        // A new sticker covers the first 3000 ms of the timeline.
        assertEquals(3000, stickers.mPreview.getRectEndTime(0));
        tapDelete(view, (com.prisario.gallery.view.sticker.StickerItem) view.getStickers().get(0));
        assertEquals(0, view.getStickers().size());
        // After the delete, the timeline's first range ends at 0.
        assertEquals(0, stickers.mPreview.getRectEndTime(0));

        editor.findViewById(R.id.btn_text).performClick();
        EditSubTitleActivity texts = Robolectric.buildActivity(EditSubTitleActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The text screen behaves the same: a new text covers 3000 ms and deleting it brings that
        // back to 0.
        addText(texts, "Hello");
        view = texts.findViewById(R.id.sticker_view);
        assertEquals(3000, texts.mPreview.getRectEndTime(0));
        tapDelete(view, (com.prisario.gallery.view.sticker.StickerItem) view.getStickers().get(0));
        assertEquals(0, view.getStickers().size());
        assertEquals(0, texts.mPreview.getRectEndTime(0));
    }

    /** Saves the sticker or text screen; the editor then holds one overlay over the first 3 s. */
    private static void saveAndCheckOneOverlay(SlideshowEditorActivity editor, Activity screen, Intent open) {
        // Saving must close the screen; its result code then goes to the editor with no intent.
        shadowOf(screen).clickMenuItem(R.id.agree_save);
        assertTrue(screen.isFinishing());
        shadowOf(editor).receiveResult(open, shadowOf(screen).getResultCode(), null);
        java.util.List<com.prisario.mediasdk.module.entity.SubtitleItem> overlays =
                com.prisario.gallery.slideshow.manager.SlideshowDataManager.getInstance().getSubtitleList();
        // One overlay running from 0 to 3000 ms, backed by a non-empty image file.
        assertEquals(1, overlays.size());
        assertEquals(0, overlays.get(0).getTimeRange().getStart());
        assertEquals(3000, overlays.get(0).getTimeRange().getEnd());
        assertTrue(new File(overlays.get(0).getPath()).length() > 0);
    }

    /** Finds the library page of the music screen once it is made. */
    private static final class LibraryMusicFragmentHolder {
        private final AddMusicActivity activity;

        LibraryMusicFragmentHolder(AddMusicActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns null until the library fragment exists and has its view, so callers poll it
         * rather than caching a list.
         */
        RecyclerView list() {
            for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof com.prisario.gallery.slideshow.fragment.LibraryMusicFragment && fragment.getView() != null) {
                    return musicList(fragment);
                }
            }
            return null;
        }
    }
}
