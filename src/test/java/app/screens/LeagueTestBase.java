package app.screens;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.os.Looper;

import com.badlogic.gdx.Screen;

import testutil.GameTestBase;
import ui.EmptySaveTable;

/** The master league seen as a player: its widgets and the menu paths. */
abstract class LeagueTestBase extends GameTestBase {

	EmptySaveTable slot(int index) {
		return all(EmptySaveTable.class).get(index);
	}

	/** Runs frames until a screen other than this one shows (an ad's delay is idled through). */
	StageScreen runUntilOther(Screen before) {
		// Up to 900 frames. Every 30th frame also idles the main looper for 3 s, so a delay posted
		// there, such as an ad's, can run out: 30 idles give 90 s of looper time.
		for (int i = 0; i < 900; i++) {
			// Both checks are needed: the screen must differ from the one before and must be a
			// StageScreen, which screen() returns.
			if (game.getScreen() != before && game.getScreen() instanceof StageScreen) return screen();
			frames(1);
			if (i % 30 == 29) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		throw new AssertionError("still " + game.getScreen());
	}

	/** Main menu, LIGA MAESTRA, then CREA UNA NUEVA LIGA (the league choice) or CARGAR UNA LIGA (the slots). */
	void openLeagues(String choice) {
		runUntil(MainMenuScreen.class);
		press(button("LIGA MAESTRA"));
		press(button(choice));
	}

	/** On LeagueSetupScreen: picks a team, next, a slot, GUARDAR (the slot is empty). */
	LeagueScreen saveNewLeague(int team, int slotIndex) {
		frames(2);
		tap(teamCard(0, team));
		press(icon("nextSmall"));
		tap(slot(slotIndex));
		tap(button("GUARDAR"));
		return runUntil(LeagueScreen.class);
	}

	/** A new league of the free ligaArgentina from the main menu, saved into an empty slot. */
	LeagueScreen createLeague(int team, int slotIndex) {
		startGame();
		openLeagues("CREA UNA NUEVA LIGA");
		tap(button("SELECCIONA LA LIGA"));
		runUntil(LeagueSetupScreen.class);
		return saveNewLeague(team, slotIndex);
	}

	/** On LeagueScreen: taps next (or play) and runs until the next screen shows. */
	StageScreen next() {
		StageScreen before = screen();
		// When nextSmall is absent, icon returns null, and the play icon stands in its place.
		tap(icon(icon("nextSmall") != null ? "nextSmall" : "playSmall"));
		return runUntilOther(before);
	}

	/** Starts the match, then leaves it through the pause menu: menu, SÍ. */
	StageScreen quitMatch(MatchScreen match) {
		// The first touch starts the match. The pause button only answers once play is on.
		touch(220, 300);
		frames(2);
		tap(match.pauseButton);
		frames(2);
		tap(icon("menuLargeRect"));
		frames(2);
		tap(button("S\u00cd"));
		return runUntilOther(match);
	}
}
