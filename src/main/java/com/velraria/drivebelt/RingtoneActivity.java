/*
 * Shows a grid of sound clips that play on tap and, after a confirmed long press, become the
 * device ringtone. Three parallel arrays describe each clip by grid position: imShow gives the
 * icon, nameRingtone the title and soundRingtone the raw resource. A tap or long press stores the
 * position in selectRingtone, which playRingtone and setRingtone then read. The single MediaPlayer
 * in mp is released by clearSound before each new clip and when the screen leaves. countAds counts
 * taps, so that an interstitial ad is requested once more than fifteen have passed since the last
 * ad was shown.
 */
package com.velraria.drivebelt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velraria.drivebelt.adapter.AllAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RingtoneActivity extends Activity {
	private static final String LOG_TAG = "InterstitialAds";
	/**
	 * The current player, or null after clearSound; each tap releases it before playRingtone puts
	 * a new one here, so at most one clip sounds at a time.
	 */
	MediaPlayer mp;
	GridView gv;
	ListView lv;
	RelativeLayout btnBack;
	/**
	 * Taps since the last shown interstitial; only displayInterstitial resets it, so a failed or
	 * pending ad load leaves it above fifteen.
	 */
	int countAds = 0;
	/**
	 * Null until the first showAdsNative call, which replaces it with a fresh ad on every call;
	 * displayInterstitial relies on it being set by then.
	 */
	InterstitialAd interstitial;
	/**
	 * Last URI handed to the player by playRingtone; setRingtone declares its own local mUri,
	 * which hides this field.
	 */
	Uri mUri = null;
	
	/**
	 * Icon for each grid position; entry i here, in nameRingtone and in soundRingtone describes
	 * the same clip, so a clip added or removed must change all three arrays at the same index.
	 */
	int[] imShow = {R.drawable.ic_logo_drive,
			R.drawable.ic_car_speed,R.drawable.ic_car_speed,R.drawable.ic_car_speed,R.drawable.ic_car_speed,
			R.drawable.ic_car_wild,R.drawable.ic_car_wild,R.drawable.ic_car_wild,R.drawable.ic_car_wild,
			R.drawable.ic_car_technic,R.drawable.ic_car_technic,R.drawable.ic_car_technic,R.drawable.ic_car_technic,
			R.drawable.ic_car_fruit,R.drawable.ic_car_fruit,R.drawable.ic_car_fruit,R.drawable.ic_car_fruit,
			R.drawable.ic_car_flare,R.drawable.ic_car_flare,R.drawable.ic_car_flare,R.drawable.ic_car_flare,
			R.drawable.ic_car_shadow,R.drawable.ic_car_shadow,R.drawable.ic_car_shadow,R.drawable.ic_car_shadow,
			R.drawable.ic_car_spike,R.drawable.ic_car_spike,R.drawable.ic_car_spike,R.drawable.ic_car_spike,
			R.drawable.ic_car_justice_hunter,R.drawable.ic_car_justice_hunter,R.drawable.ic_car_justice_hunter,R.drawable.ic_car_justice_hunter,
			R.drawable.ic_car_dream_vegas,R.drawable.ic_car_dream_vegas,R.drawable.ic_car_dream_vegas,R.drawable.ic_car_dream_vegas,
			R.drawable.ic_car_spin_mixer,R.drawable.ic_car_spin_mixer,R.drawable.ic_car_spin_mixer,R.drawable.ic_car_spin_mixer,
			R.drawable.ic_car_massive_monster,R.drawable.ic_car_massive_monster,R.drawable.ic_car_massive_monster,R.drawable.ic_car_massive_monster,
			R.drawable.ic_car_dimension_cab,R.drawable.ic_car_dimension_cab,R.drawable.ic_car_dimension_cab,
			R.drawable.ic_car_mad_doctor,R.drawable.ic_car_mad_doctor,R.drawable.ic_car_mad_doctor,R.drawable.ic_car_mad_doctor,
			R.drawable.ic_car_rumble_dump,R.drawable.ic_car_rumble_dump,R.drawable.ic_car_rumble_dump,R.drawable.ic_car_rumble_dump,
			R.drawable.ic_car_hooding_wrecher,R.drawable.ic_car_hooding_wrecher,R.drawable.ic_car_hooding_wrecher,R.drawable.ic_car_hooding_wrecher,
			R.drawable.ic_car_burning_solar,R.drawable.ic_car_burning_solar,R.drawable.ic_car_burning_solar,R.drawable.ic_car_burning_solar,
			R.drawable.ic_car_fire_braver,R.drawable.ic_car_fire_braver,R.drawable.ic_car_fire_braver,R.drawable.ic_car_fire_braver,
			R.drawable.ic_car_rolling_gravity,R.drawable.ic_car_rolling_gravity,R.drawable.ic_car_rolling_gravity,R.drawable.ic_car_rolling_gravity,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,R.drawable.ic_logo_drive,
			R.drawable.ic_door_gun,R.drawable.ic_door_gun,R.drawable.ic_door_gun};
	
	/**
	 * Title per position, passed to the adapter and stored as the MediaStore TITLE when the clip
	 * becomes the ringtone.
	 */
	String[] nameRingtone = {"Wait Henshin",
			"Type Speed Intro","Type Speed Finish","Type Speed 1","Type Speed 3",
			"Type Wild Intro","Type Wild Finish","Type Wild 1","Type Wild 3",
			"Type Technic Intro","Type Technic Finish","Type Technic 1","Type Technic 3",
			"Type Fruits Intro","Type Fruits Finish","Type Fruits 1","Type Fruits 3",
			"Max Flare Intro","Max Flare Finish","Max Flare 1","Max Flare 3",
			"Might Shadow Intro","Might Shadow Finish","Might Shadow 1","Might Shadow 3",
			"Spike Intro","Spike Finish","Spike 1","Spike 3",
			"Justice Hunter Intro","Justice Hunter Finish","Justice Hunter 1","Justice Hunter 3",
			"Dream Vegas Intro","Dream Vegas Finish","Dream Vegas 1","Dream Vegas 3",
			"Spin Mixer Intro","Spin Mixer Finish","Spin Mixer 1","Spin Mixer 3",
			"Massive Monster Intro","Massive Monster Finish","Massive Monster 1","Massive Monster 3",
			"Dimension Cab Intro","Dimension Cab Finish","Dimension Cab 1",
			"Mad Doctor Intro","Mad Doctor Finish","Mad Doctor 1","Mad Doctor 3",
			"Rumble Dump Intro","Rumble Dump Finish","Rumble Dump 1","Rumble Dump 3",
			"Hooding Wrecher Intro","Hooding Wrecher Finish","Hooding Wrecher 1","Hooding Wrecher 3",
			"Burning Solar Intro","Burning Solar Finish","Burning Solar 1","Burning Solar 3",
			"Fire Braver Intro","Fire Braver Finish","Fire Braver 1","Fire Braver 3",
			"Rolling Gravity Intro","Rolling Gravity Finish","Rolling Gravity 1","Rolling Gravity 3",
			"Car Click","Tunel Click",
			"All Tire Attact","Change","Full Throttle","Full Throttle Speed","Go","Hissatsu","Extra 1","Extra 2",
			"Drive 1","Drive 2",
			"Suara Henshin","Insert Car","Sirine","Tire Koukan","Tire Koukan Finish","Go Tridoron","Drive Extra 3","Drive Extra 4","Drive Extra 5",
			"Tire Fueru\t","Start your Engine","Nice Drive",
			"Extra 6","Extra 7","Extra 8","Extra 9","Extra 10","Extra 11","Extra 12",
			"Dream Vegas Attact",
			"Door Gun 1","Door Gun 3","Door Gun Charged"};
	
	/**
	 * Grid position of the last tapped or long-pressed clip; it indexes soundRingtone and
	 * nameRingtone in playRingtone and setRingtone.
	 */
	int selectRingtone = 0;
	
	/**
	 * Raw resource id per position; the id number itself goes into the playback URI and the copied
	 * file name, so for example an id of 2131099648 gives a file named 2131099648.mp3.
	 */
	int[] soundRingtone = {R.raw.wait_henshin,
			R.raw.henshin_speed_intro,R.raw.henshin_speed_e,R.raw.car_speed_1,R.raw.car_speed_3,
			R.raw.henshin_wild_intro,R.raw.henshin_wild_e,R.raw.car_wild_1,R.raw.car_wild_3,
			R.raw.henshin_technic_intro,R.raw.henshin_technic_e,R.raw.car_technic_1,R.raw.car_technic_3,
			R.raw.henshin_fruits_intro,R.raw.henshin_fruits_e,R.raw.car_fruits_1,R.raw.car_fruits_3,
			R.raw.henshin_max_flare_intro,R.raw.henshin_max_flare_e,R.raw.car_flare_1,R.raw.car_flare_3,
			R.raw.henshin_midnight_shadow_intro,R.raw.henshin_midnight_shadow_e,R.raw.car_shadow_1,R.raw.car_shadow_3,
			R.raw.henshin_spike_intro,R.raw.henshin_spike_e,R.raw.car_spike_1,R.raw.car_spike_3,
			R.raw.henshin_justice_hunter_intro,R.raw.henshin_justice_hunter_e,R.raw.car_justice_hunter_1,R.raw.car_justice_hunter_3,
			R.raw.henshin_dream_vegas_intro,R.raw.henshin_dream_vegas_e,R.raw.car_dream_vegas_1,R.raw.car_dream_vegas_3,
			R.raw.henshin_spin_mixer_intro,R.raw.henshin_spin_mixer_e,R.raw.car_spin_mixer_1,R.raw.car_spin_mixer_3,
			R.raw.henshin_monster_intro,R.raw.henshin_monster_e,R.raw.car_monster_1,R.raw.car_monster_3,
			R.raw.henshin_dimension_cab_intro,R.raw.henshin_dimension_cab_e,R.raw.car_dimension_cab_1,
			R.raw.henshin_mad_doctor_intro,R.raw.henshin_mad_doctor_e,R.raw.car_mad_doctor_1,R.raw.car_mad_doctor_3,
			R.raw.henshin_rumble_dump_intro,R.raw.henshin_rumble_dump_e,R.raw.car_rumble_dump_1,R.raw.car_rumble_dump_3,
			R.raw.henshin_hooding_wrecher_intro,R.raw.henshin_hooding_wrecher_e,R.raw.car_hooding_wrecher_1,R.raw.car_hooding_wrecher_3,
			R.raw.henshin_burning_solar_intro,R.raw.henshin_burning_solar_e,R.raw.car_burning_solar_1,R.raw.car_burning_solar_3,
			R.raw.henshin_fire_braver_intro,R.raw.henshin_fire_braver_e,R.raw.car_fire_braver_1,R.raw.car_fire_braver_3,
			R.raw.henshin_rolling_gravity_intro,R.raw.henshin_rolling_gravity_e,R.raw.car_rolling_gravity_1,R.raw.car_rolling_gravity_3,
			R.raw.click_car, R.raw.click_tunel,
			R.raw.extra_all_tire_attact,R.raw.extra_change,R.raw.extra_full_throttle,R.raw.extra_full_throttle_speed,R.raw.extra_go,R.raw.extra_hissatsu,
			R.raw.extra_sound_4,R.raw.extra_sound_5,
			R.raw.extra_suara_drive1,R.raw.extra_suara_drive2,
			R.raw.extra_suara_henshin,R.raw.extra_suara_insert_car,R.raw.extra_suara_klason,R.raw.extra_tire_koukan,
			R.raw.extra_tire_koukan_e,R.raw.extra_go_tridoron,
			R.raw.extra_sound_1,R.raw.extra_sound_2,R.raw.extra_sound_3,
			R.raw.extra_tire_fueru,R.raw.start_your_engine,R.raw.extra_nice_drive,
			R.raw.extra_sound_6,R.raw.extra_sound_7,R.raw.extra_sound_8,R.raw.extra_sound_9,R.raw.extra_sound_10,R.raw.extra_sound_11,R.raw.extra_sound_12,
			R.raw.extra_full_throttle_dream_vegas,
			R.raw.extra_door_gun_1,R.raw.extra_door_gun_3,R.raw.extra_door_gun_charged};

	/**
	 * reset before release stops any clip that is playing; setting mp to null afterwards makes a
	 * second call, as from onBackPressed followed by onDestroy, do nothing.
	 */
	private void clearSound(){
		if(mp!=null){
			mp.reset();
			mp.release();
		}
		mp = null;
	} 
	
	/**
	 * Shows the ad only if it has finished loading and resets the tap count only then; it is
	 * reached from the listener in showAdsNative, after interstitial has been set.
	 */
	public void displayInterstitial() {
	  	if (interstitial.isLoaded()) {
	  		interstitial.show();
	  		countAds = 0;
	  	}
	  }
	
	@Override
	public void onBackPressed() 
	{	
		// Stops and releases the current clip before the screen closes, so no clip keeps playing
		// once the screen has gone.
		clearSound();
		super.onBackPressed();
		// Replaces the default exit animation with the right-slide pair; it has to follow the call
		// that closes the screen to take effect.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the player also when the screen goes without the back press, as on rotation.
		clearSound();
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ringtone_grid);
		btnBack = (RelativeLayout) findViewById(R.id.rl_back);
		gv = (GridView) findViewById(R.id.lvGrid);
		// This first player is never given a source; the first tap's clearSound releases it before
		// playRingtone makes the one that plays.
		mp = new MediaPlayer();
		
		// Logs the three array lengths side by side, so a mismatch between icons, titles and
		// sounds shows up in the log.
		Log.i("JUMALH", ""+imShow.length+"_"+nameRingtone.length+"_"+"_"+soundRingtone.length);
		// The adapter gets the icons and titles, so each grid position matches the array index
		// used by the handlers below.
		AllAdapter adapter = new AllAdapter(imShow, this, nameRingtone,2);
		gv.setAdapter(adapter);
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RingtoneActivity.this.onBackPressed();
			}
		});
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Order matters: the position is stored first, then the old player is released,
				// then the new clip is played from selectRingtone.
				selectRingtone = position;
				clearSound();
				playRingtone();
				// Counts this tap; starting from 0, the sixteenth tap makes countAds 16, which
				// passes the check, and until an ad is shown every further tap starts another ad
				// request.
				countAds++;
				if(countAds > 15)
					showAdsNative();
			}
		});
		
		gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
				// Only stores the position and asks for confirmation; returning true consumes the
				// long press, so the tap handler does not also play the clip.
				selectRingtone = pos;

				showDialog();
				
				return true;
			}
		});
	}
	
	private void setRingtone(){
		// Makes the folder on external storage that holds the copied clips, named after the app;
		// mkdirs also creates the parent folder.
		File file= new File(Environment.getExternalStorageDirectory(),"/Kamen Rider Audio/"+getString(R.string.app_name)+"/");
		if(!file.exists()){
			file.mkdirs();
		}
		
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/Kamen Rider Audio/"+getString(R.string.app_name)+"/";
		// The file is named after the numeric resource id, so setting the same clip again writes
		// over the same file.
		File f= new File(path + "/"+ soundRingtone[selectRingtone] +".mp3");
		// This local mUri hides the field; it is built with the raw type segment and read through
		// the content resolver below.
		Uri mUri = Uri.parse("android.resource://"+ getPackageName() +"/raw/"+ soundRingtone[selectRingtone]);
		
		
		ContentResolver mCr = getContentResolver();
		AssetFileDescriptor soundFile = null;
		
		try {
			soundFile = mCr.openAssetFileDescriptor(mUri, "r");
		} catch (FileNotFoundException e1) {
		}
		
		// Copy the raw resource to external storage so it can be registered as a ringtone.
		// A missing resource leaves soundFile null; the resulting exception here is not an
		// IOException and is not caught.
		try (AssetFileDescriptor in = soundFile; FileInputStream fis = soundFile.createInputStream();
				FileOutputStream fos = new FileOutputStream(f)) {
			// Copies in 1024-byte chunks: read returns the number of bytes filled, or -1 at end of
			// stream, and only that count is written, so a last chunk of 300 bytes writes 300, not
			// 1024.
			byte[] readData = new byte[1024];
			int i = fis.read(readData);
			while (i != -1)
			{
				fos.write(readData, 0, i);
				i = fis.read(readData);
			}
		} catch (IOException io) {
			// A copy that failed part way is not registered, so it never becomes the ringtone.
			Toast.makeText(getApplicationContext(), "Failed set ringtone.", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Describes the copy for MediaStore: its path, the title from nameRingtone, an audio/mp3
		// type, and the app name as artist.
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, nameRingtone[selectRingtone]);
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		// Read after the streams are closed, so the size covers the whole copy.
		values.put(MediaStore.MediaColumns.SIZE, f.length());
		values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		// The clip is marked usable as ringtone and notification sound, but not as alarm or music.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		// Chooses the MediaStore audio table from the file path; a path on external storage picks
		// the external table.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
		// newUri is null if the insert is refused; the ringtone is then left as it was.
		Uri newUri = mCr.insert(uri, values);
		if (newUri == null) {
			Toast.makeText(getApplicationContext(), "Failed set ringtone.", Toast.LENGTH_SHORT).show();
			return;
		}
		// A failure here, such as a missing settings permission, is told instead of the success.
		try {
			RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
			Settings.System.putString(mCr, Settings.System.RINGTONE,  newUri.toString());
			Toast.makeText(getApplicationContext(), "Success set ringtone.", Toast.LENGTH_SHORT).show();
		}
		catch (Throwable t) { 
			Toast.makeText(getApplicationContext(), "Failed set ringtone.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void playRingtone(){
		try {
			mp = new MediaPlayer();
			
			// Addresses the resource by its numeric id, which android.resource URIs accept as the
			// path.
			mUri = Uri.parse("android.resource://"+ getPackageName() +"/"+ soundRingtone[selectRingtone]);
			
			mp.setDataSource(getApplicationContext(), mUri);
				// prepare blocks until the clip is ready, so start can run straight after it.
				mp.prepare();
				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				    @Override
				    public void onCompletion(MediaPlayer mp) { }
				});
				
				// Any failure in the steps above is swallowed: no sound plays, and mp keeps the
				// unstarted player for the next clearSound to release.
				mp.start();
			
		} catch (Exception e) {  }
	}
	
	private void showAdsNative(){
		// Each call builds a new ad object and request; the ad is shown from onAdLoaded, not here,
		// because loading finishes later.
		interstitial = new InterstitialAd(RingtoneActivity.this);
	    interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_native));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	 // Set an AdListener for the InterstitialAd.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Call displayInterstitial() function
				Log.d(LOG_TAG, "onAdLoaded");
				displayInterstitial();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load only logs; countAds is left above fifteen, so the next tap
				// requests an ad again.
				Log.d(LOG_TAG, "gatot");
			}
		});
		interstitial.loadAd(adRequest);
	}
	
	/**
	 * Asks before changing the ringtone; Yes runs setRingtone with whatever selectRingtone holds
	 * at that moment, and No only closes the dialog.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(RingtoneActivity.this);

		builder.setTitle("Confirmation");
		builder.setMessage("Are you sure to set ringtone ?");

		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// setRingtone copies the file on the main thread, and the dialog is dismissed only
				// after it returns.
				setRingtone();
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog alert = builder.create();

		alert.show();
	}
	
}
