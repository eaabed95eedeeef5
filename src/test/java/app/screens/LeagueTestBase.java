package app.screens;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ObjectMap;

import testutil.GameTestBase;
import ui.EmptySaveTable;
import ui.LockableIconTable;
import ui.TeamPicker;

/** The master league seen as a player: finders for the shown widgets and the menu paths. */
abstract class LeagueTestBase extends GameTestBase {

	/**
	 * AndroidLauncher flushes after every put, which on the headless backend rewrites the whole
	 * preference file each time; the values live in memory either way, so the disk copy is skipped.
	 */
	@Before
	@SuppressWarnings("unchecked")
	public void keepPreferencesInMemory() throws ReflectiveOperationException {
		Field field = HeadlessApplication.class.getDeclaredField("preferences");
		field.setAccessible(true);
		((ObjectMap<String, Preferences>) field.get(Gdx.app)).put("AirSuperliga",
				new HeadlessPreferences(Gdx.files.absolute("/nonexistent/prefs")) {
					@Override
					public void flush() {
					}
				});
		launcher.initPreferences();
	}

	/** Game.setScreen sizes each new screen from Gdx.graphics, which is 0x0 here: size it as shown. */
	@Override
	protected void tap(Actor actor) {
		assertNotNull(actor);
		// An icon is touched where it is drawn: its image (a button's own box may be padded away).
		if (actor instanceof ImageButton) actor = ((ImageButton) actor).getImage();
		game.resize(440, 782);
		super.tap(actor);
	}

	StageScreen screen() {
		return (StageScreen) game.getScreen();
	}

	<T extends Actor> List<T> shown(Class<T> type) {
		return shown(screen().stage.getRoot(), type);
	}

	<T extends Actor> List<T> shown(Actor within, Class<T> type) {
		List<T> found = new ArrayList<>();
		walk(within, type, found);
		return found;
	}

	private <T extends Actor> void walk(Actor actor, Class<T> type, List<T> found) {
		if (!actor.isVisible()) return;
		if (type.isInstance(actor)) found.add(type.cast(actor));
		if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) walk(child, type, found);
	}

	/** The topmost shown text button with this text, or null. */
	TextButton button(String text) {
		TextButton found = null;
		for (TextButton b : shown(TextButton.class)) if (b.getText().toString().equals(text)) found = b;
		return found;
	}

	/** The topmost shown image button drawn with this atlas region, or null. */
	ImageButton icon(String region) {
		return icon(screen().stage.getRoot(), region);
	}

	ImageButton icon(Actor within, String region) {
		TextureRegion r = game.atlas.findRegion(region);
		ImageButton found = null;
		for (ImageButton b : shown(within, ImageButton.class))
			if (drawn(b.getStyle().imageUp, r) || drawn(b.getStyle().up, r)) found = b;
		return found;
	}

	static boolean drawn(Drawable d, TextureRegion r) {
		return d instanceof TextureRegionDrawable && ((TextureRegionDrawable) d).getRegion() == r;
	}

	boolean showsText(String text) {
		for (Label l : shown(Label.class)) if (l.getText().toString().equals(text)) return true;
		return false;
	}

	LockableIconTable leagueIcon(String league) {
		for (LockableIconTable t : shown(LockableIconTable.class)) if (t.iconName.equals(league)) return t;
		return null;
	}

	EmptySaveTable slot(int index) {
		return shown(EmptySaveTable.class).get(index);
	}

	Actor teamCard(int index) {
		for (Actor a : shown(TeamPicker.class).get(0).getChildren())
			if (a instanceof ScrollPane) return ((Group) ((ScrollPane) a).getActor()).getChildren().get(index);
		return null;
	}

	/** Runs frames until a screen other than this one shows (an ad's delay is idled through). */
	StageScreen runUntilOther(Screen before) {
		for (int i = 0; i < 900; i++) {
			if (game.getScreen() != before && game.getScreen() instanceof StageScreen) return screen();
			frames(1);
			if (i % 30 == 29) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		throw new AssertionError("still " + game.getScreen());
	}

	/** Main menu, LIGA MAESTRA, CREA UNA NUEVA LIGA: the league choice is open. */
	void openNewLeague() {
		runUntil(MainMenuScreen.class);
		tap(button("LIGA MAESTRA"));
		frames(30);
		tap(button("CREA UNA NUEVA LIGA"));
		frames(30);
	}

	/** On LeagueSetupScreen: picks a team, next, a slot, GUARDAR (the slot is empty). */
	LeagueScreen saveNewLeague(int team, int slotIndex) {
		frames(2);
		tap(teamCard(team));
		tap(icon("nextSmall"));
		frames(30);
		tap(slot(slotIndex));
		tap(button("GUARDAR"));
		return runUntil(LeagueScreen.class);
	}

	/** A new league of the free ligaArgentina from the main menu, saved into an empty slot. */
	LeagueScreen createLeague(int team, int slotIndex) {
		startGame();
		openNewLeague();
		tap(button("SELECCIONA LA LIGA"));
		runUntil(LeagueSetupScreen.class);
		return saveNewLeague(team, slotIndex);
	}

	/** On LeagueScreen: taps next (or play) and runs until the next screen shows. */
	StageScreen next() {
		StageScreen before = screen();
		tap(icon(icon("nextSmall") != null ? "nextSmall" : "playSmall"));
		return runUntilOther(before);
	}

	void touchPitch() {
		input().touchDown(220, 300, 0, 0);
		input().touchUp(220, 300, 0, 0);
	}

	/** Starts the match, then leaves it through the pause menu: menu, SÍ. */
	StageScreen quitMatch(MatchScreen match) {
		touchPitch();
		frames(2);
		tap(match.pauseButton);
		frames(2);
		tap(icon("menuLargeRect"));
		frames(2);
		tap(button("S\u00cd"));
		return runUntilOther(match);
	}
}
