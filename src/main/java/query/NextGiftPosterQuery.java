/*
 * Produces a list of at most two gifts: the current one first when it is included, then one other
 * gift found by a circular walk.
 */
package query;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts whose posters to load ahead: the current gift when asked for, and the next gift in
 * the list after it (wrapping round) that is not installed and has a poster.
 */
public class NextGiftPosterQuery implements GiftQuery {
    private final GiftEntity current;
    private final boolean containCurrent;

    public NextGiftPosterQuery(GiftEntity current, boolean containCurrent) {
        this.current = current;
        this.containCurrent = containCurrent;
    }

    @Override
    public Object query(List<GiftEntity> gifts) {
        List<GiftEntity> result = new ArrayList<>(2);
        if (containCurrent && current != null && current.getPoster() != null) {
            result.add(current);
        }
        // indexOf gives -1 when current is null or absent, so the walk then starts at index 0 and
        // covers the whole list once.
        int start = gifts.indexOf(current);
        // Example: with four gifts and current at index 2, the walk visits indexes 3, 0, 1 and
        // finally 2, which the check skips because it is current. An empty list is never walked.
        for (int i = 1; i <= gifts.size(); i++) {
            GiftEntity gift = gifts.get((start + i) % gifts.size());
            if (gift != current && !gift.isInstalled() && gift.getPoster() != null) {
                result.add(gift);
                break;
            }
        }
        return result;
    }
}
