/*
 * Holds one process-wide slideshow session: the picked photos in show order, the chosen theme, the
 * cut music with its source track and the loaded online music lists. Selection changes go through
 * addImage, removeImage, clearSelected, refresh and setEditItems, and each one tells every
 * registered SelectionListener either a position or -1. moveImage changes the order without
 * telling listeners. Clips, overlays, subtitles and background music are read from and written to
 * SlideshowDataManager's singleton. setEditItems is the one call that writes both sides,
 * reordering the photos to match the saved clips, and release resets all of it, listeners
 * included.
 */
package com.prisario.gallery.slideshow.manager;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.MusicEntity;
import com.prisario.gallery.entity.MusicGroupEntity;
import com.prisario.gallery.entity.SlideshowEntity;
import com.prisario.gallery.util.PathUtils;
import com.prisario.mediasdk.common.config.MediaConfig;
import com.prisario.mediasdk.module.entity.AudioClip;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.module.entity.OverlayItem;
import com.prisario.mediasdk.module.entity.OverlayType;
import com.prisario.mediasdk.module.entity.SubtitleItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The slideshow session's photo selection, in show order, and the listeners told of each change.
 * Its media, overlays and music are those of SlideshowDataManager.
 */
public class SlideshowManager {

    /** Told of each added (add true) or removed image by its position; -1 for a whole change. */
    public interface SelectionListener {
        void updateSelection(int position, boolean add);
    }

    /**
     * Created eagerly at class load, so every caller shares this one session.
     */
    private static final SlideshowManager instance = new SlideshowManager();

    /**
     * Index 0 plays first. It stays free of duplicates while filled through addImage, which checks
     * contains first using ImageEntity's own equals.
     */
    private final List<ImageEntity> selectedImages = new ArrayList<>();
    /**
     * addListener keeps duplicates out of this list. release empties it, so screens must register
     * again afterwards.
     */
    private final List<SelectionListener> listeners = new ArrayList<>();
    private SlideshowEntity selectedTheme;
    private AudioClip selectedAudio;
    private MusicEntity currentMusic;
    private MusicGroupEntity onlineMusicData;

    public static SlideshowManager getInstance() {
        return instance;
    }

    /** 30 photos on a device with less than 256 MB per app, else 50. */
    public int getMaxCount() {
        return MediaConfig.getMemorySize() < 256 ? 30 : 50;
    }

    public List<ImageEntity> getSelectedImages() {
        return selectedImages;
    }

    public boolean isSelected(ImageEntity image) {
        return selectedImages.contains(image);
    }

    /** Adds the image at the end unless it is already in or the limit is reached. */
    public boolean addImage(ImageEntity image) {
        // The duplicate check comes first, so re-adding a picked photo at the limit also returns
        // false. For example, with 30 picked on a low-memory device the 31st photo is refused.
        if (selectedImages.contains(image) || selectedImages.size() >= getMaxCount()) {
            return false;
        }
        selectedImages.add(image);
        // The new photo sits at the last index, e.g. 4 after the fifth is added, and that index is
        // what listeners receive.
        notifyListeners(selectedImages.size() - 1, true);
        return true;
    }

    /** The theme last tapped in the downloaded themes list. */
    public void select(SlideshowEntity theme) {
        selectedTheme = theme;
    }

    public SlideshowEntity getSelectedTheme() {
        return selectedTheme;
    }

    /** A tap on a photo: adds it, or removes it when it is already selected. */
    public boolean select(ImageEntity image) {
        // indexOf uses ImageEntity's equals, and the first match decides between adding and
        // removing.
        int index = selectedImages.indexOf(image);
        if (index < 0) {
            return addImage(image);
        }
        removeImage(index);
        // Removal always succeeds here, so a false result only means the add was refused for the
        // limit.
        return true;
    }

    public void removeImage(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException before any listener hears
        // of it.
        selectedImages.remove(position);
        notifyListeners(position, false);
    }

    public void moveImage(int from, int to) {
        // The target index counts in the list after the removal: moving 0 to 2 in [A, B, C] gives
        // [B, C, A]. Listeners are not told of a move.
        selectedImages.add(to, selectedImages.remove(from));
    }

    public void clearSelected() {
        selectedImages.clear();
        // -1 tells listeners to redraw everything rather than one position.
        notifyListeners(-1, false);
    }

    /** Drops selected images whose files are gone, after the photos were reloaded. */
    public void refresh() {
        boolean changed = false;
        // Walking from the end keeps the indexes still to visit valid while entries are removed.
        for (int i = selectedImages.size() - 1; i >= 0; i--) {
            if (!new File(selectedImages.get(i).getPath()).exists()) {
                selectedImages.remove(i);
                changed = true;
            }
        }
        // One -1 notification covers any number of removals, and none is sent when nothing
        // changed.
        if (changed) {
            notifyListeners(-1, false);
        }
    }

    public void addListener(SelectionListener listener) {
        // Adding the same listener twice keeps one entry, so it is told once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(int position, boolean add) {
        // Iterating over a copy lets a listener add or remove listeners inside its callback
        // without a ConcurrentModificationException. Such changes take effect from the next
        // notification.
        for (SelectionListener listener : new ArrayList<>(listeners)) {
            listener.updateSelection(position, add);
        }
    }

    public List<MediaEditItem> getMediaItems() {
        return SlideshowDataManager.getInstance().getMediaList();
    }

