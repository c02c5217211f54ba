/*
 * Subclassing keeps List<MusicEntity> in the generic superclass, where Gson reads the full element
 * type when it parses the list.
 */
package com.prisario.gallery.slideshow.activity;

import com.google.gson.reflect.TypeToken;
import com.prisario.gallery.entity.MusicEntity;

import java.util.List;

/** The type of the recent music list kept as JSON. */
class MusicListTypeToken extends TypeToken<List<MusicEntity>> {

    MusicListTypeToken(AddMusicActivity activity) {
    }
}
