/*
 * A FrameLayout holding one Toolbar, created in code at the theme's action bar height. The setup
 * overloads fill in the title and a default back icon. The full overload makes the toolbar the
 * activity's action bar when it has none, colors the title to match the icon, and routes the
 * navigation click to onBackPressed.
 */
package com.prisario.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import media.gallery.videomaker.slideshow.R;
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
        // A fixed bar height: screens size their content from the toolbar's layout height.
        TypedValue size = new TypedValue();
        // Uses the theme's actionBarSize, so 56dp at density 2 gives 112 px. If the theme lacks
        // the attribute, the bar wraps its content.
        int height = context.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, size, true)
                ? TypedValue.complexToDimensionPixelSize(size.data, getResources().getDisplayMetrics()) : LayoutParams.WRAP_CONTENT;
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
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

    /**
     * On a screen without a window action bar the toolbar becomes the action bar, holding the
     * screen's menu. A white back icon sits on a dark bar, so the title is white there too.
     */
    public void setup(Activity activity, CharSequence title, int navigationIcon) {
        // Only the first setup on an activity without an action bar installs the toolbar. Later
        // calls find an action bar and just update the toolbar.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() == null) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        }
        toolbar.setTitle(title);
        // Only R.drawable.vector_back_white gets a white title; the default back icon gets the
        // theme's text color.
        toolbar.setTitleTextColor(navigationIcon == R.drawable.vector_back_white ? Color.WHITE
                : ThemeManager.getInstance().getTheme().getTextColor());
        toolbar.setNavigationIcon(navigationIcon);
        // The back icon acts like the system back key on the hosting activity.
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }
}