    /** The clips for an edit screen, which changes them in place. */
    public ArrayList<MediaEditItem> getEditItems() {
        // This is a new ArrayList, so the edit screen can reorder or drop entries without touching
        // the data manager's list until setEditItems. The items inside are the same objects.
        return new ArrayList<>(SlideshowDataManager.getInstance().getMediaList());
    }

    /** Keeps the clips an edit screen saved, in its order: the selection follows that order. */
    public void setEditItems(ArrayList<MediaEditItem> items) {
        // Photos are matched to clips by equal path strings, and each clip takes the first
        // selected photo with its path. Clips [b, a] over photos [a, b, c] give [b, a]; c has no
        // clip, so it leaves the selection.
        List<ImageEntity> ordered = new ArrayList<>();
        for (MediaEditItem item : items) {
            for (ImageEntity image : selectedImages) {
                if (image.getPath().equals(item.getPath())) {
                    ordered.add(image);
                    break;
                }
            }
        }
        selectedImages.clear();
        selectedImages.addAll(ordered);
        // The clip list is kept as given, including clips without a matching photo, after the
        // selection has been rebuilt.
        SlideshowDataManager.getInstance().setMediaList(items);
        notifyListeners(-1, false);
    }

    public List<MediaClip> getMediaClips() {
        return getClips();
    }

    public MediaClip getMusic() {
        return SlideshowDataManager.getInstance().getMusic();
    }

    /** The music last cut for the show, or null for the default audio. */
    public AudioClip getSelectedAudio() {
        return selectedAudio;
    }

    /** Keeps the cut music and the track it was cut from. */
    public void setSelectedAudio(AudioClip audio, MusicEntity music) {
        selectedAudio = audio;
        // Both are set together, so currentMusic is always the track of selectedAudio;
        // clearSelectedAudio resets both to null.
        currentMusic = music;
    }

    public void clearSelectedAudio() {
        selectedAudio = null;
        currentMusic = null;
    }

    public MusicEntity getCurrentMusic() {
        return currentMusic;
    }

    /** The audio a show has when no music is chosen: two seconds of silence. */
    public AudioClip getDefaultAudio() {
        // The file is made once under the working folder and reused by later calls while it
        // exists.
        File file = new File(PathUtils.TEMP_PATH, "audio/default.wav");
        if (!file.exists()) {
            writeSilence(file, 2000);
        }
        return new AudioClip("Default", file.getPath(), 0, 2000, 2000);
    }

    /** Writes a mono 8 kHz 8-bit PCM WAV file of silence. */
    private static void writeSilence(File file, int ms) {
        // At 8000 one-byte samples per second, each millisecond takes 8 bytes: 2000 ms gives 16000
        // data bytes and a 16044-byte file.
        int length = 8 * ms;
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(44 + length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The 44-byte little-endian header has a RIFF size of the file size less 8 (36 plus the
        // data length). A 16-byte PCM format chunk follows, giving format 1, one channel, 8000 Hz,
        // 8000 bytes per second, 1-byte blocks and 8 bits. The data chunk's length comes last.
        out.put("RIFF".getBytes()).putInt(36 + length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(length);
        for (int i = 0; i < length; i++) {
            // In unsigned 8-bit PCM, 0x80 is the zero level, so these samples are silence.
            out.put((byte) 0x80);
        }
        // Makes the audio folder under the working folder if it is missing; the result is not
        // checked.
        file.getParentFile().mkdirs();
        try (java.io.FileOutputStream stream = new java.io.FileOutputStream(file)) {
            stream.write(out.array());
        } catch (java.io.IOException e) {
            // A partly written file is removed, so the next getDefaultAudio call writes it again.
            file.delete();
        }
    }

    /** The online music lists, once loaded. */
    public MusicGroupEntity getOnlineMusicData() {
        return onlineMusicData;
    }

    public void setOnlineMusicData(MusicGroupEntity data) {
        onlineMusicData = data;
    }

    /** The text overlays. */
    public List<OverlayItem> getCharacterItems() {
        return SlideshowDataManager.getInstance().getTextItems();
    }

    public List<OverlayItem> getDoodleItems() {
        return SlideshowDataManager.getInstance().getDoodleItems();
    }

    public List<OverlayItem> getStickerItems() {
        return SlideshowDataManager.getInstance().getOverlays(OverlayType.STICKER);
    }

    /** The live list of every overlay. */
    public List<OverlayItem> getOverlayItems() {
        return SlideshowDataManager.getInstance().getAllOverlayItems();
    }

    public void addOverlayItem(OverlayItem item) {
        SlideshowDataManager.getInstance().addOverlayItem(item);
    }

    public List<MediaClip> getAudioClips() {
        return getClips();
    }

        /** The items played over the clips (subtitles and stickers). */
    public List<SubtitleItem> getAudioItems() {
        return SlideshowDataManager.getInstance().getSubtitleList();
    }

    /** The background music clips: the chosen music, or none. */
    public List<MediaClip> getClips() {
        MediaClip music = SlideshowDataManager.getInstance().getMusic();
        // With no music this is a new empty list that can be changed; with music it is a one-item
        // list that cannot be changed. getMediaClips and getAudioClips both return this.
        return music == null ? new ArrayList<>() : Collections.singletonList(music);
    }

    /** Ends the session: the selection and the edits are dropped. */
    public void release() {
        selectedImages.clear();
        // Listeners are cleared too, so any screen still showing must add itself again to hear
        // changes.
        listeners.clear();
        selectedTheme = null;
        clearSelectedAudio();
        onlineMusicData = null;
        // The data manager's clips, overlays and music are dropped last, after the local state.
        SlideshowDataManager.getInstance().release();
    }
}
