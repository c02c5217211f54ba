/*
 * Compares a class given by name with a Class object, either by exact name or by assignability
 * after loading the named class.
 */
package lib;

/**
 * Compares a class named by a string (for example an intent's component) with a class.
 */
public final class ClassUtil {

    private ClassUtil() {
    }

    public static boolean isSameClass(String className, Class<?> type) {
        return type.getName().equals(className);
    }

    /** True when the named class is type or extends it; false when it cannot be loaded. */
    public static boolean isSubclassOf(String className, Class<?> type) {
        try {
            // The false flag loads the named class without running its static initialisers, and it
            // is resolved through the type's own class loader.
            return type.isAssignableFrom(Class.forName(className, false, type.getClassLoader()));
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
