/*
 * Holds only a listener type for gift changes; the class itself cannot be instantiated.
 */
package com.prisario.appwall.model;

import app.gift.GiftDataSource;

/**
 * The app wall's gift data as views see it.
 */
public final class GiftModel {

    /** Told when the gift list or a gift's install state changes. */
    public interface OnDataChangedListener extends GiftDataSource.DataChangeListener {
    }

    private GiftModel() {
    }
}
