/*
 * Game-side contract for everything platform-specific; GameApp receives one in its constructor and
 * keeps it as ads. Besides ads it covers the network check, store links, sharing, sign-in,
 * achievements and one leaderboard submission per win counter.
 */
package core;

/**
 * What the game asks of the platform: ads, sign-in and leaderboards, sharing and store links.
 */
public interface PlatformServices {
	void setBannerVisible(boolean visible);

	/**
	 * isInterstitialLoaded, isRewardedLoaded and isRewardedInterstitialLoaded each pair with the
	 * show method of the same ad kind.
	 */
	boolean isInterstitialLoaded();

	void showInterstitialAd(int delayMs);

	/**
	 * Flag pairs the game can both read and set: isAdFinished with setAdFinished, and
	 * isRewardEarned with setRewardEarned.
	 */
	boolean isAdFinished();

	void setAdFinished(boolean adFinished);

	boolean isRewardedLoaded();

	void showRewardedAd();

	void loadRewardedAd();

	void loadAds();

	boolean canShowAd();

	void setAdsAllowed(boolean adsAllowed);

	boolean isNetworkAvailable();

	boolean isRewardedInterstitialLoaded();

	void showRewardedInterstitialAd();

	boolean isRewardEarned();

	void setRewardEarned(boolean rewardEarned);

	String getStoreUrl(String gameId);

	String getPlatformName();

	void shareApp();

	void signInSilently();

	void signOut();

	void showAchievements();

	/**
	 * There are twenty-three submit methods, one per win counter. The first five cover match,
	 * Libertadores, Sudamericana, Recopa and world cup wins; the rest cover liga, copa and
	 * supercopa for each of six leagues.
	 */
	void submitMatchWin(int matchWin);

	void submitLibertadoresWin(int libertadoresWin);

	void submitSudamericanaWin(int sudamericanaWin);

	void submitRecopaWin(int recopaWin);

	void submitWorldCupWin(int worldCupWin);

	void submitLigaArgentinaWin(int ligaArgentinaWin);

	void submitLigaColombianaWin(int ligaColombianaWin);

	void submitLigaUruguayoWin(int ligaUruguayoWin);

	void submitLigaChilenaWin(int ligaChilenaWin);

	void submitLigaPeruanaWin(int ligaPeruanaWin);

	void submitLigaParaguayoWin(int ligaParaguayoWin);

	void submitCopaArgentinaWin(int copaArgentinaWin);

	void submitCopaColombianaWin(int copaColombianaWin);

	void submitCopaUruguayoWin(int copaUruguayoWin);

	void submitCopaChilenaWin(int copaChilenaWin);

	void submitCopaPeruanaWin(int copaPeruanaWin);

	void submitCopaParaguayoWin(int copaParaguayoWin);

	void submitSuperCopaArgentinaWin(int superCopaArgentinaWin);

	void submitSuperCopaColombianaWin(int superCopaColombianaWin);

	void submitSuperCopaUruguayoWin(int superCopaUruguayoWin);

	void submitSuperCopaChilenaWin(int superCopaChilenaWin);

	void submitSuperCopaPeruanaWin(int superCopaPeruanaWin);

	void submitSuperCopaParaguayoWin(int superCopaParaguayoWin);
}
