/*
 * Opens the ringtone screen from the belt screen's menu and checks the sound grid, the
 * interstitial ad count, and the long-press dialog. Answering yes copies a sound to external
 * storage, registers it in the media table and sets it as the default ringtone. The belt screen's
 * share menu item is checked here as well. Each test runs its own app launch, so the resolver's
 * insert log, the settings, the toasts and the ad log all start empty.
 */
package com.velraria.drivebelt;

import static com.velraria.drivebelt.Host.sound;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {
    /**
     * Grid positions of two Door Gun rows out of 107.
     */
    static final int DOOR_GUN_1 = 104, DOOR_GUN_CHARGED = 106;

    /** The ringtone screen, opened from the belt screen's menu. */
    static RingtoneActivity ringtones() {
        DriveHenshinBeltActivity belt = Host.belt();
        Host.chooseMenu(belt, "Select Ringtone");
        return (RingtoneActivity) Host.next(belt);
    }

    static void tapRow(RingtoneActivity screen, int row) {
        // Unlike tap in the belt test, no time passes after the click; the player is read at once.
        shadowOf(screen.gv).performItemClick(row);
    }

    static AlertDialog longPressRow(RingtoneActivity screen, int row) {
        // Calls the long-click listener directly with a null view and the row as both position and
        // id, then returns the dialog it showed.
        screen.gv.getOnItemLongClickListener().onItemLongClick(screen.gv, null, row, row);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // 100 ms lets work posted by the button, such as the toast, run.
        Host.idle(100);
    }

    static File copyOf(int rawId) {
        // The copy is named by the numeric raw id and placed in a fixed folder on external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "Kamen Rider Audio/Drive Henshin Belt/" + rawId + ".mp3");
    }

    @Test
    public void selectRingtoneMenuOpensRingtoneScreenWithSlide() {
        DriveHenshinBeltActivity belt = Host.belt();
        Host.chooseMenu(belt, "Select Ringtone");
        // peek leaves the intent queued; the transition is the left-in, left-out pair.
        assertEquals(RingtoneActivity.class.getName(), shadowOf(belt).peekNextStartedActivity().getComponent().getClassName());
        assertEquals(R.anim.trans_left_in, shadowOf(belt).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.trans_left_out, shadowOf(belt).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void shareAppMenuOffersTextToShare() {
        DriveHenshinBeltActivity belt = Host.belt();
        Host.chooseMenu(belt, "Share App");
        Intent chooser = shadowOf(belt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The share intent is wrapped in a chooser titled "Share using".
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Drive Henshin Belt", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Drive Henshin Belt"));
    }

    @Test
    public void gridPlaysTappedSoundAndShowsAnAdEverySixteenTaps() {
        RingtoneActivity screen = ringtones();
        assertEquals(107, screen.gv.getAdapter().getCount());
        for (int row = 0; row < 107; row++) {
            // Builds every row once, so each of the 107 icons and labels must resolve.
            screen.gv.getAdapter().getView(row, null, screen.gv);
        }
        View row = screen.gv.getAdapter().getView(DOOR_GUN_1, null, screen.gv);
        assertEquals("Door Gun 1", ((TextView) row.findViewById(R.id.tv_grid)).getText().toString());
        assertEquals(R.drawable.ic_door_gun, DriveHenshinBeltActivityTest.image(row.findViewById(R.id.img_grid)));

        tapRow(screen, 0);
        assertEquals(sound(R.raw.wait_henshin), shadowOf(screen.mp).getDataSource());
        MediaPlayer first = screen.mp;
        // A new tap releases the previous player before the next sound plays.
        tapRow(screen, DOOR_GUN_CHARGED);
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(sound(R.raw.extra_door_gun_charged), shadowOf(screen.mp).getDataSource());

        // Taps 3 to 15 come after the two above, so fifteen taps and still no ad.
        for (int tap = 3; tap <= 15; tap++) {
            tapRow(screen, 0);
        }
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        // The 16th tap logs one interstitial, and its message ends with the ad unit string.
        tapRow(screen, 0);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").get(0).msg.endsWith("ad-unit-placeholder"));
        // Taps 17 to 31 log none, so no second ad comes before the 32nd tap.
        for (int tap = 1; tap <= 15; tap++) {
            tapRow(screen, 0);
        }
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void yesCopiesSoundRegistersItAndMakesItTheRingtone() throws IOException {
        RingtoneActivity screen = ringtones();
        AlertDialog dialog = longPressRow(screen, DOOR_GUN_CHARGED);
        assertEquals("Confirmation", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure to set ringtone ?", shadowOf(dialog).getMessage().toString());
        // Yes copies the raw bytes to copyOf's path, inserts one audio row, points the default
        // ringtone at that row and shows a success toast.
        answer(dialog, DialogInterface.BUTTON_POSITIVE);

        File copy = copyOf(R.raw.extra_door_gun_charged);
        try (InputStream raw = screen.getResources().openRawResource(R.raw.extra_door_gun_charged)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        ShadowContentResolver resolver = shadowOf(screen.getContentResolver());
        assertEquals(1, resolver.getInsertStatements().size());
        Uri table = resolver.getInsertStatements().get(0).getUri();
        assertTrue(table.toString().endsWith("/audio/media"));
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Door Gun Charged", row.getAsString(MediaStore.MediaColumns.TITLE));
        assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(copy.length(), (long) row.getAsLong(MediaStore.MediaColumns.SIZE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(screen, RingtoneManager.TYPE_RINGTONE);
        // The ringtone URI is a row under the table URI, so it comes from the insert's result.
        assertTrue(ringtone.toString().startsWith(table + "/"));
        assertEquals(ringtone.toString(), Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Success set ringtone.", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedRegistrationLeavesRingtoneAndSaysSo() {
        RingtoneActivity screen = ringtones();
        // A media provider whose insert returns null, so registering the row fails.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });
        // A preset ringtone, to show that the failure leaves it unchanged.
        Settings.System.putString(screen.getContentResolver(), Settings.System.RINGTONE, "content://media/1");
        answer(longPressRow(screen, 0), DialogInterface.BUTTON_POSITIVE);
        assertEquals("content://media/1", Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE));
        assertEquals("Failed set ringtone.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noClosesDialogAndSetsNothing() {
        RingtoneActivity screen = ringtones();
        AlertDialog dialog = longPressRow(screen, 0);
        answer(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(copyOf(R.raw.wait_henshin).exists());
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(screen.getContentResolver(), Settings.System.RINGTONE));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backButtonOrKeyStopsSoundAndSlidesBack() {
        // Runs twice, each time with its own launch: once through the on-screen back button and
        // once through the back key.
        for (boolean key : new boolean[] {false, true}) {
            RingtoneActivity screen = ringtones();
            tapRow(screen, 0);
            MediaPlayer playing = screen.mp;
            if (key) {
                // The key path lets 100 ms pass before it dispatches the key.
                Host.idle(100);
                Host.pressBack(screen);
            } else {
                ShadowView.clickOn(screen.btnBack);
            }
            // Either way the player is released, and the screen finishes and slides out to the
            // right.
            assertEquals(State.END, shadowOf(playing).getState());
            assertTrue(screen.isFinishing());
            assertEquals(R.anim.trans_right_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.trans_right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        }
    }
}
