/*
 * Checks, under Robolectric, that a LoadingView's drawable animates once the view is in an
 * activity. It also checks that after setLoadingSpec replaces the drawable, the new one animates
 * and the old one stops.
 */
package com.prisario.gallery.view.loadingview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Animatable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    @Test
    public void aSpecGivenToAShownViewSpinsInPlaceOfTheOldOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity, Robolectric.buildAttributeSet().build());
        // The view is attached to the activity's content before its drawable is read, and the test
        // expects the animation to be running by then.
        activity.setContentView(view);
        Animatable old = (Animatable) view.getDrawable();
        assertTrue(old.isRunning());

        view.setLoadingSpec(new LoadingDrawable.Builder(activity).build());
        assertTrue(((Animatable) view.getDrawable()).isRunning());
        // The earlier drawable reference is kept to prove it was stopped, not merely swapped out
        // while still running.
        assertFalse(old.isRunning());
    }
}
