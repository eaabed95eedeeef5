/*
 * Prepares a new league save. On construction it reads the chosen league's team file and the cup,
 * Libertadores, Sudamericana and World Cup files into team arrays, runs a scheduler for each other
 * league and each confederation, and then lays out a navigation bar, coin counter, league logo and
 * team picker. Nothing is written until onAction sees state 3. Then saveLeague stores every array,
 * fresh fixtures, zeroed rounds and default options under keys suffixed with the chosen save slot,
 * and the screen fades to LeagueScreen. update runs each frame to settle ad rewards and refresh
 * the coin display.
 */
package app.screens;

import com.belmerio.airsuperliga.sprites.Fixtures;
import com.belmerio.airsuperliga.sprites.Team;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Date;

import core.GameApp;
import core.Preferences2;
import app.tournament.FixtureScheduler;
import ui.CoinCounter;
import ui.LoadSaveDialog;
import ui.NavigationBar;
import ui.TeamPicker;

public class LeagueSetupScreen extends StageScreen
{
    private final CoinCounter coinCounter;
    private final LoadSaveDialog leagueSelector;
    /**
     * Read from the leagueSelected preference; it also picks the league and super copa CSV files
     * and the logo region.
     */
    private String leagueName;
    /**
     * Division sizes set by the switch in loadLeague; they size teamsD1 and teamsD2 and the
     * Fixtures saved for each division.
     */
    private int teamCountD1;
    private int teamCountD2;
    private Team[] teamsD1;
    private Team[] teamsD2;
    /**
     * Cup entrants are the last rows of the league file: four, sixteen or all of them, depending
     * on the league.
     */
    private Team[] copaTeams;
    private Team[] allTeams;
    private Team[] worldCupTeams;
    private Team[] worldCupQualifiers;
    private Team[] superCopaTeams;
    private Team[] recopaTeams;
    private Team[] libertadoresTeams;
    private Team[] sudamericanaTeams;
    /**
     * Fresh copies of the first six Libertadores teams and the first 32 Sudamericana teams,
     * renumbered from 1, laid out as a 1x6 and a 4x8 grid.
     */
    private Team[][] teamsLibertadores;
    private Team[][] teamsSudamericana;

    /**
     * Saved as the starting cup round; it stays 0 unless the league is ligaPeruana.
     */
    private int copaStage;

