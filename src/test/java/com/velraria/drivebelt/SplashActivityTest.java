/*
 * Checks the splash's 3 s wait before the belt screen opens, and what cancels it or runs it again.
 */
package com.velraria.drivebelt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchShowsSplashThenOpensBeltScreenAfterThreeSeconds() {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashActivity);
        // Nothing has started at 2900 ms; by 3000 ms the belt screen has started with the left
        // slide, and the splash is finishing.
        Host.idle(2900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());
        Host.idle(100);
        assertTrue(Host.next(splash) instanceof DriveHenshinBeltActivity);
        assertEquals(R.anim.trans_left_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.trans_left_out, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backDuringSplashLeavesWithoutOpeningBeltScreen() {
        Activity splash = Host.launch();
        Host.idle(1000);
        // Back at 1 s finishes the splash and starts ExitActivity, which finishes itself; the
        // remaining 2 s bring no belt screen.
        Host.pressBack(splash);
        assertTrue(splash.isFinishing());
        Activity exit = Host.next(splash);
        assertTrue(exit instanceof ExitActivity);
        assertTrue(exit.isFinishing());
        Host.idle(2000);
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void splashMadeAgainOpensBeltScreenOnce() {
        Activity splash = Host.launch();
        Host.idle(1000);
        // The first splash is destroyed at 1 s and a second one is launched; once both have passed
        // 3 s, the two reads find one belt start recorded, not two.
        new Instrumentation().callActivityOnDestroy(splash);
        Host.launch();
        Host.idle(3000);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
