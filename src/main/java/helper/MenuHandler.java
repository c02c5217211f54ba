package helper;

/**
 * Builds the viewer's menu; the viewer asks it nothing yet.
 */
public class MenuHandler {
}