    public LeagueSetupScreen(GameApp game)
    {
        super(game);

        // Must run before any widget is built, because the logo region name uses leagueName and
        // the team picker is given allTeams.
        loadLeague();

        coinCounter = new CoinCounter(this);
        // The same dialog is handed to the navigation bar; its selected value becomes the save
        // slot in saveLeague.
        leagueSelector = new LoadSaveDialog(this,this);
        root.top();

        root.setBackground(new TextureRegionDrawable
                (game.atlas.findRegion("background-menu")));

        Table topContainer = new Table();
        topContainer.top();
        // Top strip, 440 wide and 67 high, holding the 279x61 navigation bar on the left and the
        // coin counter on the right.
        root.add(topContainer).width(440).height(67);

        topContainer.add(new NavigationBar(leagueSelector,this)).top().left().expand()
                .width(279).height(61);

        topContainer.add(coinCounter).top().right().expand();
        root.row();

        root.add(new Image
                (game.atlas.findRegion(leagueName+"Logo")))
                .colspan(2).padTop(110).padBottom(60);

        root.row();

        // The picker is given the key teamSelectedTour; saveLeague reads the team stored under
        // that key back as the player's team.
        TeamPicker teamPicker1 = new TeamPicker("TU EQUIPO", allTeams, "teamSelectedTour");
        root.add(teamPicker1)
                .colspan(3);
    }
    //loads the teams of the selected league and international tournaments
    private void loadLeague()
    {
        // Any exception below, such as a missing file or a malformed row, is only printed. Loading
        // stops at that point, and every array not yet built stays null.
        try
        {
            leagueName = game.prefs.getString("leagueSelected");
            switch (leagueName)
            {
                case "ligaColombiana":
                    teamCountD1 = 18;
                    teamCountD2 = 16;
                    break;
                case "ligaUruguayo":
                    teamCountD1 = 16;
                    teamCountD2 = 12;
                    break;
                case "ligaChilena":
                    teamCountD1 = 18;
                    teamCountD2 = 16;
                    break;
                case "ligaPeruana":
                    teamCountD1 = 18;
                    teamCountD2 = 14;
                    copaStage = 1;
                    break;
                case "ligaParaguayo":
                    teamCountD1 = 12;
                    teamCountD2 = 16;
                    break;
                default:
                    teamCountD1 = 26;
                    teamCountD2 = 38;
            }
            String[] data;
            String[] team;
            //read league info
            data = Gdx.files.internal(leagueName+".csv").readString().split("\\n");
            // The first line of each CSV is a header, so one team is built per later line.
            // String.split drops trailing empty strings, so a final newline adds no team.
            allTeams = new Team[data.length-1];
            teamsD1 = new Team[teamCountD1];
            teamsD2 = new Team[teamCountD2];
            // Copa sizes are four for Colombiana and Chilena and sixteen for Uruguayo and
            // Paraguayo. For any other league the copa holds every team, so the threshold below is
            // zero and all rows qualify.
            if(leagueName.equals("ligaColombiana")||leagueName.equals("ligaChilena"))
                copaTeams = new Team[4];
            else if(leagueName.equals("ligaUruguayo")||leagueName.equals("ligaParaguayo"))
                copaTeams = new Team[16];
            else
                copaTeams = new Team[allTeams.length];
            for(int i = 0; i < data.length; i++)
            {
                if(i > 0)
                {
                    team = data[i].split(";");
                    // Columns are code;strength;name, and the team's position is its 1-based row
                    // number, so the third data line becomes position 3.
                    allTeams[i-1] = new Team(team[0], team[2],i,Float.valueOf(team[1]));
                    // Copa takes the last copaTeams.length rows. With 40 teams and a copa of 4 the
                    // test is i > 36, so rows 37 to 40 fill copa slots 0 to 3.
                    if(i > allTeams.length - copaTeams.length)
                        copaTeams[i - 1 - (allTeams.length - copaTeams.length)] = allTeams[i - 1];
                    // The first teamCountD1 rows form division one and the next teamCountD2 rows
                    // form division two; for ligaColombiana that is rows 1-18 and 19-34. Rows past
                    // both counts belong to no division.
                    if(i <= teamsD1.length)
                        teamsD1[i-1] = allTeams[i-1];
                    else if(i <= teamsD1.length+teamsD2.length)
                        teamsD2[i-1-teamsD1.length] = allTeams[i-1];
                }
            }

            //read super copa teams
            data = Gdx.files.internal("superCopa"+leagueName+".csv").readString().split("\\n");
            // Fixed at two entries. A file with more than two data rows throws
            // ArrayIndexOutOfBoundsException, which ends loading in the catch below.
            superCopaTeams = new Team[2];
            for(int i = 0; i < data.length; i++)
            {
                if(i > 0)
                {
                    team = data[i].split(";");
                    superCopaTeams[i - 1] = new Team(team[0], team[2],i,Float.valueOf(team[1]));
                }
            }

            //read recopa teams
            data = Gdx.files.internal("recopa.csv").readString().split("\\n");
            // The recopa, libertadores and sudamericana files are read the same way, each array
            // sized from its own file and each team numbered by its row.
            recopaTeams = new Team[data.length-1];
            for(int i = 0; i < data.length; i++)
            {
                if(i > 0)
                {
                    team = data[i].split(";");
                    recopaTeams[i - 1] = new Team(team[0], team[2],i,Float.valueOf(team[1]));
                }
            }

            //get libertadores teams
            data = Gdx.files.internal("libertadores.csv").readString().split("\\n");
            libertadoresTeams = new Team[data.length-1];
            for(int i = 0; i < data.length; i++)
            {
                if(i > 0)
                {
                    team = data[i].split(";");
                    libertadoresTeams[i - 1] = new Team(team[0], team[2],i,Float.valueOf(team[1]));
                }
            }

            //get sudamericana teams
            data = Gdx.files.internal("sudamericana.csv").readString().split("\\n");
            sudamericanaTeams = new Team[data.length-1];
            for(int i = 0; i < data.length; i++)
            {
                if(i > 0)
                {
                    team = data[i].split(";");
                    sudamericanaTeams[i - 1] = new Team(team[0], team[2],i,Float.valueOf(team[1]));
                }
            }

            //process the other leagues for the international competitions
            buildLeagues(libertadoresTeams, sudamericanaTeams,new Team("Palmeiras","Palmeiras",
                    0,5.2f),new Team("Paranense", "At. Paranense",0,3.8f));

            //one row of six libertadores teams
            teamsLibertadores = new Team[1][6];
            // Copied only after buildLeagues has received libertadoresTeams and sudamericanaTeams,
            // so the copies reflect those arrays as they stand after every league's scheduler. The
            // Team objects are new, so setting positions 1 to 6 leaves the originals unchanged; at
            // least six Libertadores teams are required.
            for(int i=0;i<teamsLibertadores[0].length;i++)
                teamsLibertadores[0][i] = new Team(libertadoresTeams[i].code,
                        libertadoresTeams[i].name,i+1,libertadoresTeams[i].strength);

            //split the sudamericana teams into a matrix
            teamsSudamericana = new Team[4][8];
            // aux walks the flat Sudamericana array row by row: row 2, column 3 takes index 2*8+3
            // = 19 and position 20. At least 32 teams are required.
            int aux = 0;
            for(int i=0;i<teamsSudamericana.length;i++) //four rows
                for(int j=0;j<teamsSudamericana[i].length;j++,aux++)
                    teamsSudamericana[i][j] =
                            new Team(sudamericanaTeams[aux].code,
                                    sudamericanaTeams[aux].name,
                                    aux+1,sudamericanaTeams[aux].strength);


            //read world cup teams
            data = Gdx.files.internal("worldCup.csv").readString().split("\\n");
            // Local array; only the one team picked from it outlives this method.
            Team[] teamsSouthAmericaWC = new Team[data.length-1];
            for (int j = 0; j < data.length; j++) //read file
            {
                if(j > 0)
                {
                    String[] fields = data[j].split(";");
                    teamsSouthAmericaWC[j - 1] =
                            new Team(fields[0], fields[2],j,Float.valueOf(fields[1]));
                }
            }

            //first slot is a random south american team
            worldCupQualifiers = new Team[7];
            // MathUtils.random(int,int) includes both ends, so one of indexes 0 to 7 is taken and
            // the file needs at least eight data rows. The picked Team object itself, not a copy,
            // is stored and renumbered.
            worldCupQualifiers[0] =
                    teamsSouthAmericaWC[MathUtils.random(0,7)];
            worldCupQualifiers[0].position = 1;

            String[] confederacy = new String[]{"oceanCL","concacafCL","asianCL",
                    "africanCL","europeanCL"};

            // Slots 1 to 5 take, in confederacy array order, the team each confederation's
            // scheduler returns from copyTeam(0) after generating its schedule, numbered as
            // positions 2 to 6.
            for(int i = 0;i<5;i++)
            {
                FixtureScheduler scheduler= new FixtureScheduler(confederacy[i]);
                scheduler.generateSchedule();
                worldCupQualifiers[i+1] = scheduler.copyTeam(0);
                worldCupQualifiers[i+1].position = i+2;
            }
            //last record is a placeholder team
            worldCupQualifiers[worldCupQualifiers.length-1] =
                    new Team("xxxxxx","xxxxxx",worldCupQualifiers.length ,0);

            // The two World Cup entrants are fresh copies of qualifier slots 0 and 1 (the South
            // American pick and the oceanCL team), with 0-based positions 0 and 1.
            worldCupTeams = new Team[2];
            for(int i=0;i<worldCupTeams.length;i++)
                worldCupTeams[i] = new Team(worldCupQualifiers[i].code,
                        worldCupQualifiers[i].name,i,worldCupQualifiers[i].strength);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    //processes every league except the one the user selected
    private void buildLeagues(Team[] libertadores, Team[] sudamericana, Team maxLBA, Team maxSA)
    {
        // Each of the nine blocks below is skipped when its league is the selected one, whose
        // teams come from its own file instead. Every other league gets its own scheduler, built
        // from the league name and two int arrays (seven and six values for Brasileiro, four and
        // four elsewhere). Each scheduler generates its schedule before fillSlotsExcluding
        // receives the same shared arrays and reference teams, in this fixed order.
        if (!leagueName.equals("ligaBrasileiro"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaBrasileiro",new int[]{11, 13, 30, 34, 38, 50, 42},
                    new int[]{56, 52, 48, 44, 40, 36});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA, maxSA);
        }

        if (!leagueName.equals("ligaUruguayo"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaUruguayo",new int[]{2, 8, 32, 46},
                    new int[]{10, 11, 26, 27});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA, maxSA);
        }

        if (!leagueName.equals("ligaColombiana"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaColombiana",new int[]{10, 21, 36, 40},
                    new int[]{12, 13, 28, 29});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA, maxSA);
        }

