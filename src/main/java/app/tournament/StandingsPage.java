/*
 * Abstract scene2d Table base for tournament screens: it draws a paged navigation header, a
 * standings table, a page of fixtures and small team panels, and it simulates and records a round
 * of matches. Paging state lives in pageIndex and pageCount; the header's arrow buttons change
 * pageIndex with wrap-around, clear the table and call the subclass's showPage, which rebuilds the
 * page from the build methods. Fixture pages and simulations both sort the teams by position,
 * moving stats between Team objects rather than moving the objects, and then call the subclass's
 * pairTeams, whose homeIndices and awayIndices are read as pairs. simulateRound records which pair
 * holds selectedTeam and simulates the others; applyResult later writes that pair's result into a
 * team array, and sortStandings orders a standings array by points and goal figures.
 */
package app.tournament;

import core.GameApp;
import core.Preferences2;
import com.belmerio.airsuperliga.sprites.MatchResolver;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.Arrays;
import java.util.Comparator;

public abstract class StandingsPage extends Table {

	/** Match index pairing home vs away based on rankings. */
	protected int[] homeIndices;
	/**
	 * Together with homeIndices, read right after pairTeams: entry i of each holds an index into
	 * the team array for pair i, for i below length / 2.
	 */
	protected int[] awayIndices;

	/** Current page and page count. */
	protected int pageIndex;
	/**
	 * Set by buildStandingsTable and buildMatchPage; the arrow listeners wrap pageIndex within 0
	 * to pageCount - 1.
	 */
	protected int pageCount;

	/**
	 * Created anew by each buildNavHeader call; the build methods below hide these buttons, so
	 * buildNavHeader must run before them.
	 */
	protected ImageButton prevButton;
	protected ImageButton nextButton;

	protected String title;
	protected String subtitle;

	/**
	 * When true, simulateRound breaks level two-legged ties and buildMatchPage adds a row with the
	 * other leg's goals.
	 */
	protected boolean homeAway;
	/**
	 * Compared only by code in this class; simulateRound replaces it, and opponent, with the array
	 * objects of the pair it belongs to.
	 */
	protected Team selectedTeam;
	protected Team opponent;

	public int selectedIndex;

	protected int week;

	protected StandingsPage(String title, String subtitle) {
		this.title = title;
		this.subtitle = subtitle;
	}

	/**
	 * Bubble-sorts the teams by ascending rank by swapping their stats.
	 * 
	 * @param rank
	 */
	private void sortByRank(Team[] rank) {
		// Stops after a pass with no swap; with a null array the first pass does nothing and the
		// loop ends. Example with positions 3, 1, 2: the first pass gives 1, 3, 2 and then 1, 2,
		// 3, and the second pass finds no swap. The array keeps its objects; only the fields that
		// swapStats swaps move.
		boolean swapped;

		do {
			swapped = false;
			if (rank != null) {
				for (int i = 0; i < rank.length - 1; i++) {
					if (rank[i].position > rank[i + 1].position) {
						swapStats(rank[i], rank[i + 1]);
						swapped = true;
					}
				}
			}
		} while (swapped);
	}

	/**
	 * Called right after sortByRank with the team count; it must fill homeIndices and awayIndices
	 * for at least length / 2 pairs, since buildMatchPage and simulateRound index them up to that
	 * bound.
	 */
	protected abstract void pairTeams(int length);

	public abstract void setup();

	public abstract void renderPage(Preferences2 prefs, int page);

	public abstract boolean isFinished();

	public abstract void updatePage(Preferences2 prefs, int page);

	public abstract void setSimulated(boolean b);

	public abstract void onHide();

	public abstract void onShow();
	
	public abstract void nextRound();

	public abstract void showPage(int tab);

	/**
	 * Clears all rows first so showPage rebuilds the page instead of appending to it. The tab is
	 * passed on to showPage.
	 */
	private void refreshPage(int tab) {
		reset();
		showPage(tab);
	}

