package player;

import com.prisario.gallery.entity.ImageEntity;

/**
 * The app-wide video player's state: the entity it is playing. File operations tell it when an
 * entity changed so it keeps the entity as it now is.
 */
public final class PlayerController {
    private static final PlayerController INSTANCE = new PlayerController();

    private ImageEntity currentEntity;

    private PlayerController() {
    }

    public static PlayerController getInstance() {
        return INSTANCE;
    }

    public synchronized ImageEntity getCurrentEntity() {
        return currentEntity;
    }

    /** When the player holds old (same path), it takes updated in its place. */
    public synchronized void updateState(ImageEntity old, ImageEntity updated) {
        if (currentEntity != null && currentEntity.equals(old)) {
            currentEntity = updated;
        }
    }
}
