/*
 * Static helpers for pages and dialogs: a click guard, a test for album folders that need
 * all-files access, small view setters, header and empty-group binding, and a themed progress
 * drawable. The click guard keeps one timestamp for every caller. A click accepted on one screen
 * therefore rejects clicks on any screen for the next half second.
 */
package app.gallery.ops;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ViewIds;
import com.prisario.gallery.entity.GroupEntity;

import theme.AppTheme;
import theme.ThemeManager;

/**
 * Small view helpers shared by the gallery's pages and dialogs.
 */
public final class PrivacyHelper {

    private static final long CLICK_INTERVAL = 500;
    /**
     * Shared by every caller of isFastClick and isLocked. It starts at 0, so the first click after
     * the process starts is accepted.
     */
    private static long lastClickTime;

    private PrivacyHelper() {
    }

    /**
     * True for a click that follows the last accepted one within half a second; such a click is
     * ignored and does not count as the last one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: clicks at 1000, 1300 and 1600 ms give false, true, false. The click at 1300 is
        // rejected and leaves lastClickTime at 1000, so the one at 1600 is 600 ms later and is
        // accepted.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The click guard under the name the screens' onClick handlers use: true for a click that
     * comes too soon after the last accepted one.
     */
    public static boolean isLocked() {
        // Calling this also records an accepted click. Testing it twice for the same click
        // therefore rejects the second test.
        return isFastClick();
    }

    /**
     * Whether the app may not write into the album's folder without all-files access: the folder
     * is hidden (a part of its path starts with a dot) or the images come from hidden folders.
     * Always false once all-files access is granted.
     */
    public static boolean isPrivateAlbum(Context context, String path, boolean hiddenSource) {
        // The permission test comes first, so with all-files access neither hiddenSource nor the
        // path is looked at.
        if (permission.PermissionUtil.hasAllFilesAccess()) {
            return false;
        }
        if (hiddenSource) {
            return true;
        }
        if (path == null) {
            return false;
        }
        // Unlike FileUtils.isHidden, every segment that starts with a dot counts here, "." and
        // ".." included. The empty segment before a leading slash never matches.
        for (String part : path.split("/")) {
            if (part.startsWith(".")) {
                return true;
            }
        }
        return false;
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Shows the group's name in the header's title. */
    public static void setupHeader(View header, GroupEntity group) {
        TextView title = header.findViewById(ViewIds.groupHeaderTitle);
        if (title != null) {
            title.setText(group.getBucketName());
        }
    }

    /** Fills the placeholder shown for a private store without groups. */
    public static void bindEmptyGroup(View view, GroupEntity group) {
        // The group is stored as the view's tag, so code that holds only the view can get the
        // group back with getTag.
        view.setTag(group);
        TextView name = view.findViewById(ViewIds.emptyGroupName);
        if (name != null) {
            name.setText(group.getBucketName());
        }
    }

    /** The empty-list placeholder of a screen; the same as bindEmptyGroup. */
    public static void setupEmptyView(View view, GroupEntity group) {
        bindEmptyGroup(view, group);
    }

    /** Enables or disables a view together with everything inside it. */
    public static void setViewEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses depth first: the parent is set before its children, and nested groups at
            // any depth are switched as well.
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewEnabled(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Horizontal progress bar drawable: a light grey track with the theme's accent colour as the
     * filled part (the accent falls back to the app colour before a theme is set).
     */
    public static Drawable getProgressDrawable(Context context) {
        // The 2 dp corner radius is converted to pixels with the display density, for example 6 px
        // on a density-3 screen.
        float radius = 2 * context.getResources().getDisplayMetrics().density;
        GradientDrawable track = new GradientDrawable();
        track.setColor(0x33888888);
        track.setCornerRadius(radius);
        AppTheme theme = ThemeManager.getInstance().getTheme();
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(theme != null ? theme.getAccentColor() : Color.parseColor("#FF2F7BF6"));
        fill.setCornerRadius(radius);
        // The fill is wrapped in a ClipDrawable clipped from the start edge, so the bar shows only
        // the progress share of the fill. The background and progress ids let a ProgressBar find
        // the two layers.
        LayerDrawable drawable = new LayerDrawable(new Drawable[]{track, new ClipDrawable(fill, Gravity.START, ClipDrawable.HORIZONTAL)});
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.progress);
        return drawable;
    }
}
