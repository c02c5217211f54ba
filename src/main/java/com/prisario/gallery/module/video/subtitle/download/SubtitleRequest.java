/*
 * Mutable holder handed to the subtitle search. Each setter stores its value and returns this, so
 * the calls can be chained. The languages list is never null: it starts empty, and a null passed
 * to setLanguages becomes a new empty list.
 */
package com.prisario.gallery.module.video.subtitle.download;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One subtitle search: the video it is for, the keyword, the wanted languages and the client id
 * sent to the subtitle service. Setters return the request so it can be built in one line.
 */
public class SubtitleRequest {

    private ImageEntity entity;
    /**
     * A raw List, so its elements carry no type here and readers must cast them.
     */
    private List languages = new ArrayList();
    private String keyword;
    private String clientId;

    public SubtitleRequest setEntity(ImageEntity entity) {
        this.entity = entity;
        return this;
    }

    public SubtitleRequest setLanguages(List languages) {
        // The caller's list is stored itself, not copied, so the caller's later changes to it show
        // through.
        this.languages = languages == null ? new ArrayList() : languages;
        return this;
    }

    public SubtitleRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SubtitleRequest setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * Returns the entity given to setEntity, or null until setEntity is called.
     */
    public ImageEntity getImageEntity() {
        return entity;
    }

    public List getLanguages() {
        return languages;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getClientId() {
        return clientId;
    }
}
