package com.belmerio.airsuperliga.sprites;

/**
 * A club: its identity and strength from the CSV row, its table figures and the goals of the
 * current match and of each leg of a two-legged tie. Stored as libGDX Json.
 */
public class Team {
	public String code;
	public String name;
	public int position;
	public float strength;
	/** goals in the current match */
	public int goals;
	public int points;
	public int goalsFor;
	public int goalsAgainst;
	public int goalDiff;
	public int played;
	public int wins;
	/** goals scored at home and away in a two-legged tie */
	public int homeLegGoals;
	public int awayLegGoals;
	public int firstLegAgainst;
	public int secondLegAgainst;
	public boolean isHome;
	public boolean isHuman;
	public boolean hasFlag;
	/** atlas regions of the paddle and of the team card */
	public String textureName;
	public String regionName;

	/**
	 * No-argument constructor for the libGDX Json reader.
	 */
	private Team() {
	}

	public Team(String code, String name, int position, float strength) {
		this.code = code;
		this.name = name;
		this.position = position;
		this.strength = strength;
		// The paddle region is the code and the card region is code+"Flag", e.g. "Boca_Juniors"
		// gives "Boca_JuniorsFlag".
		this.textureName = code;
		this.regionName = code + "Flag";
	}
}
