package event;

/**
 * Posted when the private area has been unlocked: the private tab shows its albums.
 */
public class UnlockPrivateEvent {
}
