/*
 * Immutable pair of the entity a lookup ran for and its parsed result. Carrying the entity lets a
 * receiver tell which video the result belongs to.
 */
package subtitleevent;

import com.prisario.gallery.entity.ImageEntity;

import subtitles.Subtitle;

/**
 * Posted by SubtitleBinder once it has read a video's subtitle file; the subtitle is null when
 * the video has none or it could not be read.
 */
public class SubtitleLoadEvent {

    private final ImageEntity entity;
    private final Subtitle subtitle;

    public SubtitleLoadEvent(ImageEntity entity, Subtitle subtitle) {
        this.entity = entity;
        this.subtitle = subtitle;
    }

    public ImageEntity getEntity() {
        return entity;
    }

    public Subtitle getSubtitle() {
        return subtitle;
    }
}
