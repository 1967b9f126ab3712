/*
 * Runs the main menu. onCreate sets up scaling, managers and views, and in the main package it
 * also detects the app store and fills and starts the rotating ad view. Button taps open other
 * screens, the upgrade dialog, or a level-picking overlay. In that overlay, onItemSelected records
 * the chosen gallery position, or -1 for a locked cell, and the start button launches GameActivity
 * with that level. Settings hold the sound flag, the unlocked count and the user name, and exitApp
 * saves them before finishing. Each start asks for a user name if none is stored and runs
 * UploadPendingTask on a new thread.
 */
package com.quaravio.freekick.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaravio.android.ui.AppsListActivity;
import com.quaravio.freekick.R;
import com.quaravio.freekick.util.MarkedRecordView;
import com.quaravio.freekick.util.UnlockAdapter;
import com.garvonor.android.ad.AdvertisementRotatingView;
import com.garvonor.android.ad.banner.CachedImageAd;
import com.garvonor.android.ad.banner.GoogleAdBanner;
import com.garvonor.android.ad.banner.InMobiAdBanner;
import com.garvonor.android.ad.banner.MillennialAdBanner;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	private Button playButton, moreGameButton, startGameButton, helpButton,
			upgradeButton, tournamentButton;

	private Gallery levelGallery;

	private ImageView closeButton, soundButton;

	private RelativeLayout levelSelectedLayout;

	/**
	 * Gallery position of the chosen level, or -1 when the selected cell is locked. It is set only
	 * by onItemSelected and starts at 0.
	 */
	private int selectedLevel;

	/**
	 * Set in onCreate. The pause, resume, destroy and exit paths all use it afterwards, so
	 * onCreate must run before them.
	 */
	private AdvertisementRotatingView adView = null;
	
	private void updateSoundIcon(boolean soundOn) {
		if (soundOn) {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		} else {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}
	}

	/**
	 * While the overlay is open, the four menu buttons beneath it are made unclickable, so taps on
	 * them cannot open other screens.
	 */
	private void setLevelSelectionVisible(boolean visible) {
		playButton.setClickable(!visible);
		tournamentButton.setClickable(!visible);
		moreGameButton.setClickable(!visible);
		helpButton.setClickable(!visible);
		if (visible) {
			levelSelectedLayout.setVisibility(View.VISIBLE);
		} else {
			levelSelectedLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		playButton = (Button) findViewById(R.id.btn_play);
		moreGameButton = (Button) findViewById(R.id.btn_more_game);
		startGameButton = (Button) findViewById(R.id.btn_start_game);
		helpButton = (Button) findViewById(R.id.btn_help);
		upgradeButton = (Button) findViewById(R.id.btn_upgrade);
		tournamentButton = (Button) findViewById(R.id.btn_tournament);
		levelGallery = (Gallery) findViewById(R.id.glry_level_selected);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		soundButton = (ImageView) findViewById(R.id.iv_sound);
		levelSelectedLayout = (RelativeLayout) findViewById(R.id.rela_level_selected);
		playButton.setOnClickListener(this);
		moreGameButton.setOnClickListener(this);
		startGameButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		tournamentButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		soundButton.setOnClickListener(this);
		levelGallery.setOnItemSelectedListener(this);
		levelGallery.setAdapter(new UnlockAdapter(this));
		// Sets the icon from the saved sound flag, so it is correct before the first toggle.
		updateSoundIcon(settings.isSoundOn());
	}

	private void showUpgradeDialog() {
		Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.upgrade);
		dialog.setTitle(R.string.upgrade_title);
		Button buyButton = (Button) dialog
				.findViewById(R.id.Button_Upgrade_Buy);
		buyButton.setOnClickListener(new BuyUpgradeClickListener(this, dialog));
		Button button = (Button) dialog.findViewById(R.id.Button_Upgrade_Dismiss);
		// The dismiss button's label is replaced in code with the upgrade_exit string.
		button.setText(getString(R.string.upgrade_exit));
		button.setOnClickListener(new UpgradeDialogListener(this,dialog));
		dialog.show();
	}
	
	/**
	 * The overlay is hidden and the ads are stopped before the settings are saved and the managers
	 * released. finish runs last.
	 */
	public void exitApp() {
		setLevelSelectionVisible(false);
		adView.stop();
		settings.save();
		releaseManagers();
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_play:
			setLevelSelectionVisible(true);
			// The gallery is given a new adapter each time it opens, so newly unlocked levels
			// appear. The unlocked count is 1-based, so 3 unlocked levels select position 2.
			applyLevelSelection(0, true);
			levelGallery.setAdapter(new UnlockAdapter(this));
			// For example, an unlocked count of 1 selects position 0, the first level.
			levelGallery.setSelection(settings.getUnlocked() - 1);
			break;
		case R.id.btn_tournament:
			startActivity(new Intent(this, FavouriteActivity.class));
			break;
		case R.id.btn_help:
			startActivity(new Intent(this, TipsActivity.class));
			break;
		case R.id.btn_more_game:
			intent = new Intent(this, AppsListActivity.class);
			intent.putExtra("app_name", "freekick");
			startActivity(intent);
			break;
		case R.id.btn_upgrade:
			showGameDialog(2);
			break;
		case R.id.iv_close:
			setLevelSelectionVisible(false);
			break;
		case R.id.btn_start_game:
			// The value -1 is set by onItemSelected when the chosen level is locked, and that
			// level cannot be started.
			if (selectedLevel == -1) {
				showToast(0);
			} else {
				applyLevelSelection(selectedLevel,true);
				intent = new Intent(this, GameActivity.class);
				intent.putExtra("play_mode", 0);
				startActivity(intent);
			}
			break;
		case R.id.iv_sound:
			// toggleSound's result is passed straight to the icon update, and the sound player
			// then reloads the setting.
			updateSoundIcon(settings.toggleSound());
			soundPlayer.loadSoundSetting();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupScale();
		initManagers();
		setContentView(R.layout.main);
		initViews();

		adView = (AdvertisementRotatingView) findViewById(R.id.adview);
		// Only the main package gets store detection and ads. onStart also hides the upgrade
		// button in every other package.
		if (isMainPackage()) {
			// builds for the Amazon store link to the Amazon product page
			try {
				PackageManager manager = this.getPackageManager();
				ApplicationInfo info = manager.getApplicationInfo(
						this.getPackageName(), PackageManager.GET_META_DATA);
				// A missing meta-data bundle throws inside the try, and the empty catch then
				// leaves marketUrl at its inherited value.
				String store = info.metaData.getString("APP_STORE");
				if (store != null && store.equals("AMAZON")) {
					Log.i("MainActivity", "is amazon app store");
					marketUrl = "http://www.amazon.com/gp/product/B004V9BXR0";
				}
			} catch (Exception e) {
			}
			// The four banners are each added with the value 1, and start() is called only after
			// all of them are in place.
			CachedImageAd banner = new CachedImageAd(this);
			adView.addAds(banner, 1);
			InMobiAdBanner inMobiBanner = new InMobiAdBanner(this);
			adView.addAds(inMobiBanner, 1);
			MillennialAdBanner millennialBanner = new MillennialAdBanner(this);
			adView.addAds(millennialBanner, 1);

			GoogleAdBanner googleBanner = new GoogleAdBanner(this);
			googleBanner
					.a("football,soccer,freekick,sports,android,mobile,app,application,game,casual+game");
			adView.addAds(googleBanner, 1);

			adView.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The ads are stopped before the superclass tears down the activity.
		adView.stop();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// A locked cell marks a level that cannot be selected. The cast assumes the adapter
		// always supplies MarkedRecordView cells.
		if (!((MarkedRecordView) view).isLocked()) {
			selectedLevel = position;
		} else {
			selectedLevel = -1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// ad-supported builds offer the upgrade before exiting
			if (keyCode == KeyEvent.KEYCODE_BACK && isMainPackage()) {
				// show_upgrade defaults to true, so the dialog appears on back until false is
				// stored under that key.
				SharedPreferences pref = getSharedPreferences(
						"free_kick", Context.MODE_PRIVATE);
				boolean enabled= pref.getBoolean("show_upgrade", true);
				if (enabled) {
					// When the dialog is shown, the key counts as handled and the app stays open.
					showUpgradeDialog();
					handled = true;
					break;
				}
			}
			// Otherwise exitApp runs, and with no break control continues into the default case,
			// which passes the key to the superclass and returns its result.
			exitApp();
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onPause() {
		// Ads are paused before the superclass pause and resumed before the superclass resume.
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adView.resume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The name dialog opens on every start while no user name is stored.
		if (settings.hasNoUserName()) {
			showGameDialog(1);
		}
		if (!isMainPackage()) {
			upgradeButton.setVisibility(View.GONE);
		}
		// UploadPendingTask receives this activity for both of its arguments and runs off the UI
		// thread.
		Thread thread = new Thread(new UploadPendingTask(this, this));
		thread.start();
	}

	@Override
	protected void onStop() {
		// The level overlay is closed whenever the screen stops, so the menu is plain when the
		// user returns.
		setLevelSelectionVisible(false);
		super.onStop();
	}
}
