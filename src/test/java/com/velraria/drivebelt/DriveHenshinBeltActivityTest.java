/*
 * Drives the belt screen under Robolectric as a user would, identifying each image by the drawable
 * resource it was loaded from and each sound by the raw resource its player was given. Each test
 * starts a fresh app run through Host.belt, which passes the splash. The helpers ready, inserted
 * and henshin build on each other, and each adds one user step plus a wait long enough for its
 * sounds and frames to finish. Time moves only through Host.idle and the 100 ms inside tap and
 * pick, so every wait adds to one clock and the timings traced below depend on the order of steps.
 * Every sound lasts Host.SOUND_MS, 1000 ms.
 */
package com.velraria.drivebelt;

import static com.velraria.drivebelt.Host.SOUND_MS;
import static com.velraria.drivebelt.Host.idle;
import static com.velraria.drivebelt.Host.sound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.media.MediaPlayer;
import android.os.Debug;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriveHenshinBeltActivityTest {
    /**
     * Positions in the 17-item car grid, passed to pick.
     */
    static final int FLARE = 0, TYPE_SPEED = 2, SPIKE = 3, DREAM_VEGAS = 5;

    /**
     * Every image assertion compares the resource id that Robolectric recorded when this drawable
     * was loaded.
     */
    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The data source last set on the player; tests compare it with Host.sound, which builds the
     * same resource URI.
     */
    static DataSource played(MediaPlayer player) {
        return shadowOf(player).getDataSource();
    }

    /** Views wait for the next frame, and the handler's messages with them: each tap takes 100 ms. */
    static void tap(View view) {
        ShadowView.clickOn(view);
        idle(100);
    }

    /**
     * Clicks a grid cell by its position, with no view involved, then lets 100 ms pass so the app
     * reacts as it does after tap.
     */
    static void pick(DriveHenshinBeltActivity belt, int car) {
        shadowOf(belt.gvCar).performItemClick(car);
        idle(100);
    }

    /**
     * Ads are seen only as log lines under the ad library's tag, and this count grows over the
     * whole test.
     */
    static int adsShown() {
        return ShadowLog.getLogsForTag("AdBuddiz").size();
    }

    /** The belt screen once its start sound has ended. */
    static DriveHenshinBeltActivity ready() {
        DriveHenshinBeltActivity belt = Host.belt();
        // The 1000 ms start sound plus 100 ms for its completion callback and the frame that
        // enables the tunnel button.
        idle(SOUND_MS + 100);
        return belt;
    }

    /** Tunnel tap, then a car from the grid; its fade-in has ended. */
    static DriveHenshinBeltActivity inserted(int car) {
        DriveHenshinBeltActivity belt = ready();
        tap(belt.btnTunnel);
        pick(belt, car);
        // At 500 ms the inserted car moves from its first frame to its second, as
        // chosenCarIsInsertedAndBackOnlyClosesTheGrid checks.
        idle(500);
        return belt;
    }

    /** A car tunnel tap on an inserted car and the whole first henshin, up to its end. */
    static DriveHenshinBeltActivity henshin(int car) {
        DriveHenshinBeltActivity belt = inserted(car);
        tap(belt.btnTunelCar);
        // Counting from the end of tap, the henshin sound, the drive sound and the car intro take
        // 1000 ms each, and the tire icon appears 1000 ms into the car's own sound. So 4000 ms is
        // exactly when all three buttons come back on, as the first henshin test traces.
        idle(4 * SOUND_MS);
        return belt;
    }

    @Test
    public void startShowsFirstStateAndEnablesTunnelWhenBeltSoundEnds() {
        DriveHenshinBeltActivity belt = Host.belt();
        // No button is enabled while the start sound plays.
        for (View off : new View[] {belt.btnTunnel, belt.btnTunelCar, belt.btnCar}) {
            assertFalse(off.isEnabled());
        }
        for (View gone : new View[] {belt.gvCar, belt.btnCar, belt.icTire, belt.imInsertCar, belt.imTunelCar,
                belt.imTunelCarClose, belt.imRingEfectDasar, belt.imTireEfect}) {
            assertEquals(View.GONE, gone.getVisibility());
        }
        assertEquals(R.drawable.im_ring_smile_tes, image(belt.imRingLogo));
        assertEquals("Ad banner (stand-in)", belt.adView.getText().toString());
        assertEquals(sound(R.raw.start_your_engine), played(belt.mp));
        // The tunnel button comes on only after the 1000 ms start sound has ended.
        idle(SOUND_MS + 100);
        assertTrue(belt.btnTunnel.isEnabled());
    }

    @Test
    public void tunnelTapLoopsWaitingSoundAndOpensCarGrid() {
        DriveHenshinBeltActivity belt = ready();
        tap(belt.btnTunnel);
        assertEquals(R.drawable.im_tunel_on, image(belt.imTunel));
        // The click and the waiting sound go to two separate players, mpButton and mpWaiting.
        assertEquals(sound(R.raw.click_tunel), played(belt.mpButton));
        assertEquals(sound(R.raw.wait_henshin), played(belt.mpWaiting));
        assertTrue(shadowOf(belt.imRingLogo).getAnimations().contains(belt.animZoomInOut));
        assertFalse(belt.btnTunnel.isEnabled());
        assertEquals(View.VISIBLE, belt.gvCar.getVisibility());
        assertEquals(View.VISIBLE, belt.btnCar.getVisibility());
        assertTrue(belt.btnCar.isEnabled());
        // There are 17 cars; the last one, at position 16, is built with a null convertView so its
        // label and icon can be checked.
        assertEquals(17, belt.gvCar.getAdapter().getCount());
        View last = belt.gvCar.getAdapter().getView(16, null, belt.gvCar);
        assertEquals("Type Fruits", ((TextView) last.findViewById(R.id.tv_grid)).getText().toString());
        assertEquals(R.drawable.ic_car_fruit, image(last.findViewById(R.id.img_grid)));

        // Keeps the first waiting player, to show that the loop comes from a new player made when
        // the sound ends rather than from the same instance repeating.
        MediaPlayer waiting = belt.mpWaiting;
        idle(SOUND_MS);
        assertEquals(R.drawable.im_tunel_off, image(belt.imTunel));
        assertNotSame(waiting, belt.mpWaiting);
        assertEquals(sound(R.raw.wait_henshin), played(belt.mpWaiting));
        assertTrue(belt.mpWaiting.isPlaying());
    }

    @Test
    public void chosenCarIsInsertedAndBackOnlyClosesTheGrid() {
        DriveHenshinBeltActivity belt = ready();
        tap(belt.btnTunnel);
        // Back with the grid open only hides the grid, and the activity keeps running; the car
        // button opens the grid again.
        Host.pressBack(belt);
        assertEquals(View.GONE, belt.gvCar.getVisibility());
        assertFalse(belt.isFinishing());
        tap(belt.btnCar);
        assertEquals(View.VISIBLE, belt.gvCar.getVisibility());

        pick(belt, SPIKE);
        // Choosing a car puts its icon on the car button, hides the grid and starts the insertion
        // frames, with the insert sound playing on mp.
        assertEquals(R.drawable.ic_car_spike, image(belt.btnCar));
        assertEquals(View.GONE, belt.gvCar.getVisibility());
        assertEquals(View.VISIBLE, belt.imInsertCar.getVisibility());
        assertEquals(R.drawable.im_insert_car_spike_1, image(belt.imInsertCar));
        assertEquals(sound(R.raw.extra_suara_insert_car), played(belt.mp));
        // After an insertion only the car tunnel button is live.
        assertFalse(belt.btnTunnel.isEnabled());
        assertTrue(belt.btnTunelCar.isEnabled());
        assertFalse(belt.btnCar.isEnabled());
        idle(500);
        assertEquals(R.drawable.im_insert_car_spike_2, image(belt.imInsertCar));
    }

    @Test
    public void firstHenshinRunsIntroThenCarSoundsAndSchedulesAd() {
        DriveHenshinBeltActivity belt = inserted(SPIKE);
        // Kept to check that the car tunnel tap releases the waiting loop; ShadowMediaPlayer
        // reports State.END after release.
        MediaPlayer waiting = belt.mpWaiting;
        tap(belt.btnTunelCar);
        // Counting from the end of tap: at 0 ms the third insert frame, the click, the henshin
        // sound and the drive ring appear; at 500 ms the first colour frame shows; at 1000 ms the
        // second colour frame shows and drive2 follows the ended henshin sound.
        assertEquals(R.drawable.im_insert_car_spike_3, image(belt.imInsertCar));
        assertEquals(sound(R.raw.click_car), played(belt.mpButton));
        assertEquals(State.END, shadowOf(waiting).getState());
        assertEquals(sound(R.raw.extra_suara_henshin), played(belt.mp));
        assertEquals(R.drawable.im_ring_drive, image(belt.imRingLogo));
        assertEquals(View.VISIBLE, belt.imRingEfectDasar.getVisibility());
        assertFalse(belt.btnTunelCar.isEnabled());
        idle(500);
        assertEquals(R.drawable.im_efect_color_1, image(belt.imRingEfectDasar));
        idle(500);
        assertEquals(R.drawable.im_efect_color_2, image(belt.imRingEfectDasar));
        assertEquals(R.drawable.im_insert_car_spike_2, image(belt.imInsertCar));
        assertEquals(sound(R.raw.extra_suara_drive2), played(belt.mp));

        // Each later stage waits for the sound before it: first the car's intro with its tire and
        // ring images, then the car's own sound.
        idle(SOUND_MS);
        assertEquals(sound(R.raw.henshin_spike_intro), played(belt.mp));
        assertEquals(R.drawable.im_tire_spike, image(belt.imTireEfect));
        assertEquals(R.drawable.im_ring_spike, image(belt.imRingLogo));
        idle(SOUND_MS);
        assertEquals(sound(R.raw.henshin_spike_e), played(belt.mp));
        assertEquals(View.VISIBLE, belt.imTireEfect.getVisibility());
        // For 500 ms the ring shows the drive logo and the tire icon is hidden; then the tire icon
        // appears and every button is back on.
        idle(500);
        assertEquals(R.drawable.im_ring_drive, image(belt.imRingLogo));
        assertEquals(View.GONE, belt.icTire.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, belt.icTire.getVisibility());
        assertEquals(R.drawable.ic_tire_spike, image(belt.icTire));
        for (View on : new View[] {belt.btnTunnel, belt.btnTunelCar, belt.btnCar}) {
            assertTrue(on.isEnabled());
        }
        idle(1200);
        assertEquals(R.drawable.im_ring_spike, image(belt.imRingLogo));
        // Counting from the start of the car tunnel tap, the ad log is still empty at 33.8 s and
        // holds one line by 34.3 s.
        idle(28500);
        assertEquals(0, adsShown());
        idle(500);
        assertEquals(1, adsShown());
    }

    @Test
    public void attackPlaysRingSequenceAndCarsAttackSound() {
        DriveHenshinBeltActivity belt = henshin(FLARE);
        // After a henshin the tunnel button starts the attack in three steps, each on the previous
        // sound's end: go_2 with the finisher sound, then go_3 with full throttle, then the drive
        // logo with the car's first attack sound.
        tap(belt.btnTunnel);
        assertEquals(R.drawable.im_ring_go_2, image(belt.imRingLogo));
        assertEquals(sound(R.raw.extra_hissatsu), played(belt.mp));
        idle(SOUND_MS);
        assertEquals(R.drawable.im_ring_go_3, image(belt.imRingLogo));
        assertEquals(sound(R.raw.extra_full_throttle), played(belt.mp));
        idle(SOUND_MS);
        assertEquals(R.drawable.im_ring_drive, image(belt.imRingLogo));
        assertEquals(sound(R.raw.car_flare_1), played(belt.mp));
        // The car's logo is back by 1500 ms after its attack sound ends.
        idle(SOUND_MS + 1500);
        assertEquals(R.drawable.im_ring_flare, image(belt.imRingLogo));
    }

    @Test
    public void typeSpeedAndDreamVegasAttackWithTheirOwnFullThrottle() {
        DriveHenshinBeltActivity belt = henshin(TYPE_SPEED);
        tap(belt.btnTunnel);
        idle(SOUND_MS);
        // At the second step Type Speed plays its own full throttle sound instead of the shared
        // one.
        assertEquals(sound(R.raw.extra_full_throttle_speed), played(belt.mp));
        MediaPlayer fullThrottle = belt.mp;
        idle(SOUND_MS);
        // No attack sound follows for Type Speed: mp is still the same player after full throttle
        // ends.
        assertSame(fullThrottle, belt.mp);
        idle(1500);
        assertEquals(R.drawable.im_ring_speed, image(belt.imRingLogo));

        // A second app run in the same test; the first belt screen is left as it is.
        belt = henshin(DREAM_VEGAS);
        tap(belt.btnTunnel);
        idle(SOUND_MS);
        assertEquals(sound(R.raw.extra_full_throttle_dream_vegas), played(belt.mp));
        idle(SOUND_MS);
        // Dream Vegas also has its own full throttle, but unlike Type Speed it goes on to its
        // attack sound.
        assertEquals(sound(R.raw.car_dream_vegas_1), played(belt.mp));
    }

    @Test
    public void thirdAndLaterCarTunnelTapsPlayAttackThreeUntilItEnds() {
        DriveHenshinBeltActivity belt = henshin(SPIKE);
        // mp holds the henshin's last sound, and the first two car tunnel taps leave it alone.
        MediaPlayer finish = belt.mp;
        tap(belt.btnTunelCar);
        tap(belt.btnTunelCar);
        assertSame(finish, belt.mp);
        tap(belt.btnTunelCar);
        assertEquals(sound(R.raw.car_spike_3), played(belt.mp));
        MediaPlayer third = belt.mp;
        // A tap while the third attack sound plays releases that player and starts the same sound
        // on a new one.
        tap(belt.btnTunelCar);
        assertNotSame(third, belt.mp);
        assertEquals(State.END, shadowOf(third).getState());
        assertEquals(sound(R.raw.car_spike_3), played(belt.mp));
        // Once that sound has ended, further taps leave mp as it is.
        idle(SOUND_MS + 100);
        MediaPlayer ended = belt.mp;
        tap(belt.btnTunelCar);
        tap(belt.btnTunelCar);
        assertSame(ended, belt.mp);
    }

    @Test
    public void changingCarEjectsOldOneAndNextHenshinSkipsIntro() {
        DriveHenshinBeltActivity belt = henshin(FLARE);
        // Picking another car after a henshin runs the change: the go logo with the tire-change
        // sound, then the tire logo with its closing sound while the old car fades out through
        // alphaOff, then the new insertion.
        tap(belt.btnCar);
        pick(belt, SPIKE);
        assertEquals(R.drawable.im_ring_go, image(belt.imRingLogo));
        assertEquals(sound(R.raw.extra_tire_koukan), played(belt.mp));
        idle(SOUND_MS);
        assertEquals(R.drawable.im_ring_tire, image(belt.imRingLogo));
        assertEquals(sound(R.raw.extra_tire_koukan_e), played(belt.mp));
        assertTrue(shadowOf(belt.imInsertCar).getAnimations().contains(belt.alphaOff));
        idle(SOUND_MS);
        assertEquals(R.drawable.im_insert_car_spike_1, image(belt.imInsertCar));
        assertEquals(sound(R.raw.extra_suara_insert_car), played(belt.mp));
        assertFalse(belt.btnTunnel.isEnabled());
        assertTrue(belt.btnTunelCar.isEnabled());
        idle(500);
        // The next henshin goes straight to the car's intro and logo, without the henshin and
        // drive2 sounds of the first one.
        tap(belt.btnTunelCar);
        assertEquals(sound(R.raw.henshin_spike_intro), played(belt.mp));
        assertEquals(R.drawable.im_ring_spike, image(belt.imRingLogo));
    }

    @Test
    public void logoTapPutsScreenBackInFirstState() {
        DriveHenshinBeltActivity belt = henshin(FLARE);
        MediaPlayer finish = belt.mp;
        // Reset releases the current sound and returns to the start state: car views hidden, start
        // logo and start sound, and the tunnel button off until that sound ends.
        tap(belt.btnReset);
        assertEquals(State.END, shadowOf(finish).getState());
        assertFalse(belt.btnTunnel.isEnabled());
        assertEquals(View.GONE, belt.icTire.getVisibility());
        assertEquals(View.GONE, belt.imInsertCar.getVisibility());
        assertEquals(R.drawable.im_ring_smile_tes, image(belt.imRingLogo));
        assertEquals(sound(R.raw.start_your_engine), played(belt.mp));
        idle(SOUND_MS);
        assertNull(belt.imRingEfectDasar.getDrawable());
        tap(belt.btnTunnel);
        assertEquals(View.VISIBLE, belt.gvCar.getVisibility());
    }

    @Test
    public void backDropsPendingAdReleasesSoundsAndLeaves() {
        DriveHenshinBeltActivity belt = henshin(FLARE);
        MediaPlayer player = belt.mp;
        // Back after a henshin releases mp, finishes the belt screen and starts ExitActivity,
        // which finishes itself; the ad that the henshin scheduled never appears.
        Host.pressBack(belt);
        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(belt.isFinishing());
        Activity exit = Host.next(belt);
        assertTrue(exit instanceof ExitActivity);
        assertTrue(exit.isFinishing());
        idle(30 * 1000);
        assertEquals(0, adsShown());
    }

    @Test
    public void destroyReleasesSoundsAndStopsColourLogoAndAd() {
        DriveHenshinBeltActivity belt = henshin(FLARE);
        MediaPlayer finish = belt.mp;
        // Calls onDestroy directly, without finish, so only the destroy path has to release the
        // players and stop the timed updates.
        new Instrumentation().callActivityOnDestroy(belt);
        assertEquals(State.END, shadowOf(finish).getState());
        // Drawable ids read at destroy time; they stay the same for 30 s, so neither the colour
        // cycling nor the logo swap runs any more.
        int colour = image(belt.imRingEfectDasar), logo = image(belt.imRingLogo);
        idle(30 * 1000);
        assertEquals(colour, image(belt.imRingEfectDasar));
        assertEquals(logo, image(belt.imRingLogo));
        assertEquals(0, adsShown());
    }

    /**
     * Replaces Debug.dumpHprofData so that no file is written and each requested name is recorded;
     * the list is static, so the test clears it before use.
     */
    @Implements(Debug.class)
    public static class HeapDumps extends ShadowDebug {
        static final List<String> files = new ArrayList<>();

        @Implementation
        protected static void dumpHprofData(String fileName) {
            files.add(fileName);
        }
    }

    @Test
    @Config(shadows = HeapDumps.class)
    public void crashHandlerDumpsHeapOnlyForPlainOutOfMemoryAndHandsEachOn() {
        // Saves the runner's default handler to restore it in finally, then installs a recording
        // handler first so the app's handler can be seen passing each throwable on to it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        // The app's handler has become the default by the time the belt screen is built and reset
        // has been tapped.
        tap(Host.belt().btnReset);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof DriveHenshinBeltActivity.MyUncaughtExceptionHandler);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.err to check that each throwable's trace is printed.
        System.setErr(new PrintStream(printed, true));
        try {
            HeapDumps.files.clear();
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("other"));
            // An anonymous subclass of OutOfMemoryError gets no dump, so the check is on the exact
            // class.
            handler.uncaughtException(Thread.currentThread(), new OutOfMemoryError("heap") {});
            assertTrue(HeapDumps.files.isEmpty());
            handler.uncaughtException(Thread.currentThread(), new OutOfMemoryError("heap"));
            assertEquals(List.of("/sdcard/dump.hprof"), HeapDumps.files);
        } finally {
            System.setErr(err);
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        // All three throwables reached the recording handler, the one that was dumped included.
        assertEquals(3, handedOn.size());
        assertTrue(printed.toString().contains("IllegalStateException: other"));
        assertTrue(printed.toString().contains("OutOfMemoryError: heap"));
    }

    @Test
    public void finishAllFinishesEveryBeltScreen() {
        // Two launches give two live belt screens; finishAll finishes both, so it reaches more
        // than the latest instance.
        DriveHenshinBeltActivity first = Host.belt();
        DriveHenshinBeltActivity second = Host.belt();
        DriveHenshinBeltActivity.finishAll();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
    }
}
