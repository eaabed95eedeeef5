/*
 * Checks the main menu's link buttons. Share starts an Android send intent, which Robolectric's
 * shadow of the launcher hands back. Rate, privacy, facebook and the more-games install buttons go
 * through Gdx.net.openURI, which the @Before method swaps for a recording HeadlessNet. Each test
 * then compares the addresses opened, in press order, with a fixed list.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessNet;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import testutil.GameTestBase;

/** Share, rate, privacy, facebook and more games from the main menu. */
public class LinksTest extends GameTestBase {
	/**
	 * Store page prefix: each game's address is this plus its id and "&hl=es".
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.samplestudio.";
	/**
	 * JUnit makes a new instance for each test, so the list starts empty in each.
	 */
	private final List<String> opened = new ArrayList<>();

	/** The headless backend opens no browser here; the links the game opens are kept instead. */
	@Before
	public void keepOpenedLinks() {
		// Set before each test, ahead of any press that opens a link.
		Gdx.net = new HeadlessNet(new HeadlessApplicationConfiguration()) {
			@Override
			public boolean openURI(String uri) {
				// List.add returns true, so every open is reported as done.
				return opened.add(uri);
			}
		};
	}

	@Test
	public void eachButtonSharesOrOpensItsLink() {
		startToMainMenu();
		press(icon("shareLarge"));
		// Share opens no URI: it never enters opened, as the three-entry list below shows.
		Intent share = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + launcher.getPackageName()));

		press(icon("rateLarge"));
		press(icon("privacyLarge"));
		press(icon("facebookLarge"));
		assertEquals(Arrays.asList(STORE + "airsuperliga&hl=es",
				"https://sites.google.com/view/example-studio/privacy-policy",
				"https://web.facebook.com/ExampleGamePage/"), opened);
	}

	@Test
	public void moreGamesListsThePlatformsGamesAndOpensEachStorePage() {
		startToMainMenu();
		press(icon("moreAppsLarge"));
		// Cleared so that only the five install presses are compared.
		opened.clear();
		for (String title : new String[] {"Head Soccer Ball", "Air fútbol", "Glow Fútbol", "Air Campeonato", "Liga Mexicana\nJuego"}) {
			TextButton install = buttonBeside(title);
			// The button's grandparent is scrolled into view before each press.
			scrollTo(install.getParent().getParent());
			press(install);
		}
		assertEquals(Arrays.asList(STORE + "headsoccerball&hl=es", STORE + "airsoccerball&hl=es", STORE + "glowsoccerball&hl=es",
				STORE + "aircampeonato&hl=es", STORE + "ligamxjuego&hl=es"), opened);
	}
}
