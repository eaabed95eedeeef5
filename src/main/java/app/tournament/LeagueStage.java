/*
 * Shows and advances one division of a two-division domestic league; the subtitle, "Division1" or
 * "Division2", picks which one. renderPage loads the division's table, fixtures, week and the
 * player's team from a save slot, and updatePage writes them back. pairTeams turns the current
 * week into home and away indices for the inherited match pages. At season end onShow ranks the
 * table and stores the winner and runner-up, setup pays coins by the player's final place, and
 * getMovingTeams hands over the three teams leaving. nextRound brings in the three teams given by
 * setQualifiers, rebuilds every row and writes the division into the league-wide team array with a
 * fresh fixture list.
 */
package app.tournament;

import core.GameApp;
import core.Preferences2;
import app.screens.LeagueScreen;
import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class LeagueStage extends StandingsPage {

    /**
     * qualifiers holds the three teams arriving from the other division, used by nextRound.
     * movingTeams holds the last result of getMovingTeams.
     */
    private Team[] qualifiers, teams, movingTeams;
    private Fixtures fixtures;
    /**
     * Display names for the top and lower division, set by showChampionPanel from the selected
     * league.
     */
    private String divisionTitle1 = "", divisionTitle2 = "";

    public LeagueStage(String title, String subtitle) {
        super(title, subtitle);
    }

    /**
     * Shows the league winner and the teams moving to the other division.
     */
    private void showChampionPanel() {
        GameApp g = (GameApp) Gdx.app.getApplicationListener();
        // The league in play is found through preferences: "liga" gives its index, and
        // leagueSelected plus that index gives its key.
        int liga = g.prefs.getInteger("liga");
        String leagueKey = g.prefs.getString("leagueSelected" + liga);

        // Only the Peruvian and Colombian keys get their own division names. Every other key,
        // including unknown ones, gets the generic pair.
        switch (leagueKey) {
            case "ligaArgentina":
                divisionTitle1 = "PRIMERA DIVISIÓN"; divisionTitle2 = "SEGUNDA DIVISIÓN"; break;
            case "ligaUruguayo":
                divisionTitle1 = "PRIMERA DIVISIÓN"; divisionTitle2 = "SEGUNDA DIVISIÓN"; break;
            case "ligaChilena":
                divisionTitle1 = "PRIMERA DIVISIÓN"; divisionTitle2 = "SEGUNDA DIVISIÓN"; break;
            case "ligaPeruana":
                divisionTitle1 = "LIGA PERUANA 1"; divisionTitle2 = "LIGA PERUANA 2"; break;
            case "ligaParaguayo":
                divisionTitle1 = "PRIMERA DIVISIÓN"; divisionTitle2 = "SEGUNDA DIVISIÓN"; break;
            case "ligaColombiana":
                divisionTitle1 = "LIGA BETPLAY 1"; divisionTitle2 = "LIGA BETPLAY 2"; break;
            default:
                divisionTitle1 = "PRIMERA DIVISIÓN"; divisionTitle2 = "SEGUNDA DIVISIÓN"; break;
        }

        // Division 1 draws a trophy card for teams[0], then lists the bottom three under the lower
        // division's name.
        if(subtitle.equals("Division1")) {
            // Trophy graphic.
            Table card = new Table();
            card.background(new TextureRegionDrawable(g.atlas.findRegion("tableTrophy")));
            card.add(new Image(g.atlas.findRegion(teams[0].code+"Flag")));
            Label lbl = new Label(teams[0].name, new Label.LabelStyle(g.font, Color.WHITE));
            lbl.setAlignment(Align.center);
            card.add(lbl).width(180).padRight(20).padLeft(20);
            card.add(new Image(g.atlas.findRegion(teams[0].code+"Flag")));

            // Of the two padTop calls only the later one takes effect, so the card sits 140 below.
            add(card).colspan(2).padTop(-5).padTop(140);
            row();
            row();
            Team[] bottomThree = new Team[3];
            // Copies the last three rows in table order: with 20 teams, bottomThree gets
            // teams[17], teams[18] and teams[19].
            for (int w = bottomThree.length - 1; w >= 0; w--) {
                bottomThree[bottomThree.length - 1 - w] = teams[teams.length - 1 - w];
            }
            buildTeamListPanel("", "--->  " + divisionTitle2,
                null, bottomThree, 20);
        } else if(subtitle.equals("Division2")) {
            Team[] bottomThree = new Team[3];
            for (int w = bottomThree.length - 1; w >= 0; w--) {
                bottomThree[bottomThree.length - 1 - w] = teams[teams.length - 1 - w];
            }
            buildTeamListPanel("", "--->  " + divisionTitle1,
                null, teams, 80);
        }

    }

    @Override
    public void setup() {
        // Division 1 only. Coins depend on the player's final place, matched by code: 60 for
        // first, then 50, 40, 30, 20, 10 and 5 for seventh, with nothing lower down. It reads
        // teams[0] to teams[6], so the table needs seven teams unless the player is found earlier.
        if(subtitle.equals("Division1")) {
            if(teams[0].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 60;
            } else if(teams[1].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 50;
            } else if(teams[2].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 40;
            } else if(teams[3].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 30;
            } else if(teams[4].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 20;
            } else if(teams[5].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 10;
            } else if(teams[6].code.equals(selectedTeam.code)) {
                LeagueScreen.coinsWon += 5;
            }
        }
    }

    @Override
    public void showPage(int tab) {
        // Nothing is drawn until renderPage or nextRound has set teams.
        if(teams != null) {
            // Tab 0 is the table and tab 3 the winner or promotion panel. Tabs 1 and 2 show the
            // week's matches with the inherited flag false or true; any other tab gets only the
            // week header.
            if(tab == 0) {
                buildNavHeader("TABELA", tab);
                row();
                buildStandingsTable(teams, teams.length, 8);
            } else if(tab == 3) {
                buildNavHeader(subtitle.equals("Division1") ? "GANADOR":
                    "ASCENSO", tab);
                row();
                showChampionPanel();
            } else {
                // week is zero-based, so the label shows week + 1.
                buildNavHeader("SEMANA " + (week + 1), tab);
                row();
                if(tab == 1) {
                    buildMatchPage(teams, teams.length, false, 5);
                } else if(tab == 2) {
                    buildMatchPage(teams, teams.length, true, 5);
                }
            }

        }

    }

    @Override
    protected void pairTeams(int size) {
        // size is the team count; an odd count drops one team, so 9 teams give 4 pairings.
        homeIndices = new int[size / 2];
        awayIndices = new int[size / 2];
        // Reads the week set by renderPage from the loaded fixtures, so both must be loaded first.
        for (int i = 0; i < awayIndices.length; i++) {
            homeIndices[i] = fixtures.getHome(week, i);
            awayIndices[i] = fixtures.getAway(week, i);
        }
    }

    @Override
    public void renderPage(Preferences2 savedFile, int slot) {
        // Each key joins a division prefix to the slot. Any other subtitle leaves teams and
        // fixtures as they were but still reloads the player, the opponent and the week.
        if(subtitle.equals("Division1")) {
            teams = savedFile.getTeams("teamsLigaD1"+slot);
            fixtures = savedFile.getFixtures("fixturesD1"+slot);
            selectedIndex = 0;
        } else if(subtitle.equals("Division2")) {
            teams = savedFile.getTeams("teamsLigaD2"+slot);
            fixtures = savedFile.getFixtures("fixturesD2"+slot);
            selectedIndex = 1;
        }
        selectedTeam = savedFile.getTeam("teamSelected"+slot);
        opponent = savedFile.getTeam("team_2"+slot);
        week = savedFile.getInteger("week"+slot);
    }

    @Override
    public boolean isFinished() {
        // Clearing opponent makes the next updatePage skip saving the player's team and opponent,
        // unless the inherited simulateRound sets it again.
        opponent = null;
        return simulateRound(teams, true, false);
    }

    @Override
    public void nextRound() {
        // Division 1 replaces its last three rows with the arriving teams. With 20 teams,
        // qualifiers[0] goes to index 17, qualifiers[1] to 18 and qualifiers[2] to 19, each with a
        // position equal to its index. setQualifiers must have supplied at least three teams.
        if(subtitle.equals("Division1")) {
            for (int w = 2; w >= 0; w--) {
                teams[teams.length - 1 - w] = new Team(qualifiers[2 - w].code,
                    qualifiers[2 - w].name,
                    teams.length - 1 - w,
                    qualifiers[2 - w].strength);
            }
        } else if(subtitle.equals("Division2")) {
            // Division 2 puts the three arriving teams in its first three rows, with positions 0
            // to 2.
            for (int w = 0; w <= 2; w++) {
                teams[w] = new Team(qualifiers[w].code,
                    qualifiers[w].name,
                    w,
                    qualifiers[w].strength);
            }
        }

        GameApp g = (GameApp) Gdx.app.getApplicationListener();
        int liga = g.prefs.getInteger("liga");
        Team[] allTeams = g.prefs.getTeams("allTeamsCopa"+liga);
        // Division sizes per league; the default, used for Argentina and any unknown key, is 26
        // and 38. The loops below assume teams has exactly this many rows.
        int division1Teams, division2Teams;
        switch (g.prefs.getString("leagueSelected" + liga)) {
            case "ligaUruguayo":
                division1Teams = 16;
                division2Teams = 12;
                break;
            case "ligaParaguayo":
                division1Teams = 12;
                division2Teams = 16;
                break;
            case "ligaPeruana":
                division1Teams = 18;
                division2Teams = 14;
                break;
            case "ligaChilena":
                division1Teams = 18;
                division2Teams = 16;
                break;
            case "ligaColombiana":
                division1Teams = 18;
                division2Teams = 16;
                break;
            default:
                division1Teams = 26;
                division2Teams = 38;
                break;
        }

        if(subtitle.equals("Division1")) {
            // Division 1 fills allTeams from index 0. Every row is rebuilt from code, name and
            // strength, so season stats are dropped and position becomes the index.
            for (int w = 0; w < division1Teams; w++) {
                allTeams[w] = new Team(teams[w].code, teams[w].name, w, teams[w].strength);
                teams[w] = new Team(teams[w].code, teams[w].name, w, teams[w].strength);
            }
            // The new fixture list is sized to the division and saved under the league index, not
            // a save slot.
            g.prefs.putFixtures("fixturesD1"+liga, new Fixtures(division1Teams));
        } else if(subtitle.equals("Division2")) {
            // Division 2 sits right after Division 1 in allTeams. For the Uruguayan sizes (16 and
            // 12), teams[0] goes to allTeams[16] and gets position 16 in both arrays.
            for (int w = division1Teams; w < division1Teams + division2Teams; w++) {
                allTeams[w] = new Team(teams[w - division1Teams].code,
                    teams[w - division1Teams].name, w, teams[w - division1Teams].strength);
                teams[w - division1Teams] = new Team(teams[w - division1Teams].code,
                    teams[w - division1Teams].name, w, teams[w - division1Teams].strength);
            }
            g.prefs.putFixtures("fixturesD2"+liga, new Fixtures(division2Teams));
        }
        // allTeams is written back whole, including the other division's rows, which are left
        // unchanged.
        g.prefs.putTeams("allTeamsCopa"+liga, allTeams);
    }

    @Override
    public void updatePage(Preferences2 sharedPref, int slot) {
        if(teams != null) {
            if (subtitle.equals("Division1")) {
                sharedPref.putTeams("teamsLigaD1" + slot, teams);
            } else if (subtitle.equals("Division2")) {
                sharedPref.putTeams("teamsLigaD2" + slot, teams);
            }
        }
        // The player's team and opponent are saved only while opponent is set; isFinished clears
        // it.
        if(opponent != null) {
            sharedPref.putTeam("teamSelected" + slot, selectedTeam);
            sharedPref.putTeam("team_2" + slot, opponent);
        }
    }

    @Override
    public void onShow() {
        if(subtitle.equals("Division1")) {
            // onHide sorts the table, so teams[0] and teams[1] below are the leader and runner-up.
            onHide();
            GameApp g = (GameApp) Gdx.app.getApplicationListener();
            int liga = g.prefs.getInteger("liga");
            // The title counts at Division 1's last week: the default league (26 clubs) plays only
            // the first round robin, getSize()/2 weeks, the others both, getSize() weeks. The
            // winner and runner-up are still stored on every show.
            int weeks = teams.length == 26 ? fixtures.getSize() / 2 : fixtures.getSize();
            if(g.prefs.getInteger("week"+liga) == weeks - 1) {
                if(teams[0].code.equals(selectedTeam.code)) {
                    // Each league keeps its own title counter, and unknown keys count toward the
                    // Argentine one.
                    String leagueKey = g.prefs.getString("leagueSelected"+liga);
                    String winsId;
                    if(leagueKey.equals("ligaColombiana")) {
                        winsId = "ligaColombianaWins";
                    } else if(leagueKey.equals("ligaUruguayo")) {
                        winsId = "ligaUruguayoWins";
                    } else if(leagueKey.equals("ligaChilena")) {
                        winsId = "ligaChilenaWins";
                    } else if(leagueKey.equals("ligaPeruana")) {
                        winsId = "ligaPeruanaWins";
                    } else if(leagueKey.equals("ligaParaguayo")) {
                        winsId = "ligaParaguayoWins";
                    } else {
                        winsId = "ligaArgentinaWins";
                    }
                    int wins = g.prefs.getInteger(winsId);
                    g.prefs.putInteger(winsId, wins+1);
                }
            }

            g.prefs.putTeam("ligaWinner"+liga, new Team(teams[0].code,
                teams[0].name,
                teams[0].position,
                teams[0].strength));
            g.prefs.putTeam("liga2ndPlace"+liga, new Team(teams[1].code,
                teams[1].name,
                teams[1].position,
                teams[1].strength));
        }
    }

    public Team[] getMovingTeams() {
        // Division 1 returns its bottom three with last place last; Division 2 returns its top
        // three. The current order of teams is read, so call this after sorting. Any other
        // subtitle returns the previous result, or null if there is none.
        if(subtitle.equals("Division1")) {
            movingTeams = new Team[3];
            for (int w = movingTeams.length - 1; w >= 0; w--) {
                movingTeams[movingTeams.length - 1 - w] = teams[teams.length - 1 - w];
            }
        } else if(subtitle.equals("Division2")) {
            movingTeams = new Team[3];
            for (int w = 0; w < movingTeams.length; w++) {
                movingTeams[w] = teams[w];
            }
        }
        return this.movingTeams;
    }

    @Override
    public void onHide() {
        // Calls the inherited sortStandings; onShow calls this before reading the top two.
        sortStandings(teams);
    }

    @Override
    public void setSimulated(boolean simulated) {
        applyResult(teams, false, simulated);
    }

    /**
     * Stores the array itself, not a copy; nextRound reads its first three entries.
     */
    public void setQualifiers(Team[] teams) {
        qualifiers = teams;
    }

}
