/*
 * Wraps a list of GiftEntity that it owns. The constructor copies the given gifts and update
 * replaces them with another result's gifts. prepare drops gifts without a package and fills in
 * install states, and onInstallStateChanged updates matching gifts. getGifts returns the live
 * list, so changes made through it change this result.
 */
package model;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import query.InstallStateChecker;

/**
 * A list of gifts, as loaded or as held by the data source.
 */
public class GiftResult {
    private final List<GiftEntity> gifts = new ArrayList<>();

    public GiftResult() {
    }

    public GiftResult(List<GiftEntity> gifts) {
        this.gifts.addAll(gifts);
    }

    public List<GiftEntity> getGifts() {
        return gifts;
    }

    public int size() {
        return gifts.size();
    }

    public boolean isEmpty() {
        return gifts.isEmpty();
    }

    public void clear() {
        gifts.clear();
    }

    /** Drops gifts without a package and reads each one's install state. */
    public void prepare() {
        // Walking backward keeps the remaining indexes valid while removing. A forward walk would
        // skip the item that follows each removed one.
        for (int i = gifts.size() - 1; i >= 0; i--) {
            if (gifts.get(i).getPackageName() == null) {
                gifts.remove(i);
            }
        }
        new InstallStateChecker().check(gifts);
    }

    /** Replaces this list with the other's gifts. */
    public void update(GiftResult other) {
        gifts.clear();
        gifts.addAll(other.gifts);
    }

    /** Sets the installed flag of the gifts of package pkg; returns whether any flag changed. */
    public boolean onInstallStateChanged(String pkg, boolean installed) {
        boolean changed = false;
        for (GiftEntity gift : gifts) {
            // Calling pkg.equals rather than the gift's name handles gifts that have no package
            // name.
            if (pkg.equals(gift.getPackageName()) && gift.isInstalled() != installed) {
                gift.setInstalled(installed);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public String toString() {
        return "GiftResult" + gifts;
    }
}
