/*
 * Prints each screen as it appears and waits the same times the tests use: 3 s of splash, then the
 * 1000 ms belt sound plus 100 ms.
 */
package com.velraria.drivebelt;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does: Robolectric resolves the manifest's launcher activity, the splash
 * shows for 3 s and opens the belt screen. Run it with the README's start command; the test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity splash = Host.launch();
        System.out.println("Showing " + splash.getClass().getSimpleName());
        Host.idle(3000);
        // Host.next takes the intent the splash started and builds the belt screen from it.
        DriveHenshinBeltActivity belt = (DriveHenshinBeltActivity) Host.next(splash);
        System.out.println("Showing " + belt.getClass().getSimpleName() + " (" + belt.getTitle() + "), splash finished: "
                + splash.isFinishing());
        Host.idle(Host.SOUND_MS + 100);
        System.out.println("Belt sound ended, tunnel enabled: " + belt.btnTunnel.isEnabled() + "; banner: " + belt.adView.getText());
    }
}
