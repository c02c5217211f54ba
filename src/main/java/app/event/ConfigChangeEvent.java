/*
 * Snapshots the app-wide resources' configuration when the event is made, so each subscriber sees
 * the configuration as it stood at posting time.
 */
package app.event;

import android.content.res.Configuration;

import app.util.AppHolder;

/**
 * Posted when the device configuration (orientation, size) changed; carries the configuration
 * at the time of posting.
 */
public class ConfigChangeEvent {
    private final Configuration configuration;

    private ConfigChangeEvent(Configuration configuration) {
        this.configuration = configuration;
    }

    /**
     * Reads the configuration through AppHolder's context, so that context must be set before any
     * event is created.
     */
    public static ConfigChangeEvent create() {
        return new ConfigChangeEvent(AppHolder.getInstance().getContext().getResources().getConfiguration());
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
