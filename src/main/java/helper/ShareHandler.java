package helper;

/**
 * Shares media for the gallery module; the module asks it nothing yet.
 */
public class ShareHandler {
}
