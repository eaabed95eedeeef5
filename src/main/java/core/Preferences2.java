package core;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;

import java.util.Date;

/**
 * The game's storage: the launcher keeps every value in the libGDX preferences.
 * initPreferences must run before any other call.
 */
public interface Preferences2 {
	/**
	 * Must be the first call; GameApp.create makes it before anything else.
	 */
	void initPreferences();

	boolean getBoolean(String key, boolean defaultValue);

	void putBoolean(String key, boolean value);

	int getInteger(String key);

	void putInteger(String key, int value);

	String getString(String key);

	void putString(String key, String value);

	Team getTeam(String key);

	void putTeam(String key, Team value);

	/**
	 * Per-league keys end in the league index, e.g. "teamsLigaD1" for league 0 is "teamsLigaD10".
	 */
	Team[] getTeams(String key);

	void putTeams(String key, Team[] value);

	Team[][] getTeamsMatrix(String key);

	void putTeamsMatrix(String key, Team[][] value);

	Fixtures getFixtures(String key);

	void putFixtures(String key, Fixtures value);

	Date getDate(String key);

	void putDate(String key, Date value);
}
