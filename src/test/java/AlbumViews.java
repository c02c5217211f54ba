/*
 * Finds things on screen for the album tests. A single depth-first walk over shown views either
 * collects every TextView text or also gathers the views whose text matches. Other helpers climb
 * from a view up to its list row, clear the click guard's static time through reflection, and
 * return the latest dialog's decor view while it is showing.
 */
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Screen reading for the album tests: shown texts, views by text, and the dialog on top. */
final class AlbumViews {
    /**
     * The constructor is private, so the class only exposes its static helpers.
     */
    private AlbumViews() {
    }

    /** The texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // With null wanted and found, collect only gathers texts.
        collect(root, out, null, null);
        return out;
    }

    /** The shown TextView under root whose text is text, or null. */
    static TextView withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        // The texts go into a throwaway list; the first match is returned, which is the first in
        // depth-first order with parents before children.
        collect(root, new ArrayList<>(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, List<String> out, String wanted, List<TextView> found) {
        // isShown is also false under a hidden ancestor, so returning here skips whole hidden
        // subtrees.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // getText can return styled text, so it is turned into a String before it is stored
            // and compared.
            String text = ((TextView) view).getText().toString();
            out.add(text);
            if (found != null && text.equals(wanted)) {
                found.add((TextView) view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, wanted, found);
            }
        }
    }

    /** The list row (the RecyclerView's child) that holds view. */
    static View row(View view) {
        // view must lie under a RecyclerView; otherwise the climb reaches a parent that is not a
        // View and the cast throws.
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Forgets the click guard's last click: its time is static and the clock starts anew with each
     * test, so a click from an earlier test would block this test's first clicks.
     */
    static void forgetLastClick() throws Exception {
        // The field is static, so setLong is given null as its object and the value 0.
        java.lang.reflect.Field last = app.gallery.ops.PrivacyHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /** The content of the dialog shown last. */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown or the latest one is no longer showing, so
        // callers that chain findViewById need a dialog on screen.
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }
}
