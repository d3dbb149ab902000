/*
 * Runs a belt screen where taps on the tunnel and car buttons, and picks from a grid of cars,
 * start chains of sound clips, and each clip's completion listener picks the next clip, swaps ring
 * and car images or enables buttons. Shared fields carry state across these chains: firstRun and
 * statusInsert decide what a tap does, selectCar indexes every DataCollection array, and three
 * MediaPlayers hold the main clip, the button click and the waiting loop. The usual order is the
 * belt clip from onCreate, a tunnel tap that loops the waiting clip and opens the grid, a car pick
 * that inserts the car, a car tap that plays the intro and henshin clips, then resetAll, after
 * which taps play attack clips and a new pick swaps the car. Three Handler and Runnable pairs time
 * the colour loop, the logo swaps and a delayed ad, and releaseAll cancels them with the players.
 */
package com.velraria.drivebelt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizLogLevel;
import com.velraria.drivebelt.adapter.AllAdapter;
import com.velraria.drivebelt.util.DataCollection;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The suppression covers the fixed /sdcard path that the heap dump below writes to.
 */
@SuppressLint("SdCardPath")
public class DriveHenshinBeltActivity extends Activity{

	/**
	 * Loaded from anim resources in onCreate, which also attaches their listeners.
	 */
	Animation animRotateEfect,alphaShow,alphaOff,animShowRight,animZoomInOut; 
	/**
	 * firstRun stays true until a full henshin reaches resetAll; statusHorActive marks the car
	 * grid as open so Back closes it; statusColor picks which of two images repeatColor shows;
	 * statusInsert is set by resetAll, cleared by insertCar, and turns tunnel taps into attacks
	 * and car taps into counted clicks.
	 */
	Boolean firstRun = true,statusHorActive=false,statusColor=true,statusInsert=false;
	String LOG_TAG = "AdsHenshinBelt";
	/**
	 * Holds the main clip chain; each sound method releases it and makes a new one before loading
	 * a clip, so one main clip plays at a time.
	 */
	MediaPlayer mp = new MediaPlayer();
	/**
	 * Kept apart from mp so a click sound plays over the main clip without stopping it.
	 */
	MediaPlayer mpButton = new MediaPlayer();
	/**
	 * Carries only the waiting loop, which introHenshin stops by releasing this player.
	 */
	MediaPlayer mpWaiting = new MediaPlayer();
	/**
	 * Shared by every sound method, each setting it just before setDataSource.
	 */
	Uri mUri;
	AdView adView;
	
	RelativeLayout btnTunnel,btnTunelCar;
	ImageView btnReset,btnCar,imTunelCar,imTunelCarClose,imTunel,imRingEfectDasar,imRingLogo,imTireEfect,imInsertCar,icTire;
	GridView gvCar;
	
	/**
	 * Each pair is replaced whenever a new delay is posted, so the fields always hold the latest
	 * runnable and releaseAll or onBackPressed can cancel it.
	 */
	private Handler myHandlerAds;
	private Runnable myRunnableAds;
	private Handler myHandlerColor;
	private Runnable myRunnableColor;
	private Handler myHandlerLogo;
	private Runnable myRunnableLogo;
	/**
	 * Which outCar step is playing, read by its completion listener: 0 moves on to step 1, 1
	 * inserts the new car.
	 */
	int soundOut = 0;
	
	/**
	 * Kept so the reset button can run onCreate again with the same bundle.
	 */
	Bundle bunSaved;
	
	/**
	 * Car taps counted after a henshin; the third one starts attackCar.
	 */
	int clickCar = 0;
	
	// Dumps the heap on out-of-memory errors, prints each exception and hands it on to the handler
	// that was there before, which ends the process
	public static class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
		  // Where a handler of this class is already in place, its next is taken, so a screen made
		  // again does not chain them.
		  private final Thread.UncaughtExceptionHandler next;

		  /**
		   * Reads the process-wide default at construction, so the handler that is current when
		   * onCreate runs becomes next.
		   */
		  public MyUncaughtExceptionHandler() {
		    Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		    next = current instanceof MyUncaughtExceptionHandler ? ((MyUncaughtExceptionHandler) current).next : current;
		  }

