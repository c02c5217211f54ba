/*
 * A LinearLayout that forwards the configuration changes it receives to one optional listener. A
 * screen can then react to rotation or resizing through the view rather than the activity.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells a listener when the configuration (orientation, screen size) changes.
 */
public class ConfigurationLinearLayout extends LinearLayout {

    /** Told the new configuration. */
    public interface OnConfigurationChangeListener {
        void onConfigurationChanged(Configuration configuration);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns forwarding off.
     */
    private OnConfigurationChangeListener listener;

    public ConfigurationLinearLayout(Context context) {
        super(context);
    }

    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The view's own handling of the change runs before the listener is told.
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onConfigurationChanged(newConfig);
        }
    }
}
