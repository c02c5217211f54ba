/*
 * Four mutable static string ids, one per prompt stage; all start at 0, which keeps the default
 * prompt.
 */
package hint;

/**
 * Replacement prompts for the number lock: a non-zero string id here is shown instead of the
 * lock view's own prompt. Zero keeps the default.
 */
public final class LockHintOverrides {

    public static int numberSetHint;
    public static int numberEnterHint;
    public static int numberConfirmHint;
    public static int numberMismatchHint;

    private LockHintOverrides() {
    }
}