		  @Override
		  public void uncaughtException(Thread thread, Throwable ex) {
		    // Only an exact OutOfMemoryError, not a subclass, leads to the heap dump.
		    if(ex.getClass().equals(OutOfMemoryError.class)) {
		      try {
		        // A failed write is printed and handling goes on to the next handler.
		        Debug.dumpHprofData("/sdcard/dump.hprof");
		      } catch (IOException e) {
		        e.printStackTrace();
		      }
		    }
		    ex.printStackTrace();
		    // next is null when no default handler was set before; then the exception is only
		    // printed.
		    if(next != null) {
		      next.uncaughtException(thread, ex);
		    }
		  }
		}
	
	Animation.AnimationListener rotateAnimList = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			
		}
	};
	
	Animation.AnimationListener alphaAnimList = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			
		}
	};
	
	/**
	 * Attached to the fade-in of the inserted car.
	 */
	Animation.AnimationListener alphaShowCarAnimList = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			// When the fade-in ends, the car shows its change image for the current selectCar.
			imInsertCar.setImageResource(DataCollection.insertCarChange[selectCar]);
		}
	};
	
	Animation.AnimationListener showRightAnimList = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			
		}
	};
	
	Animation.AnimationListener zoomAnimList = new Animation.AnimationListener() {
		
		@Override
		public void onAnimationStart(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}
		
		@Override
		public void onAnimationEnd(Animation arg0) {
			imRingLogo.startAnimation(animZoomInOut);					
		}
	};
	
	/**
	 * Grid position of the chosen car, used as the index into every DataCollection array.
	 */
	int selectCar = 0;
	int idCar = 0;
	int carClick = 0;
	
	/**
	 * Live instances: onCreate adds one, onDestroy removes it.
	 */
	private static ArrayList<DriveHenshinBeltActivity> activities = new ArrayList<DriveHenshinBeltActivity>();
	/**
	 * Calls finish on each listed instance; each is removed later when its onDestroy runs.
	 */
	public static void finishAll() {
		for (Activity activity : activities) {
			activity.finish(); 
		}
	}
	
	/**
	 * Releases the three players and drops the pending colour, logo and ad callbacks, before a reset
	 * or when the screen is destroyed.
	 */
	private void releaseAll() {
		mp.release();
		mpButton.release();
		mpWaiting.release();
		// The no-op runnables made in onCreate give these calls a handler and runnable even when
		// no loop was ever posted.
		myHandlerAds.removeCallbacks(myRunnableAds);
		myHandlerColor.removeCallbacks(myRunnableColor);
		myHandlerLogo.removeCallbacks(myRunnableLogo);
	}
	
	/**
	 * Resets and releases the three players and puts new ones in their place, so the fields stay
	 * usable after Back.
	 */
	private void clearSound() {
		
		if(mp != null || mp.isPlaying()){
			mp.reset();
			mp.release();
		}
		mp = new MediaPlayer();
		if(mpButton != null || mpButton.isPlaying()){
			mpButton.reset();
			mpButton.release();
		}
		mpButton = new MediaPlayer();
		if(mpWaiting != null || mpWaiting.isPlaying()){
			mpWaiting.reset();
			mpWaiting.release();
		}
		mpWaiting = new MediaPlayer();
	}
	
	/**
	 * Puts the views in their start state: both tunnel buttons disabled until insertBelt's clip
	 * enables the tunnel, car views and grid hidden, firstRun true and statusInsert false so the
	 * next car tap runs the intro.
	 */
	private void defaultData() {
		btnTunnel.setEnabled(false);
		btnTunelCar.setEnabled(false);
		
		firstRun = true;
		statusInsert = false;
		btnCar.setImageResource(R.drawable.ic_car_speed);
		imRingEfectDasar.setVisibility(View.GONE);
		btnCar.setEnabled(false);
		icTire.setVisibility(View.GONE);
		imRingLogo.setImageResource(R.drawable.im_ring_smile_tes);
		imRingLogo.clearAnimation();
		gvCar.setVisibility(View.GONE);
		imTunelCar.setVisibility(View.GONE);
		imTunelCarClose.setVisibility(View.GONE);
		imInsertCar.setVisibility(View.GONE);
		imTireEfect.setVisibility(View.GONE);
		btnCar.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		
		// The pending ad is dropped on either path.
		myHandlerAds.removeCallbacks(myRunnableAds);
		// With the grid open, Back only closes it; a second Back leaves the screen.
		if(statusHorActive){
			gvCar.setVisibility(View.GONE);	
			statusHorActive = false;
		}else{
			clearSound();
			super.onBackPressed();
			// Starts ExitActivity in a new task without animation, then this screen finishes.
			Intent intent = new Intent(DriveHenshinBeltActivity.this,ExitActivity.class);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bunSaved = savedInstanceState;
		Thread thread = Thread.currentThread();
		// setDefaultUncaughtExceptionHandler is static, so this sets the process-wide handler;
		// since the constructor unwraps one of its own kind, running onCreate again keeps one in
		// front of the earlier handler.
		thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());
		// The reset button runs onCreate on this same instance, so the check avoids a second
		// entry.
		if(!activities.contains(this)) activities.add(this);
		
		// Setting the layout again on a reset makes new views, and the lookups below rebind every
		// view field to them.
		setContentView(R.layout.layout_drive_belt);
		
		btnTunnel = (RelativeLayout)findViewById(R.id.btn_tunel);
		btnTunelCar = (RelativeLayout)findViewById(R.id.btn_tunel_car);
		btnCar = (ImageView)findViewById(R.id.btn_car);
		icTire = (ImageView)findViewById(R.id.im_tire_logo);
		imTireEfect = (ImageView)findViewById(R.id.im_tire);
		imTunel = (ImageView)findViewById(R.id.im_tunel);
		imTunelCar = (ImageView)findViewById(R.id.im_tunel_car);
		imTunelCarClose = (ImageView)findViewById(R.id.im_tunel_car_close);
		imInsertCar = (ImageView)findViewById(R.id.im_insert_car);
		imRingEfectDasar = (ImageView)findViewById(R.id.im_ring_efect);
		imRingLogo = (ImageView)findViewById(R.id.im_ring);
		gvCar = (GridView)findViewById(R.id.lvGrid);
		btnReset = (ImageView)findViewById(R.id.iv_logo);
		
		// Runs before any listener is set, so the screen starts with the tunnel and car buttons
		// disabled.
		defaultData();
		
		AllAdapter adapCar = new AllAdapter(DataCollection.showImage, this, DataCollection.nameCar,0);
		gvCar.setAdapter(adapCar);
		gvCar.setVisibility(View.GONE);
		
		animRotateEfect=AnimationUtils.loadAnimation(this, R.anim.rotate_5);
		alphaShow=AnimationUtils.loadAnimation(this, R.anim.alpha_show);
		alphaOff=AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		animShowRight=AnimationUtils.loadAnimation(this, R.anim.right_show_move);
		animZoomInOut=AnimationUtils.loadAnimation(this, R.anim.zoom_in_out);
		
		animShowRight.setAnimationListener(zoomAnimList);
		
		animShowRight.setAnimationListener(showRightAnimList);
		animRotateEfect.setAnimationListener(rotateAnimList);
		alphaShow.setAnimationListener(alphaShowCarAnimList);
		alphaOff.setAnimationListener(alphaAnimList);
		
		// Reopens the grid to pick another car and drops the pending ad.
		btnCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				statusHorActive=true;
				myHandlerAds.removeCallbacks(myRunnableAds);
				gvCar.setVisibility(View.VISIBLE);								
			}
		});
		
		gvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				statusHorActive = false;
				// Precondition: every DataCollection array read with selectCar must have an entry
				// for each grid position.
				selectCar = position;
				btnCar.setImageResource(DataCollection.showImage[selectCar]);
				gvCar.setVisibility(View.GONE);	
				
				// The first pick inserts the car at once; a later pick runs the two outCar clips
				// first, and the second of them inserts the new car.
				if(firstRun){
					insertCar();
				}else{
					outCar(0);
				}
				
			}
		});
		
		// New players each time, since a reset released the earlier ones in releaseAll.
		mp = new MediaPlayer();
		mpButton = new MediaPlayer();
		mpWaiting = new MediaPlayer();
		
		myHandlerAds = new Handler();
		// No-op placeholders, so removeCallbacks has a valid pair before resetAll, changeLogo or
		// repeatColor post real work.
		myRunnableAds = new Runnable() {			
			@Override
			public void run() {}
		};
		
		myHandlerColor = new Handler();
		myRunnableColor = new Runnable() {			
			@Override
			public void run() {}
		};
		
		myHandlerLogo = new Handler();
		myRunnableLogo = new Runnable() {			
			@Override
			public void run() {}
		};
		
		adView = (AdView) this.findViewById(R.id.adView);
		
		// Loads the banner; onPause, onResume and onDestroy pass the lifecycle on to it.
		AdRequest adRequest = new AdRequest.Builder().build();		    
        adView.loadAd(adRequest);
        
        btnReset.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Restarts the screen by running onCreate again. The layout is set anew,
				// defaultData resets state and the belt sound replays. selectCar keeps its value.
				// The old sounds and loops are stopped first.
				releaseAll();
				onCreate(bunSaved);				
			}
		});
        
        btnTunnel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imTunel.setImageResource(R.drawable.im_tunel_on);
				soundButton(true);	
				// After a henshin, resetAll has set statusInsert, so the tunnel tap starts the
				// attack chain.
				if(statusInsert){
					attackHenshin(0);			
				}else{
					// Before a car is in place, the tap loops the waiting clip, opens the grid and
					// shows the car button.
					waitingHenshin();
					statusHorActive=true;
					myHandlerAds.removeCallbacks(myRunnableAds);
					gvCar.setVisibility(View.VISIBLE);
					btnCar.setEnabled(true);
					btnCar.setVisibility(View.VISIBLE);
				}
				
			}
		});
        
        btnTunelCar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click clip and car image swap play on every path below.
				soundButton(false);
				// The first tap after inserting a car plays the intro chain, which ends in
				// henshinCar.
				if(firstRun){					
					introHenshin(0);
				}else{
					if(statusInsert){

						// Example: taps one and two only count; tap three plays the clip; taps
						// during it reach 4 or 5 and each restarts the clip; its completion sets
						// the count back to 0.
						clickCar++;
						if(clickCar > 2){
							attackCar(true);
						}
						
					}else{
						// After a car swap, insertCar has cleared statusInsert, so this tap runs
						// the henshin for the new car without the intro.
						henshinCar(true);
					}				
				}
				
				
			}
		});
        
        // Plays the belt clip; only its completion enables the tunnel button.
        insertBelt();
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Opens the ringtone screen with a slide transition.
		menu.add("Select Ringtone").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
			public boolean onMenuItemClick(MenuItem _menuItem) {
				
				startActivity(new Intent(DriveHenshinBeltActivity.this,RingtoneActivity.class));
				overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out);
				return true;
			}
			
		});		
		
		// Sends a plain text message through the system chooser.
		menu.add("Share App").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener(){
			public boolean onMenuItemClick(MenuItem _menuItem) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "Check out ~ Kamen Rider Drive Henshin Belt ~ :" + "app.example/share";
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Drive Henshin Belt");
				startActivity(Intent.createChooser(sharingIntent, "Share using"));

				return true;
			}
			
		});	
		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Removing this instance keeps finishAll from finishing a destroyed screen.
		activities.remove(this);
		releaseAll();
		
		// clean up AdBuddiz
		AdBuddiz.onDestroy();
		
	  // Destroy the AdView.
	  if (adView != null) {
	    adView.destroy();
	  }
	}
	
	@Override
	public void onPause() {
	  // Pauses the banner before the activity pauses; onResume resumes it after.
	  if (adView != null) {
	    adView.pause();
	  }
	  super.onPause();
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  if (adView != null) {
	    adView.resume();
	  }
	}
	
	/**
	 * Plays the car's third attack clip when click is true, otherwise its first one, stopping any
	 * main clip; a click clip resets clickCar when it completes.
	 */
	private void attackCar(final Boolean click) {				
		
		mp.release();
		mp = new MediaPlayer();
		if(click){
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ DataCollection.soundCarAttack3[selectCar]);
		}else{
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ DataCollection.soundCarAttack1[selectCar]);
		}
		// Any failure here is swallowed; no completion listener fires, so clickCar keeps counting
		// up.
		try{
			mp.setDataSource(getApplicationContext(), mUri);				
			mp.prepare();				
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
				@Override							
				public void onCompletion(MediaPlayer mp) {
					if(click){
						clickCar = 0;
					}
					
				}});
			mp.start();    				
		}catch(Exception e){
		}
	}
	
	/**
	 * Steps through three clips by id: 0 plays the finisher and ring image 2, its completion plays
	 * step 1, the full-throttle clip with ring image 3; its completion shows the drive ring and
	 * plays step 2, the car's first attack clip, whose completion schedules the tire logo.
	 */
	private void attackHenshin(final int id) {				
		
		mp.release();
		mp = new MediaPlayer();
		switch (id) {
		case 0:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_hissatsu);
			imRingLogo.setImageResource(R.drawable.im_ring_go_2);
			break;
		case 1:
			
			// Cars 2 and 5 have their own full-throttle clips; every other car shares one.
			if(selectCar==2){
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_full_throttle_speed);
			}else if(selectCar==5){
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_full_throttle_dream_vegas);
			}else{
				mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_full_throttle);
			}

			
			imRingLogo.setImageResource(R.drawable.im_ring_go_3);
			break;
		case 2:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ DataCollection.soundCarAttack1[selectCar]);

			break;

		default:
			break;
		}
		
		try{
			mp.setDataSource(getApplicationContext(), mUri);				
			mp.prepare();				
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
				@Override							
				public void onCompletion(MediaPlayer mp) {							
					if(id==0){
						attackHenshin(1);
					}else if(id==1){
						imRingLogo.setImageResource(R.drawable.im_ring_drive);
						// Car 2 skips step 2 and goes straight to the tire logo.
						if(selectCar==2){
							changeLogoAttack();
						}else{
							attackHenshin(2);	
						}
					}else{
						changeLogoAttack();
					}		
				}});

						mp.start();    				
		}catch(Exception e){
		}
	}
	
	/**
	 * Shows the car's tire logo 1.5 seconds later; storing the pair in the logo fields lets
	 * releaseAll cancel it.
	 */
	private void changeLogoAttack(){
		myHandlerLogo = new Handler();
		myRunnableLogo = new Runnable() {			
			@Override
			public void run() {
				imRingLogo.setImageResource(DataCollection.logoTire[selectCar]);
			}
		};
		myHandlerLogo.postDelayed(myRunnableLogo, 1500);
	}
	
	// Plays the waiting sound in a loop until the belt is activated
	private void waitingHenshin() {
		// Each loop pass restarts the zoom pulse on the ring logo.
		imRingLogo.startAnimation(animZoomInOut);
		// The tunnel stays disabled until resetAll enables it again.
		btnTunnel.setEnabled(false);
		
		mpWaiting.release();
		mpWaiting = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.wait_henshin);
		try{
			mpWaiting.setDataSource(getApplicationContext(), mUri);				
			mpWaiting.prepare();				
			mpWaiting.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
				@Override							
				public void onCompletion(MediaPlayer mp) {
					// Each completion calls this method again, which replays the clip; the loop
					// ends once introHenshin releases mpWaiting.
					waitingHenshin();
				}});
			mpWaiting.start();    				
		}catch(Exception e){
		}
		
	}
	
	/**
	 * Swaps the car in two clips: step 0 shows the go ring and plays the tire change clip, its
	 * completion shows the tire ring and runs step 1, which fades the old car out and plays the
	 * second clip, and that completion calls insertCar.
	 */
	private void outCar(final int id) {		
		
		mp.release();
		mp = new MediaPlayer();
		switch (id) {
		case 0:
			imRingLogo.setImageResource(R.drawable.im_ring_go);			
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_tire_koukan);
			// The listener reads this field rather than id, so it must be set before the clip
			// starts.
			soundOut=0;
			break;
		case 1:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_tire_koukan_e);		
			imInsertCar.startAnimation(alphaOff);
			soundOut=1;
			break;
		default:
			break;
		}
		
		try{
			mp.setDataSource(getApplicationContext(), mUri);				
			mp.prepare();				
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
				@Override							
				public void onCompletion(MediaPlayer mp) {
					if(soundOut==0){
						imRingLogo.setImageResource(R.drawable.im_ring_tire);
						outCar(1);
					}else{						
						insertCar();
					}					
				}});
		
					mp.start();    				
		}catch(Exception e){
		}
		
	}
	
	/**
	 * Puts the chosen car in the belt: only the car tunnel button is enabled, the car images
	 * appear and fade in, and the insert clip plays.
	 */
	private void insertCar() {
		statusInsert=false;
		btnTunnel.setEnabled(false);
		btnTunelCar.setEnabled(true);
		btnCar.setEnabled(false);
	
		imTunelCar.setVisibility(View.VISIBLE);
		imTunelCarClose.setVisibility(View.VISIBLE);
		imInsertCar.setImageResource(DataCollection.insertCarNormal[selectCar]);
		imInsertCar.setVisibility(View.VISIBLE);
		// When this fade ends, its listener swaps in the car's change image.
		imInsertCar.startAnimation(alphaShow);
		
		mp.release();
		mp = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_suara_insert_car);
			try{
				mp.setDataSource(getApplicationContext(), mUri);				
				mp.prepare();				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
					@Override							
					public void onCompletion(MediaPlayer mp) {
						
					}});
			mp.start();    				
			}catch(Exception e){
			}
	}
	
	/**
	 * Step 0 stops the waiting loop, starts the colour loop and plays the henshin clip; its
	 * completion runs step 1, the drive clip, and that completion calls henshinCar.
	 */
	private void introHenshin(final int id) {
		
		// Releasing mpWaiting stops the waiting loop, and the new player keeps the field usable.
		if(mpWaiting != null || mpWaiting.isPlaying()){
			mpWaiting.reset();
			mpWaiting.release();
		}
		mpWaiting = new MediaPlayer();
		imRingEfectDasar.setVisibility(View.VISIBLE);
		
		// Only step 0 starts the colour loop, so one loop flips statusColor.
		if(id == 0){
			myHandlerColor = new Handler();
			myRunnableColor = new Runnable() {			
				@Override
				public void run() {
					repeatColor();
				}
			};
			// First colour change after 500 ms, then every 500 ms through repeatColor.
			myHandlerColor.postDelayed(myRunnableColor, 500);
		}
		
		// The car tunnel stays disabled until resetAll.
		btnTunelCar.setEnabled(false);
		
		mp.release();
		mp = new MediaPlayer();
		// Stops the zoom pulse that waitingHenshin started.
		imRingLogo.clearAnimation();
		imRingLogo.setImageResource(R.drawable.im_ring_drive);
		
		switch (id) {
		case 0:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_suara_henshin);
			break;
		case 1:
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.extra_suara_drive2);
			
			break;

		default:
			break;
		}
			try{
				mp.setDataSource(getApplicationContext(), mUri);				
				mp.prepare();				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
					@Override							
					public void onCompletion(MediaPlayer mp) {
						if(id==0){
							introHenshin(1);
						}else{
							henshinCar(true);
						}
					}});
			mp.start();    				
			}catch(Exception e){
			}
	}
	
	private void insertBelt() {
		
		mp.release();
		mp = new MediaPlayer();
		mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.start_your_engine);
			try{
				mp.setDataSource(getApplicationContext(), mUri);				
				mp.prepare();				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
					@Override							
					public void onCompletion(MediaPlayer mp) {
						btnTunnel.setEnabled(true);
					}});
			mp.start();    				
			}catch(Exception e){
			}
	}
	
	/**
	 * Shows the car's tire effect and tire logo, schedules the logo swaps and starts the two clip
	 * henshin sound.
	 */
	private void henshinCar(boolean click) {
		imTireEfect.setImageResource(DataCollection.efectTire[selectCar]);
		imRingLogo.setImageResource(DataCollection.logoTire[selectCar]);
			
		myHandlerLogo = new Handler();
		myRunnableLogo = new Runnable() {			
			@Override
			public void run() {
				changeLogo(true);
			}
		};
		// Timeline: tire logo at 0 ms, drive ring at 1500 ms, tire logo again at 3000 ms.
		myHandlerLogo.postDelayed(myRunnableLogo, 1500);
		
		soundHenshinCar(true);
		
		
	}
	
	
	/**
	 * true shows the drive ring and schedules a call with false 1.5 seconds later; false shows the
	 * tire logo and schedules a runnable that does nothing, so the swaps stop there.
	 */
	private void changeLogo(final boolean drive) {
		
		if(drive){
			imRingLogo.setImageResource(R.drawable.im_ring_drive);
		}else{
			imRingLogo.setImageResource(DataCollection.logoTire[selectCar]);
		}
			
		myHandlerLogo = new Handler();
		myRunnableLogo = new Runnable() {			
			@Override
			public void run() {
				if(drive){
					changeLogo(false);
				}
			}
		};
		myHandlerLogo.postDelayed(myRunnableLogo, 1500);
	}
	
	/**
	 * intro plays the car's intro clip and then calls itself with false, which slides in the tire
	 * effect while the finish clip plays; that completion calls resetAll.
	 */
	private void soundHenshinCar(final boolean intro) {
		mp.release();
		mp = new MediaPlayer();
		if(intro){
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ DataCollection.soundCarIntro[selectCar]);
		}else{
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ DataCollection.soundCarFinish[selectCar]);
			imTireEfect.setVisibility(View.VISIBLE);			
			imTireEfect.startAnimation(animShowRight);
		}
			try{
				mp.setDataSource(getApplicationContext(), mUri);				
				mp.prepare();				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
					@Override							
					public void onCompletion(MediaPlayer mp) {
						if(intro){
							soundHenshinCar(false);
						}else{
							resetAll();
						}
					}});
			mp.start();    				
			}catch(Exception e){
			}
	}
	
	/**
	 * Ends a henshin: statusInsert and firstRun switch the taps to attacks, all three buttons are
	 * enabled and the tire icon appears.
	 */
	private void resetAll() {                 
		 
		clickCar = 0;
		 firstRun = false;
		 statusInsert=true;
		 icTire.setImageResource(DataCollection.iconTire[selectCar]);
		 icTire.setVisibility(View.VISIBLE);
		 btnTunnel.setEnabled(true);
		 btnTunelCar.setEnabled(true);
		 btnCar.setEnabled(true);		 
		 
		 myHandlerAds = new Handler();
		 myRunnableAds = new Runnable() {			
			@Override
			public void run() {
				showAds();		
			}
		};
		 
		 // The ad shows 30 000 ms later unless a btnCar tap, a tunnel tap that opens the grid,
		 // Back or releaseAll drops it first.
		 myHandlerAds.postDelayed(myRunnableAds, 1000*30);
	}
	
	private void showAds() {
		// set log level
		AdBuddiz.setLogLevel(AdBuddizLogLevel.Info);

		// set your publisher ID
		AdBuddiz.setPublisherKey("YOUR_PUBLISHER_KEY");

		// cache ads ahead of loading in case we have to show them later
		AdBuddiz.cacheAds(this);
		
		// Runs on the main thread from the ad Handler, after the 30 second delay set in resetAll.
		AdBuddiz.showAd(this);
	}
	
	/**
	 * true plays the tunnel click and turns the tunnel image off when done; false plays the car
	 * click, shows the car's click image and then its change image.
	 */
	private void soundButton(final Boolean id) {

		mpButton.release();
		mpButton = new MediaPlayer();
		if(id){
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.click_tunel);
		}else{
			mUri = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.click_car);
			imInsertCar.setImageResource(DataCollection.insertCarClick[selectCar]);
		}
			try{
				mpButton.setDataSource(getApplicationContext(), mUri);				
				mpButton.prepare();				
				mpButton.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){ 				       
					@Override							
					public void onCompletion(MediaPlayer mp) {
						if(id){
							imTunel.setImageResource(R.drawable.im_tunel_off);
						}else{
							imInsertCar.setImageResource(DataCollection.insertCarChange[selectCar]);
						}
					}});
			mpButton.start();    				
			}catch(Exception e){
			}
	}
	
	/**
	 * Shows one of two colour images by statusColor; the runnable flips the flag after 500 ms and
	 * calls this method again, so the images alternate every 500 ms until releaseAll cancels the
	 * latest runnable.
	 */
	private void repeatColor() {
		
		if(statusColor){
			imRingEfectDasar.setImageResource(R.drawable.im_efect_color_1);
		}else{
			imRingEfectDasar.setImageResource(R.drawable.im_efect_color_2);
		}
		
		myHandlerColor = new Handler();
		myRunnableColor = new Runnable() {			
			@Override
			public void run() {
				if(statusColor){
					statusColor = false;
				}else{
					statusColor = true;
				}
				repeatColor();
			}
		};
		myHandlerColor.postDelayed(myRunnableColor, 500);
	}
	
}