        if (!leagueName.equals("ligaChilena"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaChilena",new int[]{6, 16, 45, 53},
                    new int[]{8, 9, 18, 19});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA, maxSA);
        }

        if (!leagueName.equals("ligaPeruana"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaPeruana",
                    new int[]{4, 19, 44, 52}, new int[]{6, 7, 14, 15});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA, maxSA);
        }

        if (!leagueName.equals("ligaEcuatoriana"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaEcuatoriana",
                    new int[]{3, 15, 23, 35},new int[]{16, 17, 30, 31});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA,maxSA);
        }

        if (!leagueName.equals("ligaVenezolana"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaVenezolana",
                    new int[]{0, 7, 24, 28},new int[]{0, 1, 22, 23});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA,maxSA);
        }

        if (!leagueName.equals("ligaBoliviana"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaBoliviana",
                    new int[]{1, 9, 25, 41},new int[]{4, 5, 24, 25});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA,maxSA);
        }

        if (!leagueName.equals("ligaParaguayo"))
        {
            FixtureScheduler scheduler = new FixtureScheduler("ligaParaguayo",new int[]{5, 12, 29, 49},
                    new int[]{2, 3, 20, 21});
            scheduler.generateSchedule();
            scheduler.fillSlotsExcluding(libertadores,sudamericana,maxLBA,maxSA);
        }
    }

    @Override
    public void onAction()
    {
        // State 3 commits: saveLeague runs before the LeagueScreen is constructed, so everything
        // is already in preferences by then. State 1 asks for a rewarded ad, falling back to a
        // rewarded interstitial. With neither loaded, adFailed is set, and processPending shows
        // the connection dialog on the next update.
        if(this.state==3)
        {
            saveLeague(game.prefs);
            game.setScreen(new FadeTransition(this,new LeagueScreen(game)));
        }
        else if(this.state==1)
        {
            if(game.ads.isRewardedLoaded()) game.ads.showRewardedAd();
            else if(game.ads.isRewardedInterstitialLoaded()) game.ads.showRewardedInterstitialAd();
            else adFailed = true;
        }
    }

    @Override
    void update(float deltaTime)
    {
        // Runs first so that a finished rewarded ad in state 1 is credited before the counter is
        // refreshed from numberOfCoins in the same frame.
        processPending();

        if(coinCounter!=null)
            coinCounter.setCoins(game.prefs.getInteger("numberOfCoins"));
    }

    public void saveLeague(Preferences2 prefs)
    {
        //creates all the tables with the data
        prefs.putInteger("liga",leagueSelector.selected);
        // The slot number just stored is read back and appended to every key, so each slot keeps
        // its own set: slot 2 writes teamsLigaD12, fixturesD12 and so on.
        int tempL = prefs.getInteger("liga");//get position
        game.prefs.putDate("prefDate"+tempL,new Date());
        prefs.putString("leagueSelected"+tempL,leagueName);
        prefs.putInteger("division"+tempL,0);
        prefs.putInteger("modeTable"+tempL,0);
        // The player's team is whatever the team picker left under teamSelectedTour.
        prefs.putTeam("teamSelected"+tempL,
                prefs.getTeam("teamSelectedTour"));
        prefs.putTeam("libertadoresWinner"+tempL,
                new Team("Palmeiras","Palmeiras",0,5.2f));
        //populate the data for the league and teams
        prefs.putTeams("teamsLigaD1"+tempL,teamsD1);
        prefs.putTeams("teamsLigaD2"+tempL,teamsD2);
        // Fixtures start empty, sized by each division's team count; the Libertadores and
        // Sudamericana fixtures use 4. The Libertadores fixtures key, unlike its neighbours,
        // starts with pref.
        prefs.putFixtures("fixturesD1"+tempL,
                new Fixtures(teamCountD1));
        prefs.putFixtures("fixturesD2"+tempL,
                new Fixtures(teamCountD2));
        // Week counters and rounds start at zero and every competition's play flag at false; only
        // roundCopa can start at 1, taken from copaStage.
        prefs.putInteger("week"+tempL,0);
        prefs.putInteger("matchWeek"+tempL,0);
        prefs.putTeams("teamsCopa"+tempL,copaTeams);
        prefs.putTeams("allTeamsCopa"+tempL,allTeams);
        prefs.putInteger("roundCopa"+tempL,copaStage);
        prefs.putBoolean("playCopa"+tempL,false);
        //initialize prefs for international competitions
        prefs.putFixtures("prefFixturesLibertadores"+tempL,
                new Fixtures(4));
        prefs.putFixtures("fixturesSudamericana"+tempL,
                new Fixtures(4));
        prefs.putTeams("teamsSuperCopa"+tempL,superCopaTeams);
        prefs.putInteger("roundSuperCopa"+tempL,0);
        prefs.putBoolean("playSuperCopa"+tempL,false);
        prefs.putTeams("teamsRecopa"+tempL,recopaTeams);
        prefs.putInteger("roundRecopa"+tempL,0);
        prefs.putBoolean("playRecopa"+tempL,false);
        prefs.putTeamsMatrix("teamsLibertadores"+tempL,teamsLibertadores);
        prefs.putTeams("allTeamsLibertadores"+tempL,libertadoresTeams);
        prefs.putInteger("roundLibertadores"+tempL,0);
        prefs.putBoolean("playLibertadores"+tempL,false);
        prefs.putTeamsMatrix("teamsSudamericana"+tempL,teamsSudamericana);
        prefs.putTeams("allTeamsSudamericana"+tempL,sudamericanaTeams);
        prefs.putInteger("roundSudamericana"+tempL,0);
        prefs.putBoolean("playSudamericana"+tempL,false);
        prefs.putTeams("teamsWorldCup"+tempL,worldCupTeams);
        prefs.putTeams("allTeamsWorldCup"+tempL,worldCupQualifiers);
        prefs.putInteger("roundWorldCup"+tempL,0);
        prefs.putBoolean("playWorldCup"+tempL,false);

        // saveDefaults reads liga again, so it must run after the slot has been stored above.
        saveDefaults(prefs);
    }
    public void saveDefaults(Preferences2 prefs)
    {
        int tempL = prefs.getInteger("liga");
        // Each option is saved as a name plus a matching Index key set to 0.
        prefs.putString("nameStadium"+tempL,"field1");
        prefs.putInteger("nameStadium"+tempL + "Index", 0);
        prefs.putString("nameLevel"+tempL,"easy");
        prefs.putInteger("nameLevel"+tempL + "Index", 0);
        prefs.putString("nameMatchTime"+tempL,"90sec");
        prefs.putInteger("nameMatchTime"+tempL + "Index", 0);
        prefs.putString("nameTime"+tempL,"night");
        prefs.putInteger("nameTime"+tempL + "Index", 0);
        prefs.putString("nameBall"+tempL,"ball1");
        prefs.putInteger("nameBall"+tempL + "Index", 0);
        prefs.putString("nameNet"+tempL,"net1");
        prefs.putInteger("nameNet"+tempL + "Index", 0);
        prefs.putString("endMatchMode"+tempL,"PK");
        prefs.putInteger("endMatchMode"+tempL + "Index", 0);
    }

    @Override
    public void show()
    {
        // Game.setScreen calls show, so when this screen is reached through FadeTransition the
        // stage takes input only once the fade has finished, even though the screen is drawn
        // during the fade back.
        Gdx.input.setInputProcessor(stage);
    }
}
