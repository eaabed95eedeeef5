/*
 * Checks the music, sound and vibration toggles in the main-menu and pause-menu settings. The
 * audio factory set before each test returns Track music that records whether it plays and Effect
 * sounds that count their plays. The helpers fetch these back from the asset manager by path, so
 * assertions can see whether the game obeyed a toggle. Each toggle is pressed as a player would,
 * and its stored preference is checked as well.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.files.FileHandle;

import buttons.OptionCheckBox;
import org.junit.Before;
import org.junit.Test;

import testutil.GameTestBase;

/**
 * The settings toggles, stored and obeyed. The headless audio plays nothing, so its
 * tracks here only remember whether they play and its sounds count their plays.
 */
public class SettingsTest extends GameTestBase {

	/**
	 * Music that only records its playing state: play sets the flag, and pause or stop clears it.
	 */
	static class Track extends MockMusic {
		boolean playing;

		@Override
		public void play() {
			playing = true;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public void stop() {
			playing = false;
		}
	}

	static class Effect extends MockSound {
		int plays;

		@Override
		public long play() {
			// Pre-increment returns the new count, so the first play returns 1.
			return ++plays;
		}
	}

	@Before
	public void countingAudio() {
		// A superclass @Before runs before this one, and the game is only created later in the
		// test. The asset manager therefore loads every sound and track through this factory.
		Gdx.audio = new MockAudio() {
			@Override
			public Music newMusic(FileHandle file) {
				return new Track();
			}

			@Override
			public Sound newSound(FileHandle file) {
				return new Effect();
			}
		};
	}

	private Track track(String name) {
		// The cast holds because this factory creates every Music as a Track.
		return (Track) game.assets.get("audio/" + name + ".mp3", Music.class);
	}

	private int clicks() {
		return ((Effect) game.assets.get("audio/nextButton.wav", Sound.class)).plays;
	}

	private OptionCheckBox box(String text) {
		return find(OptionCheckBox.class, b -> b.getText().toString().equals(text));
	}

	@Test
	public void mainMenuTogglesAreStoredAndObeyed() {
		startToMainMenu();
		assertTrue(track("game-music").playing);
		press(icon("settingsLarge"));
		assertTrue(box("MÚSICA").isChecked() && box("SONIDO").isChecked() && box("VIBRACIÓN").isChecked());

		press(box("MÚSICA"));
		assertFalse(game.prefs.getBoolean("music.enabled", true));
		assertFalse(track("game-music").playing);
		press(box("SONIDO"));
		assertFalse(game.prefs.getBoolean("sound.enabled", true));
		press(box("VIBRACIÓN"));
		assertFalse(game.prefs.getBoolean("vibration.enabled", true));
		press(icon("backButton"));

		// With sound off, opening the settings must play no click. After sound is turned back on,
		// opening them again must play exactly one click.
		int clicks = clicks();
		press(icon("settingsLarge"));
		assertEquals(clicks, clicks());
		assertFalse(box("MÚSICA").isChecked() || box("SONIDO").isChecked() || box("VIBRACIÓN").isChecked());
		// Pressing a checked-off box turns it on again, and music restarts the menu track at once.
		press(box("MÚSICA"));
		press(box("SONIDO"));
		assertTrue(game.prefs.getBoolean("music.enabled", false));
		assertTrue(track("game-music").playing);
		press(icon("backButton"));
		press(icon("settingsLarge"));
		assertEquals(clicks + 1, clicks());
	}

	@Test
	public void pauseMenuSoundToggleStopsAndResumesTheCrowd() {
		openSetup("PARTIDO", "2 JUGADORES");
		startMatch();
		touch(220, 20);
		frames(2);
		assertTrue(track("stadium-crowd").playing);
		press(icon("pause"));
		press(icon("settingsLargeRect"));

		press(box("SONIDO"));
		assertFalse(game.prefs.getBoolean("sound.enabled", true));
		assertFalse(track("stadium-crowd").playing);
		// Turning sound back on resumes the crowd track that turning it off stopped.
		press(box("SONIDO"));
		assertTrue(track("stadium-crowd").playing);
	}
}
