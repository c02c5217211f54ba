/*
 * Holds three mutable static int values that other code reads by name.
 */
package app.resources2;

public abstract class ExtraResourceIds {
    public static int extraResourceIdA = 2131886083;
    public static int extraResourceIdB = 2131886084;
    public static int extraResourceIdC = 2131886867;
}
