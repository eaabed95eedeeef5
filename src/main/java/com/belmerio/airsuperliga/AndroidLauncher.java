/*
 * Hosts the libGDX game in an Android activity, with an ad banner laid over the bottom of the game
 * view, and serves the game as both its key-value store and its platform service layer. onCreate
 * builds the layout, then starts the consent request and sign-in. Once consent lets ads run, the
 * Mobile Ads SDK starts, and its completion callback loads the rewarded, rewarded interstitial and
 * interstitial ads and requests the banner. The get and put methods go through the libGDX
 * Preferences object, so initPreferences must set it before any of them is called; teams use
 * libGDX Json, while fixtures and dates use Gson. The show methods run on the UI thread, open a
 * progress dialog, wait, then show the loaded ad, and report the outcome through the adFinished
 * and rewardEarned flags, which the game reads through isAdFinished and isRewardEarned.
 */
package com.belmerio.airsuperliga;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Json;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import l1.AdError;
import l1.AdRequest;
import l1.AdSize;
import l1.AdView;
import l1.FullScreenContentCallback;
import l1.LoadAdError;
import l1.OnUserEarnedRewardListener;

import core.GameApp;
import core.PlatformServices;
import core.Preferences2;

import r1.InitializationStatus;
import r1.OnInitializationCompleteListener;

import w1.InterstitialAd;
import w1.InterstitialAdLoadCallback;

import d2.RewardItem;

import p3.Task;

public class AndroidLauncher extends AndroidApplication implements Preferences2, PlatformServices {
	/**
	 * requestConsent, handleConsentError and loadAds can each call initMobileAds, and this flag
	 * lets SDK start-up and its four ad loads run at most once.
	 */
	private final AtomicBoolean adInitStarted = new AtomicBoolean(false);
	protected AdView bannerAd;
	private d2.c_2 rewardedInterstitialAd;
	protected e2.a_2 rewardedAd;
	protected InterstitialAd interstitialAd;
	protected View gameView;
	/**
	 * Set true when an interstitial is dismissed, fails to show, is gone after the delay, or was
	 * never loaded. It is cleared when showInterstitialAd starts and by setAdFinished.
	 */
	private boolean adFinished;
	/**
	 * Set true by the reward listener of either rewarded ad kind. Nothing in this class resets it
	 * except setRewardEarned, so a true value stays until the caller clears it.
	 */
	private boolean rewardEarned;
	/**
	 * Only stored and returned, through setAdsAllowed and canShowAd; none of the show methods here
	 * checks it.
	 */
	private boolean adsAllowed = true;
	private Preferences preferences;
	/**
	 * Message codes for visibilityHandler. As final fields set to constants they are compile-time
	 * constants, which is what lets them serve as switch case labels.
	 */
	private final int visibleValue = 1, hiddenValue = 0;
	private boolean signedIn;
	private w2.f_2 signInClient;
	private q3.c_2 consentInformation;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread. That lets setBannerVisible be called from the game's thread while
	 * the view change still happens on the UI thread.
	 */
	Handler visibilityHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case hiddenValue:
					bannerAd.setVisibility(View.GONE);
					break;
				case visibleValue:
					bannerAd.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	/**
	 * Hands this activity and the built parameters to consentInformation.b, with loadConsentForm
	 * as the success path and logConsentError as the error path. The check at the end can start
	 * ads at once, without waiting for either callback; if a callback later calls initMobileAds
	 * again, the adInitStarted guard makes that a no-op.
	 */
	private void requestConsent() {
		q3.d_2 params = new q3.d_2.a_2()
				.b(false)
				.a();
		consentInformation = q3.f_2.a(this);
		consentInformation.b(
				this,
				params,
				this::loadConsentForm,
				consentError -> {
					// Handle the error.
					logConsentError(consentError);
				});

		if (consentInformation.a()) {
			initMobileAds();
		}
	}

