/*
 * One operation over the gift list; each implementation decides the type of the result.
 */
package query;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * A question asked of the current gift list.
 */
public interface GiftQuery {
    Object query(List<GiftEntity> gifts);
}
