package com.prisario.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import theme.ThemeManager;

/**
 * A screen's title bar: a toolbar with the screen's title and a back button that goes back.
 */
public class CustomToolbarLayout extends FrameLayout {

    private final Toolbar toolbar;

    public CustomToolbarLayout(Context context) {
        this(context, null);
    }

    public CustomToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbar = new Toolbar(context);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** Changes only the title. */
    public void setTitle(CharSequence title) {
        toolbar.setTitle(title);
    }

    public void setup(Activity activity, int titleRes) {
        setup(activity, activity.getString(titleRes));
    }

    public void setup(Activity activity, CharSequence title) {
        setup(activity, title, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
    }

    public void setup(Activity activity, CharSequence title, int navigationIcon) {
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(ThemeManager.getInstance().getTheme().getTextColor());
        toolbar.setNavigationIcon(navigationIcon);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }
}