	/**
	 * Sized WRAP_CONTENT, anchored to the bottom and centred. onCreate adds it after the game
	 * view, so it draws on top of the game.
	 */
	private AdView createBannerAd() {
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.o);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bannerAd.setLayoutParams(bannerParams);
		bannerAd.setBackgroundColor(Color.BLACK);
		return bannerAd;
	}

	/**
	 * The activity is passed twice to GameApp, once for each of the interfaces it implements,
	 * Preferences2 and PlatformServices. MATCH_PARENT makes the game fill the layout beneath the
	 * banner.
	 */
	private View initGameView(AndroidApplicationConfiguration config) {
		gameView = initializeForView(new GameApp(this, this), config);
		RelativeLayout.LayoutParams gameViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		gameView.setLayoutParams(gameViewParams);
		return gameView;
	}

	private void initMobileAds() {

		// getAndSet tests and sets the flag in one atomic step, so of two racing callers only the
		// first gets false and goes on.
		if (adInitStarted.getAndSet(true)) {
			return;
		}

		// Initialize the Google Mobile Ads SDK.
		MobileAds.a(this, new OnInitializationCompleteListener() {
			@Override
			public void a(InitializationStatus initializationStatus) {
				// These loads run only after the SDK reports that it has finished starting. The
				// banner is requested here rather than in onCreate, so no ad request is made
				// before consent allows ads.
				loadRewardedAd();
				loadRewardedInterstitialAd();
				loadInterstitialAd();
				loadBannerAd(bannerAd);
			}
		});

	}

	/**
	 * Logs the error when there is one, then applies the same gate as requestConsent. Ads
	 * therefore start after the form step whether or not that step reported an error.
	 */
	private void handleConsentError(q3.e_2 formError) {
		if (formError != null) {
			Log.w("ContentValues", String.format("%s: %s",
					formError.a(),
					formError.b()));
		}

		if (consentInformation.a()) {
			initMobileAds();
		}
	}

	private static void logConsentError(q3.e_2 consentError) {
		Log.w("ContentValues", String.format("%s: %s",
				consentError.a(),
				consentError.b()));
	}

	/**
	 * signedIn becomes true only when task.p() and result.a() are both true; any other outcome,
	 * including a task that did not complete, sets it to false. On success a further call is made,
	 * and its result is passed to ignoreTaskResult and dropped.
	 */
	private void handleSignInResult(Task<w2.a_2> task) {
		boolean isSignedIn = false;
		if (task.p()) {
			final w2.a_2 result = task.m();
			if (result.a()) {
				isSignedIn = true;
			}
		}
		if (isSignedIn) {
			signedIn = true;
			w2.i_2.c(this).a().d(AndroidLauncher::ignoreTaskResult);
		} else {
			signedIn = false;
		}
	}

	/**
	 * Asynchronous: interstitialAd is set or cleared only in the callbacks, so
	 * isInterstitialLoaded stays false until the load completes.
	 */
	private void loadInterstitialAd() {
		InterstitialAd.b(this, "YOUR_INTERSTITIAL_AD_UNIT_ID",
				new AdRequest.Builder().c(), new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						interstitialAd = ad;
						Log.i("ContentValues", "onAdLoaded");
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.i("ContentValues", loadAdError.c());
						interstitialAd = null;
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before any view or ad is built, so on a package mismatch the activity fails in
		// onCreate with nothing else started.
		verifyPackageName();

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;

		// Android requires window features to be requested before content is added, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layoutParams);

		bannerAd = createBannerAd();
		// Only queues a message. The banner hides when the main looper handles it, after onCreate
		// returns, and before that it has not been drawn.
		setBannerVisible(false);

		// Order of addView sets drawing order: the game view goes first, and the banner is added
		// last so it stays visible above it.
		layout.addView(initGameView(config));
		layout.addView(bannerAd);
		setContentView(layout);

		//consent
		requestConsent();

		// Sign-in starts after the consent request has been sent; the two do not wait for each
		// other.
		initSignIn();
	}

	private void verifyPackageName() {
		// The expected name is assembled from pieces and compared exactly. throw null raises a
		// NullPointerException, so any other package name ends the activity.
		String requiredPackageName = "com." + "sam" + 'p' + 'l' + 'e' + "studio" + '.' + "airsu" + 'p' + "erliga";
		if (getPackageName().compareTo(requiredPackageName) != 0) {
			throw null;
		}
	}

	/**
	 * Keeps the client for signInSilently and sends the first sign-in task's result to
	 * handleSignInResult, which sets signedIn.
	 */
	private void initSignIn() {
		signInClient = w2.i_2.a(this);
		Task<w2.a_2> task = signInClient.b();
		task.d(this::handleSignInResult);
	}

	/**
	 * Called only from the SDK start-up callback, with a fresh request each time.
	 */
	private void loadBannerAd(AdView bannerView) {
		AdRequest adRequest = new AdRequest.Builder().c();
		bannerView.b(adRequest);
	}

	@Override
	public void submitMatchWin(int matchWin) {
		// Each submit method follows this pattern: it looks up a string resource for the
		// competition and passes it, together with the count, to the object that w2.i_2.b(this)
		// returns.
		w2.i_2.b(this).b(getString(R.string.match_win_id), matchWin);
	}

	@Override
	public void submitCopaPeruanaWin(int copaPeruanaWin) {
		w2.i_2.b(this).b(getString(R.string.copa_peruana_win_id), copaPeruanaWin);
	}

	@Override
	public void submitLigaColombianaWin(int ligaColombianaWin) {
		w2.i_2.b(this).b(getString(R.string.liga_colombiana_win_id), ligaColombianaWin);
	}

	@Override
	public void showAchievements() {
		// 9004 is the request code that the launched activity's result comes back with in
		// onActivityResult.
		w2.i_2.b(this).a().g(intent -> startActivityForResult(intent, 9004));
	}

	@Override
	public void submitSuperCopaParaguayoWin(int superCopaParaguayoWin) {
		w2.i_2.b(this).b(getString(R.string.super_copa_paraguayo_win_id), superCopaParaguayoWin);
	}

	@Override
	public void putTeamsMatrix(String key, Team[][] value) {
		// The explicit Team[][] class tells libGDX Json the array type to write. flush writes the
		// change to storage on every call, not later in a batch.
		Json json = new Json();
		String jsonString = json.toJson(value, Team[][].class);
		preferences.putString(key, jsonString);
		preferences.flush();
	}

	@Override
	public void putTeams(String key, Team[] value) {
		Json json = new Json();
		String jsonString = json.toJson(value, Team[].class);
		preferences.putString(key, jsonString);
		preferences.flush();
	}

	@Override
	public void submitLibertadoresWin(int libertadoresWin) {
		w2.i_2.b(this).b(getString(R.string.libertadores_win_id), libertadoresWin);
	}

	@Override
	public void submitSuperCopaPeruanaWin(int superCopaPeruanaWin) {
		w2.i_2.b(this).b(getString(R.string.super_copa_peruana_win_id), superCopaPeruanaWin);
	}

	@Override
	public void submitCopaColombianaWin(int copaColombianaWin) {
		w2.i_2.b(this).b(getString(R.string.copa_colombiana_win_id), copaColombianaWin);
	}

	@Override
	public void putTeam(String key, Team value) {
		Json json = new Json();
		// Unlike the array variants, this passes no type, so the writer uses the value's runtime
		// class.
		String jsonString = json.toJson(value);
		preferences.putString(key, jsonString);
		preferences.flush();
	}

	@Override
	public void submitCopaUruguayoWin(int copaUruguayoWin) {
		w2.i_2.b(this).b(getString(R.string.copa_uruguayo_win_id), copaUruguayoWin);
	}

	@Override
	public void submitRecopaWin(int recopaWin) {
		w2.i_2.b(this).b(getString(R.string.recopa_win_id), recopaWin);
	}

	@Override
	public void submitSuperCopaArgentinaWin(int superCopaArgentinaWin) {
		w2.i_2.b(this).b(getString(R.string.super_copa_argentina_win_id), superCopaArgentinaWin);
	}

	/**
	 * A missing key reads as the empty string. If parsing throws, the exception is dropped and
	 * null is returned, so callers must handle a null result.
	 */
	@Override
	public Team[][] getTeamsMatrix(String key) {
		Json json = new Json();
		Team[][] finalResult = null;
		String jsonValue = preferences.getString(key, "");
		try {
			finalResult = json.fromJson(Team[][].class, jsonValue);
		} catch (Exception ignored) {
		}
		return finalResult;
	}

	/**
	 * Same as getTeamsMatrix, except that a parse failure is printed before null is returned.
	 */
	@Override
	public Team[] getTeams(String key) {
		Json json = new Json();
		String jsonValue = preferences.getString(key, "");
		Team[] result = null;
		try {
			result = json.fromJson(Team[].class, jsonValue);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return result;
	}

	/**
	 * No try block here. Gson returns null for empty input, which covers a missing key, but
	 * malformed JSON throws JsonSyntaxException to the caller.
	 */
	@Override
	public Fixtures getFixtures(String key) {
		Gson gson = new GsonBuilder().create();
		String jsonValue = preferences.getString(key, "");
		return gson.fromJson(jsonValue, Fixtures.class);
	}

	@Override
	public void submitCopaParaguayoWin(int copaParaguayoWin) {
		w2.i_2.b(this).b(getString(R.string.copa_paraguayo_win_id), copaParaguayoWin);
	}

	@Override
	public void signInSilently() {
		// The result of signInClient.a() is not routed to handleSignInResult, so this call by
		// itself never changes signedIn.
		if (!signedIn) {
			signInClient.a();
		}
	}

	@Override
	public void submitSuperCopaColombianaWin(int superCopaColombianaWin) {
		w2.i_2.b(this).b(getString(R.string.super_copa_colombiana_win_id), superCopaColombianaWin);
	}

	@Override
	public void submitLigaParaguayoWin(int ligaParaguayoWin) {
		w2.i_2.b(this).b(getString(R.string.liga_paraguayo_win_id), ligaParaguayoWin);
	}

	@Override
	public void putDate(String key, Date value) {
		// The same pattern is used in getDate; the two must match for a stored date to read back.
		// Gson writes the date as a quoted JSON string.
		Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create();
		String jsonString = gson.toJson(value);
		preferences.putString(key, jsonString);
		preferences.flush();
	}

	@Override
	public void submitSuperCopaUruguayoWin(int superCopaUruguayoWin) {
		w2.i_2.b(this).b(getString(R.string.super_copa_uruguayo_win_id), superCopaUruguayoWin);
	}

	@Override
	public void submitLigaUruguayoWin(int ligaUruguayoWin) {
		w2.i_2.b(this).b(getString(R.string.liga_uruguayo_win_id), ligaUruguayoWin);
	}

	@Override
	public void putFixtures(String key, Fixtures value) {
		Gson gson = new GsonBuilder().create();
		String jsonString = gson.toJson(value);
		preferences.putString(key, jsonString);
		preferences.flush();
	}

	@Override
	public void submitLigaPeruanaWin(int ligaPeruanaWin) {
		w2.i_2.b(this).b(getString(R.string.liga_peruana_win_id), ligaPeruanaWin);
	}

	@Override
	public void submitCopaArgentinaWin(int copaArgentinaWin) {
		w2.i_2.b(this).b(getString(R.string.copa_argentina_win_id), copaArgentinaWin);
	}

	@Override
	public void submitSuperCopaChilenaWin(int superCopaChilenaWin) {
		w2.i_2.b(this).b(getString(R.string.super_copa_chilena_win_id), superCopaChilenaWin);
	}

	@Override
	public Date getDate(String key) {
		Gson gson = new GsonBuilder().setDateFormat("MMM dd, yyyy HH:mm:ss").create();
		String jsonValue = preferences.getString(key, "");
		// An empty string, as for a missing key, parses to null. Text written with a different
		// pattern throws.
		return gson.fromJson(jsonValue, Date.class);
	}

	@Override
	public void onDestroy() {
		// The banner is released before the activity is torn down by super.onDestroy.
		if (bannerAd != null) {
			bannerAd.a();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (bannerAd != null) {
			// The banner pauses before super.onPause and resumes after super.onResume, so its
			// active period sits inside the activity's.
			bannerAd.c();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAd != null) {
			bannerAd.d();
		}
	}

	@Override
	public void putBoolean(String key, boolean value) {
		// Every primitive put flushes at once, like the JSON puts, so a value is stored before the
		// call returns.
		preferences.putBoolean(key, value);
		preferences.flush();
	}

	@Override
	public void putInteger(String key, int value) {
		preferences.putInteger(key, value);
		preferences.flush();
	}

	@Override
	public void putString(String key, String value) {
		preferences.putString(key, value);
		preferences.flush();
	}

	@Override
	public void submitLigaChilenaWin(int ligaChilenaWin) {
		w2.i_2.b(this).b(getString(R.string.liga_chilena_win_id), ligaChilenaWin);
	}

	@Override
	public void submitCopaChilenaWin(int copaChilenaWin) {
		w2.i_2.b(this).b(getString(R.string.copa_chilena_win_id), copaChilenaWin);
	}

	@Override
	public void submitWorldCupWin(int worldCupWin) {
		w2.i_2.b(this).b(getString(R.string.world_cup_win_id), worldCupWin);
	}

	public void loadRewardedInterstitialAd() {
		// Follows the same pattern as loadInterstitialAd; the field stays null until the load
		// callback arrives.
		d2.c_2.b(this, "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID",
				new AdRequest.Builder().c(), new d2.d_2() {
					@Override
					public void onAdLoaded(d2.c_2 ad) {
						rewardedInterstitialAd = ad;
						Log.d("ContentValues", "Ad was loaded.");
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d("ContentValues", loadAdError.c());
						rewardedInterstitialAd = null;
					}
				});
	}

	@Override
	public Team getTeam(String key) {
		Json json = new Json();
		Team finalValue = null;
		String jsonValue = preferences.getString(key, "");
		try {
			finalValue = json.fromJson(Team.class, jsonValue);
		} catch (Exception ignored) {
		}
		return finalValue;
	}

	@Override
	public void loadRewardedAd() {
		// A failed load only clears the field. Loading is tried again the next time showRewardedAd
		// finds no ad.
		e2.a_2.b(this, "YOUR_REWARDED_AD_UNIT_ID",
				new AdRequest.Builder().c(), new e2.b_2() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						rewardedAd = null;
						Log.e("ContentValues", "onAdFailedToLoad");
					}

					@Override
					public void onAdLoaded(e2.a_2 ad) {
						rewardedAd = ad;
					}
				});
	}

	@Override
	public void submitLigaArgentinaWin(int ligaArgentinaWin) {
		w2.i_2.b(this).b(getString(R.string.liga_argentina_win_id), ligaArgentinaWin);
	}

	@Override
	public void shareApp() {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Cuota Air Superliga");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Hola, me gustaría compartir contigo, es increíble, puedes " +
				"descargarlo desde aquí " + "https://play.google.com/store/apps/details?id=" + this.getPackageName());
		sendIntent.setType("text/plain");

		startActivity(sendIntent);
	}

	@Override
	public void submitSudamericanaWin(int sudamericanaWin) {
		w2.i_2.b(this).b(getString(R.string.sudamericana_win_id), sudamericanaWin);
	}

	private void loadConsentForm() {
		// Consent form step; the result goes to handleConsentError.
		q3.f_2.b(this, this::handleConsentError);
	}

	/**
	 * Receives tasks whose result is not needed; the sign-in success path passes it one.
	 */
	private static void ignoreTaskResult(Task<?> task) {
		//nothing
	}

	@Override
	public boolean isRewardEarned() {
		return rewardEarned;
	}

	@Override
	public void signOut() {
		//nothing
	}

	@Override
	public String getPlatformName() {
		return "Google";
	}

	/**
	 * Waits two seconds behind a progress dialog, then checks again, because the ad can be cleared
	 * in the meantime. It sets the reward listener through d and the content callback through c.
	 * The try block covers only the posting to runOnUiThread; an exception inside the Runnables is
	 * thrown later and is not caught here.
	 */
	@Override
	public void showRewardedAd() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (rewardedAd != null) {
						final ProgressDialog progressDialog = ProgressDialog.show(AndroidLauncher.this, "Ads", "Showing ads...", true);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (rewardedAd == null) {
									// The ad went away during the delay: nothing shows, no reward.
									progressDialog.dismiss();
									return;
								}
								rewardedAd.d(AndroidLauncher.this, new OnUserEarnedRewardListener() {
									@Override
									public void a(RewardItem rewardItem) {
										Log.d("ContentValues", "The user earned the reward.");
										// Both return values are discarded; the reward's amount
										// and type do not change what is recorded, only the flag.
										rewardItem.a();
										rewardItem.getType();
										rewardEarned = true;
									}
								});
								rewardedAd.c(new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										super.onAdDismissedFullScreenContent();
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										rewardedAd = null;
										// A dismissed ad cannot be shown again, so it is cleared
										// and the next one is requested at once.
										loadRewardedAd();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										super.onAdFailedToShowFullScreenContent(adError);
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										// Unlike dismissal, this does not reload; the next
										// showRewardedAd call finds null and loads through the
										// else branch.
										rewardedAd = null;
									}
								});
							}
						}, 2000);
					} else {
						// With no ad loaded, no dialog appears and rewardEarned is left unchanged,
						// so the caller sees no reward; a load starts for the next call.
						loadRewardedAd();
					}
				}
			});
		} catch (Exception exception) {
			//nothing
		}

	}

	@Override
	public void showRewardedInterstitialAd() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (rewardedInterstitialAd != null) {
						final ProgressDialog progressDialog = ProgressDialog.show(AndroidLauncher.this, "Ads", "Showing ads...", true);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (rewardedInterstitialAd == null) {
									// The ad went away during the delay: nothing shows, no reward.
									progressDialog.dismiss();
									return;
								}
								rewardedInterstitialAd.d(AndroidLauncher.this, new OnUserEarnedRewardListener() {
									@Override
									public void a(RewardItem rewardItem) {
										Log.d("ContentValues", "The user earned the reward.");
										rewardItem.a();
										rewardItem.getType();
										rewardEarned = true;
									}
								});
								rewardedInterstitialAd.c(new FullScreenContentCallback() {
									@Override
									public void onAdDismissedFullScreenContent() {
										super.onAdDismissedFullScreenContent();
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										rewardedInterstitialAd = null;
										loadRewardedInterstitialAd();
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										super.onAdFailedToShowFullScreenContent(adError);
										if (progressDialog != null) {
											progressDialog.dismiss();
										}
										rewardedInterstitialAd = null;
									}
								});
							}
						}, 2000);
					} else {
						loadRewardedInterstitialAd();
					}
				}
			});
		} catch (Exception exception) {
			//nothing
		}

	}

	@Override
	public boolean isInterstitialLoaded() {
		return interstitialAd != null;
	}

	@Override
	public String getStoreUrl(String gameId) {
		// The gameId is appended to a fixed package prefix, and the page language is set to
		// Spanish.
		return "https://play.google.com/store/apps/details?id=" + "com.samplestudio." + gameId + "&hl=es";
	}

	@Override
	public void initPreferences() {
		// Gdx.app is set only once the libGDX backend is initialized, so this must be called after
		// initializeForView. Every get and put here uses preferences and fails while it is null.
		preferences = Gdx.app.getPreferences("AirSuperliga");
	}

	@Override
	public boolean isRewardedInterstitialLoaded() {
		return rewardedInterstitialAd != null;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	@Override
	public int getInteger(String key) {
		// libGDX returns 0 for a missing key, since no default is passed.
		return preferences.getInteger(key);
	}

	@Override
	public String getString(String key) {
		return preferences.getString(key, "");
	}

	@Override
	public void setRewardEarned(boolean rewardEarned) {
		this.rewardEarned = rewardEarned;
	}

	@Override
	public void setBannerVisible(boolean visible) {
		// Sends a message instead of touching the view directly, because this may be called off
		// the UI thread.
		visibilityHandler.sendEmptyMessage(visible ? visibleValue : hiddenValue);
	}

	@Override
	public boolean isAdFinished() {
		return adFinished;
	}

	/**
	 * delayMs is the wait between opening the dialog and showing the ad; the flag is cleared
	 * before the work is posted to the UI thread.
	 */
	@Override
	public void showInterstitialAd(int delayMs) {
		// Cleared at once, so a true left from an earlier ad does not end this one before it shows.
		adFinished = false;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd != null) {
					final ProgressDialog dialog = ProgressDialog.show(AndroidLauncher.this, "Ads", "Showing ads...", true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (interstitialAd != null) {
								interstitialAd.e(AndroidLauncher.this);
							} else {
								// The ad went away during the delay: finished, as when none was loaded.
								adFinished = true;
								dialog.dismiss();
								return;
							}
							interstitialAd.c(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									super.onAdDismissedFullScreenContent();
									adFinished = true;
									if (dialog != null) {
										dialog.dismiss();
									}
									// After dismissal the ad is used up, so it is cleared and a
									// new one is requested; isInterstitialLoaded is false until
									// that load arrives.
									interstitialAd = null;
									loadInterstitialAd();
								}

								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									super.onAdFailedToShowFullScreenContent(adError);
									adFinished = true;
									if (dialog != null) {
										dialog.dismiss();
									}
									// No reload on failure; the next showInterstitialAd call
									// reaches the else branch, which loads.
									interstitialAd = null;
								}
							});
						}
					}, delayMs);
				} else {
					// With nothing loaded, the game is told at once that the ad is finished, and a
					// load starts so a later call may have one.
					adFinished = true;
					loadInterstitialAd();
				}
			}
		});
	}

	@Override
	public void setAdFinished(boolean adFinished) {
		this.adFinished = adFinished;
	}

	@Override
	public boolean isRewardedLoaded() {
		return rewardedAd != null;
	}

	/**
	 * Starts the ads as the consent path does, when the stored consent already allows them.
	 */
	@Override
	public void loadAds() {
		// Repeated calls are harmless, since initMobileAds ignores every call after the first.
		if (q3.f_2.a(this).a()) {
			initMobileAds();
		}
	}

	@Override
	public boolean canShowAd() {
		return adsAllowed;
	}

	@Override
	public void setAdsAllowed(boolean adsAllowed) {
		this.adsAllowed = adsAllowed;
	}

	@Override
	public boolean isNetworkAvailable() {
		// getActiveNetworkInfo returns null when there is no active network, which the null check
		// turns into false.
		NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

}
