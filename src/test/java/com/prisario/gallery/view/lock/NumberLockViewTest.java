/*
 * Presses the number pad's keys through performClick and records what the lock view reports: every
 * digit count passed to onDigitChanged, and the PIN passed to onPasswordEntered. setUp binds the
 * dot row to the pad and shows both in one layout. The listener copies each count into the dots,
 * and resetting those dots is what unlocks input again after a full entry.
 */
package com.prisario.gallery.view.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.ViewIds;
import security.PasswordInputListener;

@RunWith(RobolectricTestRunner.class)
public class NumberLockViewTest {
    private NumberLockView lockView;
    private NumberPwdView pwdView;
    /**
     * Every count in call order, so a delete shows up as a step down.
     */
    private final List<Integer> counts = new ArrayList<>();
    /**
     * Stays null until the pad reports a full entry.
     */
    private String entered;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        lockView = new NumberLockView(activity, null);
        pwdView = new NumberPwdView(activity, null);
        pwdView.bindLockView(lockView);
        LinearLayout root = new LinearLayout(activity);
        root.addView(pwdView);
        root.addView(lockView);
        activity.setContentView(root);
        lockView.setListener(new PasswordInputListener() {
            @Override
            public void onDigitChanged(int count) {
                counts.add(count);
                pwdView.updateDots(count);
            }

            @Override
            public void refreshHint() {
            }

            @Override
            public void onPasswordEntered(String password) {
                entered = password;
            }
        });
    }

    private void press(int id) {
        lockView.findViewById(id).performClick();
    }

    @Test
    public void fourDigitsWithADeleteGiveThePin() {
        press(ViewIds.number_1);
        press(ViewIds.number_9);
        press(ViewIds.number_delete);
        press(ViewIds.number_2);
        press(ViewIds.number_3);
        press(ViewIds.number_4);
        // The fourth digit does not report the PIN at once; the report is posted to the main
        // looper, and idling for 100 ms lets it arrive.
        assertNull(entered);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("1234", entered);
        // Trace: 1 gives 1 and 9 gives 2, the delete drops to 1, then 2, 3 and 4 give 2, 3 and 4;
        // the deleted 9 is not in the PIN.
        assertEquals(List.of(1, 2, 1, 2, 3, 4), counts);

        // Input stays locked after a full entry until the dots are reset.
        press(ViewIds.number_5);
        // Still six counts: the fifth press after a full entry reported nothing.
        assertEquals(6, counts.size());
        pwdView.resetDots();
        press(ViewIds.number_5);
        // After the reset the count starts again from 1, recorded at index 6.
        assertEquals(Integer.valueOf(1), counts.get(6));
    }
}
