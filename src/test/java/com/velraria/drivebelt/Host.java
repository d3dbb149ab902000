/*
 * Every test drives the app through these helpers. launch makes each media player report a 1000 ms
 * sound that prepares at once and pauses frame callbacks; start runs the full Robolectric
 * lifecycle up to resumed; next takes the last intent an activity sent and starts it the same way.
 * Time passes only through idle, so handler messages, frames and player completions fire in step
 * with the tests' waits. chooseMenu and sound rebuild what a user's menu pick and the app's
 * players would produce, so tests can compare against them directly.
 */
package com.velraria.drivebelt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/**
 * The host's part of a run under Robolectric: it knows every sound (each lasts SOUND_MS), starts the
 * launcher activity as a launcher does, and starts each activity that the app asks for.
 */
final class Host {
    static final int SOUND_MS = 1000;

    private Host() {
    }

    /** Resolves the manifest's MAIN/LAUNCHER intent and starts its activity. */
    static Activity launch() {
        // Each data source reports a duration of SOUND_MS and a preparation delay of 0, so each
        // sound completes exactly SOUND_MS after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        // Frames come as the clock passes, as on a device, instead of moving the clock themselves.
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the intent names, as the system would. */
    static Activity start(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity; a class
            // that cannot be found fails the test as an AssertionError.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that {@code from} asked for last. */
    static Activity next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is taken
        // only once.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Launches the app and lets the 3 s splash pass: the belt screen that it opens. */
    static DriveHenshinBeltActivity belt() {
        Activity splash = launch();
        // 3000 ms is the splash's wait, which SplashActivityTest narrows to a point between 2900
        // and 3000 ms.
        idle(3000);
        return (DriveHenshinBeltActivity) next(splash);
    }

    /** Lets the clock pass a millisecond at a time, so that no frame is skipped. */
    static void idle(long ms) {
        for (long i = 0; i < ms; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Picks an item of the action bar's options menu by its title, as the overflow list does. */
    static void chooseMenu(Activity activity, String title) {
        // The options menu is built on a later frame, so 100 ms pass first.
        idle(100);
        // Reads the window's options panel through its hidden getPanelState; false asks it not to
        // create a panel.
        Object panel = ReflectionHelpers.callInstanceMethod(activity.getWindow(), "getPanelState",
                ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL), ClassParameter.from(boolean.class, false));
        MenuBuilder menu = ReflectionHelpers.getField(panel, "menu");
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                menu.performItemAction(menu.getItem(i), 0);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** What a player is given for a raw sound. */
    static DataSource sound(int rawId) {
        // This URI carries the numeric resource id, so it equals a player's source only when the
        // ids match.
        return DataSource.toDataSource("android.resource://com.velraria.drivebelt/" + rawId);
    }
}