	/**
	 * Navigating tournament lists.
	 */
	protected void buildNavHeader(String title, final int tab) {

		// Any content built before this call is dropped, so the header panel becomes the first
		// row.
		reset();

		final GameApp game = (GameApp) Gdx.app.getApplicationListener();

		Table panel = new Table();
		panel.setBackground(new TextureRegionDrawable(//
				game.atlas.findRegion("bannerTable")));

		/** Add the previous button. */
		prevButton = new ImageButton(new TextureRegionDrawable(//
				game.atlas.findRegion("backTable")));
		panel.add(prevButton);

		/** Add the title text. */
		Label titleText = new Label(title, new Label.LabelStyle(game.greyFont, Color.WHITE));
		titleText.setAlignment(Align.center);
		panel.add(titleText).width(250);

		nextButton = new ImageButton(new TextureRegionDrawable(//
				game.atlas.findRegion("arrowTable")));
		panel.add(nextButton);

		add(panel);

		// Hide 'next/prev' on types without pagination
		if (tab == 3) {
			prevButton.setVisible(false);
			nextButton.setVisible(false);
		}

		prevButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, //
					int pointer, int button) {

				// The click sound plays only when the stored preference is on; a missing key
				// counts as on.
				if (game.prefs.getBoolean("sound.enabled", true)) {
					game.assets.get("audio/nextButton.wav", Sound.class).play();
				}

				// Wraps from the first page to the last: with pageCount 3, pageIndex 0 becomes 2.
				if (pageIndex > 0)
					pageIndex--;
				else
					pageIndex = pageCount - 1;
				refreshPage(tab);
				// Returning false does not claim the touch, so this listener gets no later touchUp
				// or touchDragged for it.
				return false;
			}
		});
		nextButton.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, //
					int pointer, int button) {

				if (game.prefs.getBoolean("sound.enabled", true)) {
					game.assets.get("audio/nextButton.wav", Sound.class).play();
				}

				// Wraps from the last page back to the first: with pageCount 3, pageIndex 2
				// becomes 0.
				if (pageIndex < pageCount - 1)
					pageIndex++;
				else
					pageIndex = 0;
				refreshPage(tab);
				return false;
			}
		});
	}

	/**
	 * Adds one page of standings below the header; standings must already be in display order,
	 * because each row's rank is its array index plus one.
	 */
	protected void buildStandingsTable(Team[] standings, int max, int rows_per_page) {

		GameApp game = (GameApp) Gdx.app.getApplicationListener();

		Table table = new Table();
		Table header = new Table();
		header.setBackground(new TextureRegionDrawable(//
				game.atlas.findRegion("tableHeader")));

		table.add(header);

		Label text;

		// Blank cell spanning the rank and flag columns of the rows below.
		header.add().width(66).padRight(10);

		// Header labels line up in order with the row cells added below: name, played, points,
		// goalDiff, goalsFor, goalsAgainst.
		text = new Label("EQUIPOS", new Label.LabelStyle(game.darkFont, //
				new Color(0.05882353f, 0.019607844f, 0.1254902f, 1.0f)));
		text.setAlignment(Align.center);
		header.add(text).width(131).padRight(10);

		text = new Label("J", new Label.LabelStyle(game.darkFont, //
				new Color(0.05882353f, 0.019607844f, 0.1254902f, 1.0f)));
		text.setAlignment(Align.center);
		header.add(text).width(35).padRight(10);

		text = new Label("PTS", new Label.LabelStyle(game.darkFont, //
				new Color(0.05882353f, 0.019607844f, 0.1254902f, 1.0f)));
		text.setAlignment(Align.center);
		header.add(text).width(35).padRight(10);

		text = new Label("GP", new Label.LabelStyle(game.darkFont, //
				new Color(0.05882353f, 0.019607844f, 0.1254902f, 1.0f)));
		text.setAlignment(Align.center);
		header.add(text).width(35).padRight(10);
		text = new Label("G", new Label.LabelStyle(game.darkFont, //
				new Color(0.05882353f, 0.019607844f, 0.1254902f, 1.0f)));
		text.setAlignment(Align.center);
		header.add(text).width(35).padRight(10);

		text = new Label("OG", new Label.LabelStyle(game.darkFont, //
				new Color(0.05882353f, 0.019607844f, 0.1254902f, 1.0f)));
		text.setAlignment(Align.center);
		header.add(text).width(35).padRight(10);
		table.row();

		// Pages round up: max 20 with 8 rows per page gives 20 / 8 = 2, and when standings.length
		// is also 20 its remainder of 4 adds a third page. A zero rows_per_page throws
		// ArithmeticException.
		pageCount = max / rows_per_page;
		if (standings.length % rows_per_page != 0)
			pageCount++;

		// These tournaments always list from the first entry
		int start = pageIndex * rows_per_page;
		// For these two, page 2 with 8 rows lists entries 0 to 15 instead of 8 to 15.
		if (this instanceof LibertadoresTournament || this instanceof SudamericanaTournament)
			start = 0;

		if (pageCount == 1) {
			nextButton.setVisible(false);
			prevButton.setVisible(false);
		}

		// Covers the current page's index range: pageIndex 1 with 8 rows runs i from 8 to 15.
		for (int i = start; i < (pageIndex + 1) * rows_per_page; i++) {

			if (i < standings.length) {

				Table st = new Table();

				// Backgrounds alternate by absolute index, so the stripe pattern continues across
				// pages.
				if (i % 2 == 0) {
					st.setBackground(new TextureRegionDrawable(//
							game.atlas.findRegion("teamTable1")));
				} else {
					st.setBackground(new TextureRegionDrawable(//
							game.atlas.findRegion("teamTable2")));
				}

				text = new Label(String.valueOf(i + 1), //
						new Label.LabelStyle(game.whiteFont, Color.WHITE));

				st.add(text).width(30);
				// The flag is looked up in the atlas as the team code followed by Flag.
				st.add(new Image(game.atlas.findRegion(standings[i].code + "Flag"))).padRight(10).width(36);
				text = new Label(standings[i].name, new Label.LabelStyle(game.whiteFont, Color.WHITE));
				st.add(text).width(131);
				text = new Label(String.valueOf(standings[i].played), new Label.LabelStyle(game.whiteFont, Color.WHITE));
				text.setAlignment(Align.center);
				st.add(text).width(35).padRight(10);

				text = new Label(String.valueOf(standings[i].points), new Label.LabelStyle(game.whiteFont, Color.WHITE));
				text.setAlignment(Align.center);
				st.add(text).width(35).padRight(10);

				text = new Label(String.valueOf(standings[i].goalDiff), new Label.LabelStyle(game.whiteFont, Color.WHITE));
				text.setAlignment(Align.center);
				st.add(text).width(35).padRight(10);

				text = new Label(String.valueOf(standings[i].goalsFor), new Label.LabelStyle(game.whiteFont, Color.WHITE));
				text.setAlignment(Align.center);
				st.add(text).width(35).padRight(10);

				text = new Label(String.valueOf(standings[i].goalsAgainst), new Label.LabelStyle(game.whiteFont, Color.WHITE));
				text.setAlignment(Align.center);
				st.add(text).width(35);
				table.add(st);

			} else {
				// Past the last team, empty 50-high cells stand in for the missing rows, but only
				// on pages that do not start at index 0.
				if (start != 0) {
					table.add().height(50);
				}
			}
			table.row();
		}
		add(table);
	}

	/**
	 * Shows one page of fixtures, each a row with home and away flags and names and either VS or
	 * the goals; it also hides the arrows from buildNavHeader when there is one page.
	 */
	protected void buildMatchPage(Team[] match, int size, //
			boolean showScore, int matchesPerPage) {

		GameApp game = (GameApp) Gdx.app.getApplicationListener();

		Table m, table = new Table();
		Label l;

		// The match count is size / 2, rounded up to whole pages: size 16 gives 8 matches, and
		// with 3 per page 8 % 3 is 2, so 8 / 3 + 1 = 3 pages. Size 0 still counts one page.
		pageCount = size / 2;
		if (pageCount % matchesPerPage == 0 && pageCount != 0)
			pageCount = pageCount / matchesPerPage;
		else
			pageCount = (pageCount / matchesPerPage) + 1;

		if (pageCount == 1) {
			nextButton.setVisible(false);
			prevButton.setVisible(false);
		}

		table.padTop(30);
		// The teams are put in position order before pairTeams, so the index arrays refer to the
		// sorted slots.
		sortByRank(match);
		pairTeams(match.length);
		int x = pageIndex * matchesPerPage;
		if (this instanceof LibertadoresTournament || this instanceof SudamericanaTournament)
			x = 0;
		for (int i = x; i < (pageIndex + 1) * matchesPerPage; i++) {

			// Only pairs below match.length / 2 exist; later slots on the page get a filler row,
			// except in the two tournaments that list from 0.
			if (i < match.length / 2) {

				// Regular match display
				m = new Table();
				m.center();
				m.background(new TextureRegionDrawable(game.atlas.findRegion("scoreBoard")));

				l = new Label(match[homeIndices[i]].name, new Label.LabelStyle(game.whiteFont, Color.WHITE));

				l.setAlignment(Align.center);
				m.add(new Image(game.atlas.findRegion(match[homeIndices[i]].code + "Flag")));

				m.add(l).width(133);

				l = new Label("VS", new Label.LabelStyle(game.darkFont, Color.WHITE));
				// With showScore, each side's goals field replaces the VS text.
				if (showScore)
					l.setText(match[homeIndices[i]].goals + " - " + match[awayIndices[i]].goals);

				l.setAlignment(Align.center);
				m.add(l).width(99);
				l = new Label(match[awayIndices[i]].name, new Label.LabelStyle(game.whiteFont, Color.WHITE));

				l.setAlignment(Align.center);
				m.add(l).width(133);
				m.add(new Image(game.atlas.findRegion(match[awayIndices[i]].code + "Flag")));
				table.add(m).padTop(30);

				if (homeAway) {

					table.row();
					m = new Table();
					m.center();
					m.background(new TextureRegionDrawable(game.atlas.findRegion("scoreBoardHomeAway")));

					// Shows the home team's awayLegGoals against the away team's homeLegGoals, the
					// leg in which their roles were reversed.
					l = new Label("IDA : " + match[homeIndices[i]].awayLegGoals + " - " + match[awayIndices[i]].homeLegGoals, new Label.LabelStyle(game.greyFont, new Color(0.5058824f, 0.49019608f, 0.52156866f, 1.0f)));

					l.setAlignment(Align.center);
					m.add(l).width(108).height(35);
					// Negative top padding pulls the leg row up against the scoreboard above it.
					table.add(m).padTop(-3);
				}

			} else {
				if ((this instanceof LibertadoresTournament) == false //
						&& (this instanceof SudamericanaTournament == false))
					table.add().height(50).padTop(30);
			}
			table.row();
		}
		add(table);
	}

	/**
	 * Simulates all matches of a round except the one involving the selected
	 * team, whose pairing is only recorded. Returns whether the selected team
	 * plays in this round.
	 * 
	 * @param simTeams
	 * @param boostLowerTeam
	 * @param breakDraws
	 */
	protected boolean simulateRound(Team[] simTeams, boolean boostLowerTeam, boolean breakDraws) {

		// Set only for a pair holding selectedTeam; the simulating branch always ends in continue
		// and never reaches the assignment below.
		boolean playerPlays = false;
		MatchResolver engine = new MatchResolver();

		sortByRank(simTeams);
		pairTeams(simTeams.length);

		// selectedTeam must be non-null, since every pair is compared against its code.
		for (int i = 0; i < simTeams.length / 2; i++) {

			// Skip the selected team's match; only remember the pairing.
			if (selectedTeam.code.equals(simTeams[awayIndices[i]].code)) {
				// Taking the array's own objects means later writes to selectedTeam and opponent
				// change those entries; isHome tells applyResult which leg fields to use.
				selectedTeam = simTeams[awayIndices[i]];
				opponent = simTeams[homeIndices[i]];
				selectedTeam.isHome = false;
				opponent.isHome = true;
			} else if (selectedTeam.code.equals(simTeams[homeIndices[i]].code)) {
				selectedTeam = simTeams[homeIndices[i]];
				opponent = simTeams[awayIndices[i]];
				selectedTeam.isHome = true;
				opponent.isHome = false;
			} else {

				engine.applyMatchResult(simTeams[homeIndices[i]], simTeams[awayIndices[i]], boostLowerTeam);
				// A draw is broken by giving one extra goal to a random side, so no simulated
				// single match ends level.
				if (breakDraws) {

					if (moreGoalsTeam(simTeams[homeIndices[i]], simTeams[awayIndices[i]]) == null) {

						// MathUtils.random(0, 1) includes both ends, so each side gets the extra
						// goal with even odds.
						if (MathUtils.random(0, 1) == 0)
							simTeams[homeIndices[i]].goals++;
						else
							simTeams[awayIndices[i]].goals++;
					}
					// continue skips the two-leg check below, so under breakDraws the leg goal
					// fields are not touched here.
					continue;
				}

				// A home-and-away tie still level after tiebreakWinner's aggregate and away-goal
				// checks gets one goal for a random side, in both goals and its leg field, so that
				// side leads the aggregate by one.
				if (homeAway && tiebreakWinner(simTeams[homeIndices[i]], simTeams[awayIndices[i]]) == null) {

					if (MathUtils.random(0, 1) == 0) {
						simTeams[homeIndices[i]].goals++;
						simTeams[homeIndices[i]].homeLegGoals++;
					} else {
						simTeams[awayIndices[i]].goals++;
						simTeams[awayIndices[i]].awayLegGoals++;
					}
				}
				continue;
			}
			playerPlays = true;
		}
		return playerPlays;
	}

	/**
	 * Updates goal differential, points, etc.
	 * 
	 * @param teams
	 * @param twoLeg
	 * @param finished
	 */
	protected void applyResult(Team[] teams, boolean twoLeg, boolean finished) {

		// Needs selectedTeam and opponent set, as simulateRound does for the player's pair; a null
		// array changes nothing, and an array without the selected code is left as it is.
		boolean contains = false;

		if (teams != null) {

			for (Team t : teams) {
				if (t.code.equals(selectedTeam.code)) {
					contains = true;
				}
			}

			// Match not finished: award the win to the opponent
			if (finished == false && contains) {

				// If two legs
				if (twoLeg) {
					// The unfinished leg counts no goals for the player (a match left early saves
					// none, and the saved team still holds the other leg's).
					selectedTeam.goals = 0;
					// The opponent gets one more goal than the player scored in the other leg, so
					// it wins on aggregate: a home player with 2 away-leg goals totals 0 + 2, the
					// opponent 3 plus its own other-leg goals.
					if (selectedTeam.isHome)
						opponent.goals = selectedTeam.awayLegGoals + 1;
					else
						opponent.goals = selectedTeam.homeLegGoals + 1;
				}
				/** Standard match/one leg: ensure player loses. */
				else {
					// Example: player on 1 goal, opponent set to 4, a three-goal loss.
					opponent.goals = selectedTeam.goals + 3;
				}
			}
			/** Update the stored entries of both teams. */
			if (contains) {
				for (Team t : teams) {
					if (t.code.equals(selectedTeam.code)) {
						// Each entry carrying the selected code is updated.
						t.goals = selectedTeam.goals;
						// In a two-leg tie only the leg field for the side played is written;
						// points and goal totals stay, while played still rises below.
						if (twoLeg) {
							if (selectedTeam.isHome)
								t.homeLegGoals = selectedTeam.goals;
							else
								t.awayLegGoals = selectedTeam.goals;
						} else {

							// Three points for a win, one for a draw: 2-1 gives the player 3 and
							// the opponent 0; 1-1 gives each 1.
							if (selectedTeam.goals > opponent.goals)
								t.points += 3;
							else if (selectedTeam.goals == opponent.goals)
								t.points++;
							t.goalsFor += selectedTeam.goals;
							t.goalsAgainst += opponent.goals;
							// goalDiff is recomputed from the running totals rather than adjusted.
							t.goalDiff = t.goalsFor - t.goalsAgainst;
						}
						t.played++;
					}
					if (t.code.equals(opponent.code)) {
						t.goals = opponent.goals;
						if (twoLeg) {
							// Mirrors the player's side: the opponent's leg field is the opposite
							// one of the player's.
							if (selectedTeam.isHome)
								t.awayLegGoals = opponent.goals;
							else
								t.homeLegGoals = opponent.goals;
						} else {

							if (opponent.goals > selectedTeam.goals)
								t.points += 3;
							else if (opponent.goals == selectedTeam.goals)
								t.points++;

							t.goalsFor += opponent.goals;
							t.goalsAgainst += selectedTeam.goals;
							t.goalDiff = t.goalsFor - t.goalsAgainst;
						}
						t.played++;
					}
				}
			}
		}
	}

	/**
	 * Swaps field contents, not references, so two array slots trade teams; played and isHome are
	 * not swapped and stay with their object.
	 */
	protected void swapStats(Team a, Team b) {

		int temp;

		temp = a.goalDiff;
		a.goalDiff = b.goalDiff;
		b.goalDiff = temp;

		temp = a.points;
		a.points = b.points;
		b.points = temp;

		temp = a.goals;
		a.goals = b.goals;
		b.goals = temp;

		temp = a.goalsFor;
		a.goalsFor = b.goalsFor;
		b.goalsFor = temp;

		temp = a.goalsAgainst;
		a.goalsAgainst = b.goalsAgainst;
		b.goalsAgainst = temp;

		temp = a.position;
		a.position = b.position;
		b.position = temp;

		String st = a.code;
		a.code = b.code;
		b.code = st;

		st = a.name;
		a.name = b.name;
		b.name = st;

		float f = a.strength;
		a.strength = b.strength;
		b.strength = f;

		temp = a.wins;
		a.wins = b.wins;
		b.wins = temp;

		temp = a.homeLegGoals;
		a.homeLegGoals = b.homeLegGoals;
		b.homeLegGoals = temp;

		temp = a.awayLegGoals;
		a.awayLegGoals = b.awayLegGoals;
		b.awayLegGoals = temp;
	}

	/**
	 * g2 needs at least three entries, read at indices 0 to 2, and only those three are shown
	 * under the title t2.
	 */
	protected void buildTeamListPanel(String t, String t2, Team[] g1, Team[] g2, int padding) {

		prevButton.setVisible(false);
		nextButton.setVisible(false);

		Table table1, table2, table = new Table();
		GameApp game = (GameApp) Gdx.app.getApplicationListener();

		table1 = new Table();
		table1.setBackground(new TextureRegionDrawable(game.atlas.findRegion("depArrTable")));

		Label text;

		text = new Label(t2, new Label.LabelStyle(game.titleFont, Color.WHITE));

		table1.add(text).colspan(2).padBottom(22).padTop(10);
		table1.row();

		// The widths on the first row set the flag and name column widths for the rows below it.
		table1.add(new Image(game.atlas.findRegion(g2[0].code + "Flag"))).padRight(11).padLeft(3).left().width(36);
		table1.add(new Label(g2[0].name, new Label.LabelStyle(game.darkFont, Color.WHITE))).left().width(165);
		table1.row().padTop(10).padBottom(10);
		table1.add(new Image(game.atlas.findRegion(g2[1].code + "Flag"))).padRight(11).padLeft(3).left();
		table1.add(new Label(g2[1].name, new Label.LabelStyle(game.darkFont, Color.WHITE))).left();
		table1.row();
		table1.add(new Image(game.atlas.findRegion(g2[2].code + "Flag"))).padRight(11).padLeft(3).left();
		table1.add(new Label(g2[2].name, new Label.LabelStyle(game.darkFont, Color.WHITE))).left();
		table1.row().padTop(10);
		table.add(table1);

		// g1 may be null; its panel, titled t, is built only when it is given.
		if (g1 != null) {
			table2 = new Table();
			table2.setBackground(new TextureRegionDrawable(game.atlas.findRegion("depArrTable")));

			text = new Label(t, new Label.LabelStyle(game.titleFont, Color.WHITE));

			table2.add(text).colspan(2).padBottom(22).padTop(10);

			table2.row();

			table2.add(new Image(game.atlas.findRegion(g1[0].code + "Flag"))).padRight(11).padLeft(3).left().width(36);
			table2.add(new Label(g1[0].name, new Label.LabelStyle(game.darkFont, Color.WHITE))).left().width(165);
			table2.row().padTop(10).padBottom(10);
			table2.add(new Image(game.atlas.findRegion(g1[1].code + "Flag"))).padRight(11).padLeft(3).left();
			table2.add(new Label(g1[1].name, new Label.LabelStyle(game.darkFont, Color.WHITE))).left();
			table2.row();
			table2.add(new Image(game.atlas.findRegion(g1[2].code + "Flag"))).padRight(11).padLeft(3).left();
			table2.add(new Label(g1[2].name, new Label.LabelStyle(game.darkFont, Color.WHITE))).left();
			table2.row().padTop(10);

		}
		add(table).padTop(padding).width(220);
	}

	/**
	 * Returns the winner of a two-legged tie from the leg goals (aggregate
	 * score, then away goals), or null if the tie is still level.
	 */
	protected Team tiebreakWinner(Team home, Team away) {

		Team winner = null;

		// Both legs drawn, as in 2-2 and 1-1: home.homeLegGoals 2 beats away.homeLegGoals 1,
		// meaning the away side scored more away goals, so it wins. Otherwise the two long
		// expressions compare each side's aggregate minus the other's.
		if (home.homeLegGoals == away.awayLegGoals && home.awayLegGoals == away.homeLegGoals) {

			if (home.homeLegGoals > away.homeLegGoals)
				winner = away;
			else if (home.homeLegGoals < away.homeLegGoals)
				winner = home;
			else
				winner = null;
		} else if (home.homeLegGoals + home.awayLegGoals - away.awayLegGoals - away.homeLegGoals >//
				away.homeLegGoals + away.awayLegGoals - home.awayLegGoals - home.homeLegGoals)
			winner = home;
		else if (home.homeLegGoals + home.awayLegGoals - away.awayLegGoals - away.homeLegGoals <//
				away.homeLegGoals + away.awayLegGoals - home.awayLegGoals - home.homeLegGoals)
			winner = away;
		else if (home.homeLegGoals == away.homeLegGoals && home.awayLegGoals == away.awayLegGoals)
			winner = null;
		else {
			// Reached when aggregates are equal but away goals differ; adding the aggregate to
			// each side's away goals gives these sums. Example: home 3 and 1, away 2 and 2,
			// aggregate 4-4; home 1*2+3 = 5, away 2*2+2 = 6, so away wins.
			if (home.awayLegGoals * 2 + home.homeLegGoals > //
					away.awayLegGoals * 2 + away.homeLegGoals)
				winner = home;
			else if (home.homeLegGoals + home.awayLegGoals * 2 < //
					away.homeLegGoals + away.awayLegGoals * 2)
				winner = away;
			else
				winner = null;
		}

		return winner;
	}

	/**
	 * Returns the side with fewer goals, or null when the goals are
	 * equal.
	 */
	protected Team fewerGoalsTeam(Team home, Team away) {
		// Example: 1-2 keeps home; 2-1 gives away; at 2-2 away is chosen first and the second test
		// then sets null.
		Team fewerGoals = home;
		if (home.goals >= away.goals) {
			fewerGoals = away;

			if (home.goals <= away.goals)
				fewerGoals = null;
		}

		return fewerGoals;
	}

	/**
	 * Returns the side with more goals, or null when the goals are
	 * equal.
	 */
	protected Team moreGoalsTeam(Team home, Team away) {

		// Example: 3-1 keeps home, 1-3 gives away, 2-2 ends null; simulateRound uses that null to
		// detect a draw.
		Team winner = home;
		if (home.goals <= away.goals) {
			winner = away;

			if (home.goals >= away.goals)
				winner = null;
		}
		return winner;
	}

	protected void sortStandings(Team[] standings) {

		// Orders by points, goalDiff and goalsFor descending, then goalsAgainst ascending;
		// Arrays.sort on objects is stable, so fully equal teams keep their current order. Unlike
		// sortByRank, this reorders the references themselves.
		Arrays.sort(standings, new Comparator<Team>() {

			@Override
			public int compare(Team a, Team b) {

				if (b.points - a.points == 0) {

					if (b.goalDiff - a.goalDiff == 0) {

						if (b.goalsFor - a.goalsFor == 0) {

							if (b.goalsAgainst - a.goalsAgainst == 0) {
								return 0;
							} else
								return a.goalsAgainst - b.goalsAgainst;
						} else
							return b.goalsFor - a.goalsFor;
					} else
						return b.goalDiff - a.goalDiff;
				} else
					return b.points - a.points;
			}
		});
	}
}
