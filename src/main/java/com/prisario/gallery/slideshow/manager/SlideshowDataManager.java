/*
 * Process-wide singleton holding the slideshow's edit state. getMediaList rebuilds the clip list
 * from SlideshowManager's current selection: it reuses an existing clip whose path matches and
 * otherwise makes a new 3-second FileMediaItem, so clips for deselected photos are dropped.
 * Overlays of every kind live in one list, tagged by OverlayType and filtered per kind on request.
 * release resets everything for a new session.
 */
package com.prisario.gallery.slideshow.manager;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.mediasdk.module.entity.FileMediaItem;
import com.prisario.mediasdk.module.entity.MediaClip;
import com.prisario.mediasdk.module.entity.MediaData;
import com.prisario.mediasdk.module.entity.MediaEditItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.OverlayItem;
import com.prisario.mediasdk.module.entity.OverlayType;
import com.prisario.mediasdk.module.entity.SubtitleItem;
import com.prisario.mediasdk.module.entity.TimeRange;

import java.util.ArrayList;
import java.util.List;

/**
 * The slideshow session's edits: one clip per selected photo (kept across selection changes, so
 * a clip's edits stay), the overlay items (texts, stickers, doodles) with their times, the
 * background music and its volume.
 */
public class SlideshowDataManager {

    /** How long each photo shows, in ms. */
    public static final long CLIP_DURATION = 3000;

    private static final SlideshowDataManager instance = new SlideshowDataManager();

    private final List<MediaEditItem> mediaList = new ArrayList<>();
    private final List<OverlayItem> overlays = new ArrayList<>();
    private MediaClip music;
    /**
     * Starts at 100 and is set back to 100 by release; this class has no setter for it.
     */
    private int musicVolume = 100;

    public static SlideshowDataManager getInstance() {
        return instance;
    }

    /** The clips in the order of SlideshowManager's selection. */
    public List<MediaEditItem> getMediaList() {
        List<MediaEditItem> updated = new ArrayList<>();
        for (ImageEntity image : SlideshowManager.getInstance().getSelectedImages()) {
            MediaEditItem item = null;
            // Matched by path, so if the same path is selected twice, both entries get the first
            // matching clip object.
            for (MediaEditItem old : mediaList) {
                if (old.getPath().equals(image.getPath())) {
                    item = old;
                    break;
                }
            }
            updated.add(item != null ? item : new FileMediaItem(image.getPath(), CLIP_DURATION));
        }
        // The rebuilt list is stored back, so calling this is also what prunes clips for removed
        // photos; a copy is returned so callers cannot change the stored list.
        mediaList.clear();
        mediaList.addAll(updated);
        return new ArrayList<>(mediaList);
    }

    /** The clips as an edit screen saved them, with their edits. */
    public void setMediaList(List<MediaEditItem> items) {
        mediaList.clear();
        // Replaces the clips outright; the next getMediaList still reorders and prunes them
        // against the selection.
        mediaList.addAll(items);
    }

    /** The overlays, as the preview and the export take them. */
    public List<SubtitleItem> getSubtitleList() {
        // A copy typed as SubtitleItem, which compiles only because OverlayItem is a SubtitleItem.
        return new ArrayList<>(overlays);
    }

    /** The clips as the sticker screen's preview takes them. */
    public List<MediaData> getMediaDataList() {
        List<MediaData> list = new ArrayList<>();
        for (MediaEditItem item : getMediaList()) {
            // The cast needs every clip to be a MediaData; new clips are FileMediaItem, and the
            // rest come from setMediaList.
            list.add((MediaData) item);
        }
        return list;
    }

    public List<MediaClip> getMediaClips() {
        return SlideshowManager.getInstance().getClips();
    }

    /** The live list of every overlay. */
    public List<OverlayItem> getAllOverlayItems() {
        // Not a copy: adding or removing here changes what every other getter sees.
        return overlays;
    }

    public List<MediaItem> getStickerItems() {
        return new ArrayList<>(getOverlays(OverlayType.STICKER));
    }

    public List<OverlayItem> getTextItems() {
        return getOverlays(OverlayType.CHARACTER);
    }

    public List<OverlayItem> getDoodleItems() {
        return getOverlays(OverlayType.DOODLE);
    }

    /** The overlays of one kind, in the order they were added. */
    public List<OverlayItem> getOverlays(OverlayType type) {
        List<OverlayItem> list = new ArrayList<>();
        for (OverlayItem item : overlays) {
            if (item.getOverlayType() == type) {
                list.add(item);
            }
        }
        return list;
    }

    /** Keeps a rendered sticker as a sticker overlay with its time span. */
    public void addSticker(MediaItem sticker) {
        // Only the path and time range are carried over from the sticker.
        OverlayItem item = new OverlayItem(OverlayType.STICKER);
        item.setPath(sticker.getPath());
        item.setTimeRange(sticker.getTimeRange());
        overlays.add(item);
    }

    public void addOverlayItem(OverlayItem item) {
        overlays.add(item);
    }

    public MediaClip getMusic() {
        return music;
    }

    public void setMusic(MediaClip music) {
        this.music = music;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    /** Makes the music span the show again after the clips changed. */
    public void updateMusicRange() {
        if (music != null) {
            long duration = 0;
            // getMediaList also prunes the clips here. For example, four default clips of 3000 ms
            // give the music a TimeRange of 0 to 12000.
            for (MediaEditItem item : getMediaList()) {
                duration += item.getDuration();
            }
            music.setTimeRange(new TimeRange(0, duration));
        }
    }

    public void release() {
        mediaList.clear();
        overlays.clear();
        music = null;
        musicVolume = 100;
    }
}
