/*
 * Wraps the chosen track in an immutable event. Subscribers read it back with getMusicEntity,
 * whether it is local or online.
 */
package com.prisario.gallery.module.event;

import com.prisario.gallery.entity.MusicEntity;

/**
 * Posted when a track is picked in one of the music lists; the music screen plays it for trimming.
 */
public class SelectMusicEvent {
    private final MusicEntity musicEntity;

    public SelectMusicEvent(MusicEntity musicEntity) {
        this.musicEntity = musicEntity;
    }

    public MusicEntity getMusicEntity() {
        return musicEntity;
    }
}
