/*
 * Drives AndroidLauncher's ad code under Robolectric. Each test requests consent by hand, advances
 * the main looper with idle so posted work runs, and then reads the launcher's load flags, ad
 * fields, dialogs and log. The first tests check that ads start only after consent and that a
 * repeated consent path does not replace ads already loaded. The rest run each ad kind with and
 * without a loaded ad, through the delay before showing and the reward flag.
 */
package com.belmerio.airsuperliga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import l1.AdRequest;
import l1.AdView;
import testutil.GameTestBase;
import w1.InterstitialAd;

/**
 * Consent leads to the ads, started once; the banner, interstitial, rewarded and
 * rewarded-interstitial flows through the SDK stand-ins. onCreate stops at the package check, so
 * each test does its ad steps itself: the banner, then requestConsent.
 */
public class AdsAndConsentTest extends GameTestBase {
	/**
	 * Request handed to the banner's b; stays null when the banner was never asked to load.
	 */
	private AdRequest bannerRequest;

	/**
	 * Swaps in a banner that records its request, then asks for consent through the base's call
	 * helper.
	 */
	private void startAds(AndroidLauncher activity) {
		activity.bannerAd = new AdView(activity) {
			@Override
			public void b(AdRequest request) {
				bannerRequest = request;
			}
		};
		call(activity, "requestConsent");
	}

	/**
	 * Moves the main looper's clock forward by millis, then runs whatever is due; idle(0) only
	 * runs work already posted.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void consentLeadsToEveryAdLoadedOnceWhicheverPathComesFirst() {
		startAds(launcher);
		// Consent completes through posted work, so nothing is loaded until the looper runs.
		assertFalse(launcher.isInterstitialLoaded());
		idle(0);
		assertTrue(launcher.isInterstitialLoaded());
		assertTrue(launcher.isRewardedLoaded());
		assertTrue(launcher.isRewardedInterstitialLoaded());
		assertNotNull(bannerRequest);
		// Kept to check by identity that a second loadAds and requestConsent leave the loaded ads
		// in place.
		InterstitialAd interstitial = launcher.interstitialAd;
		e2.a_2 rewarded = launcher.rewardedAd;
		launcher.loadAds();
		call(launcher, "requestConsent");
		idle(0);
		assertSame(interstitial, launcher.interstitialAd);
		assertSame(rewarded, launcher.rewardedAd);

		// A later session: the stored consent starts the ads at once, the form callback then
		// starts nothing more.
		AndroidLauncher next = Robolectric.buildActivity(AndroidLauncher.class).get();
		startAds(next);
		assertTrue(next.isInterstitialLoaded());
		interstitial = next.interstitialAd;
		idle(0);
		assertSame(interstitial, next.interstitialAd);
	}

	@Test
	public void loadAdsStartsTheAdsOnlyWithConsent() {
		launcher.bannerAd = new AdView(launcher);
		// Without consent, loadAds loads nothing.
		launcher.loadAds();
		assertFalse(launcher.isInterstitialLoaded());

		startAds(launcher);
		idle(0);
		// Once consent was given, a fresh activity's loadAds loads at once.
		AndroidLauncher next = Robolectric.buildActivity(AndroidLauncher.class).get();
		next.bannerAd = new AdView(next);
		next.loadAds();
		assertTrue(next.isInterstitialLoaded());
		assertTrue(next.isRewardedLoaded());
	}

	@Test
	public void failedConsentUpdateIsLoggedAndStartsNoAds() {
		assertTrue(launcher.isNetworkAvailable());
		ConnectivityManager connectivity = (ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes isNetworkAvailable false, so the consent update fails.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(launcher.isNetworkAvailable());
		startAds(launcher);
		idle(0);
		assertFalse(launcher.isInterstitialLoaded());
		assertFalse(launcher.isRewardedLoaded());
		assertNull(bannerRequest);
		// The first entry under this tag must carry exactly this message.
		assertEquals("2: No network connection.", ShadowLog.getLogsForTag("ContentValues").get(0).msg);
	}

	@Test
	public void bannerShowsAndHidesThroughItsHandler() {
		// createBannerAd is reached through call; visibility changes are posted, so each is
		// checked after idle.
		call(launcher, "createBannerAd");
		launcher.setBannerVisible(true);
		idle(0);
		assertEquals(View.VISIBLE, launcher.bannerAd.getVisibility());
		launcher.setBannerVisible(false);
		idle(0);
		assertEquals(View.GONE, launcher.bannerAd.getVisibility());
	}

	@Test
	public void interstitialWithNoAdIsFinishedAtOnceAndOneShowsThenReportsFinished() {
		// With nothing loaded, the call reports finished at once and starts a load that is already
		// done on the next line, without idle.
		launcher.showInterstitialAd(500);
		assertTrue(launcher.isAdFinished());
		assertTrue(launcher.isInterstitialLoaded());

		// The next interstitial is not reported finished by the last one's flag.
		InterstitialAd shown = launcher.interstitialAd;
		// Now an ad is loaded: its dialog shows at once, and finished stays false through the 500
		// ms delay.
		launcher.showInterstitialAd(500);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(launcher.isAdFinished());
		// After the delay the ad is finished and closed, and a new, different ad is loaded in its
		// place.
		idle(500);
		assertTrue(launcher.isAdFinished());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(launcher.isInterstitialLoaded());
		assertNotSame(shown, launcher.interstitialAd);
	}

	@Test
	public void adGoneDuringTheDelayShowsNothing() {
		startAds(launcher);
		idle(0);
		launcher.showInterstitialAd(500);
		// Removing the ad before the delay ends leaves the show step nothing to show: finished, no
		// dialog.
		launcher.interstitialAd = null;
		idle(500);
		assertTrue(launcher.isAdFinished());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A rewarded one grants nothing.
		launcher.showRewardedAd();
		launcher.rewardedAd = null;
		// The looper runs 2000 ms, and with the ad removed no reward is set.
		idle(2000);
		assertFalse(launcher.isRewardEarned());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rewardedWithNoAdLoadsOneAndGrantsNothingThenTheAdGrantsTheReward() {
		// The first call has no ad: nothing is granted, but a load is started.
		launcher.showRewardedAd();
		idle(2000);
		assertFalse(launcher.isRewardEarned());
		assertTrue(launcher.isRewardedLoaded());

		e2.a_2 shown = launcher.rewardedAd;
		launcher.showRewardedAd();
		assertFalse(launcher.isRewardEarned());
		// The reward is set only once the looper runs, and then a fresh ad replaces the shown one.
		idle(2000);
		assertTrue(launcher.isRewardEarned());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(launcher.isRewardedLoaded());
		assertNotSame(shown, launcher.rewardedAd);
	}

	@Test
	public void rewardedInterstitialWithNoAdLoadsOneAndGrantsNothingThenTheAdGrantsTheReward() {
		// Same sequence as the rewarded test, for the rewarded-interstitial kind.
		launcher.showRewardedInterstitialAd();
		idle(2000);
		assertFalse(launcher.isRewardEarned());
		assertTrue(launcher.isRewardedInterstitialLoaded());

		launcher.showRewardedInterstitialAd();
		assertFalse(launcher.isRewardEarned());
		idle(2000);
		assertTrue(launcher.isRewardEarned());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(launcher.isRewardedInterstitialLoaded());
	}
}
