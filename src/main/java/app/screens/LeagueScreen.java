/*
 * Shows the season screen of a league career and advances it one step per play() call through a
 * four-mode cycle kept in preferences under keys suffixed with the current "liga" value. Each
 * instance is rebuilt from those preferences: loadLeague reads the week counters and cup flags and
 * picks which StandingsPage objects to show, and the constructor lays them out under a navigation
 * bar, coin counter and division selector. Steps that rebuild end by calling saveLeague and
 * replacing this screen with a fresh LeagueScreen. Ads sit between steps: play() or onAction()
 * request them and set pending flags, and update() makes the queued screen change once the ad
 * reports finished. At season end a dialog sets state 5, and onAction() credits coinsWon and
 * restarts at week 0.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

import core.GameApp;
import core.Preferences2;
import ui.CoinCounter;
import ui.ConfirmDialog;
import ui.DivisionSelector;
import ui.NavigationBar;
import app.tournament.CupTournament;
import app.tournament.LeagueStage;
import app.tournament.LibertadoresTournament;
import app.tournament.RecopaStage;
import app.tournament.StandingsPage;
import app.tournament.SudamericanaTournament;
import app.tournament.SuperCopaTournament;
import app.tournament.WorldCup;

    public class LeagueScreen extends StageScreen {
    /**
     * Number of league weeks for each division, set by loadLeague from the selected league; play()
     * compares week with the larger of the two to tell league weeks from post-league weeks.
     */
    private int divisionOneWeeks;
    private int divisionTwoWeeks;
    /**
     * Current week, counting from 0; play() advances it when a step finishes with no cup flag set,
     * and also on every step at or past week 30 in leagues whose larger week count is 30.
     */
    private int week;
    /**
     * Static and public; play() sets it to 0, calls setup on every page and then reads it for the
     * season-end message, and onAction adds it to "numberOfCoins" when state is 5.
     */
    public static int coinsWon;
    /**
     * Step of the cycle run by play(); it decides which pages loadLeague builds and what the
     * constructor does with them.
     */
    private int modeTable;
    /**
     * Counts steps within one week: it picks SuperCopa (1) or Recopa (2) in week 0, limits the cup
     * flags to the first step of a week, and counts World Cup rounds after the league ends.
     */
    private int matchWeek;
    /**
     * Cup flags; in modes 1 and 2 loadLeague shows only the first one set, in the order Copa,
     * SuperCopa, Libertadores (plus Sudamericana if also set), Sudamericana, Recopa, World Cup.
     */
    private boolean playCopa;
    private boolean playSuperCopa;
    private boolean playLibertadores;
    private boolean playSudamericana;
    private boolean playRecopa;
    private boolean playWorldCup;
    /**
     * Read from preferences but never written by saveLeague; in mode 2 it is passed to every page
     * through setSimulated.
     */
    private boolean matchCompleted;
    /**
     * Screen changes queued until an interstitial finishes; update() checks pendingNextMatch
     * before pendingMatchStart.
     */
    private boolean pendingNextMatch;
    private boolean pendingMatchStart;
    /**
     * Restored from preferences and handed to the navigation bar as actionPending; show() clears
     * it, so the next saveLeague stores false.
     */
    private boolean nextButtonTouched;
    private final CoinCounter coinCounter;
    private ArrayList<StandingsPage> competitions;

    public LeagueScreen(GameApp game) {
        super(game);
        // Must run before any page call below, since it fills competitions and modeTable.
        loadLeague(game.prefs);
        // Re-enables ads, which play() may have turned off before queuing an interstitial.
        game.ads.setAdsAllowed(true);
        // Mode 2 passes the stored completion flag to each page, modes 0 and 3 call onHide on each
        // page, and mode 1 leaves the pages as rendered.
        if (this.modeTable == 2) {
            for (StandingsPage stp : this.competitions) {
                stp.setSimulated(this.matchCompleted);
            }
        } else if (this.modeTable == 0 || this.modeTable == 3) {
            for (StandingsPage stp : this.competitions) {
                stp.onHide();
            }
        }
        coinCounter = new CoinCounter(this);

        root.top();
        root.setBackground(new TextureRegionDrawable(game.atlas.findRegion("background-menu")));

        Table upperTable = new Table();
        upperTable.top();
        root.add(upperTable).width(440).height(67);

        NavigationBar navigationBar = new NavigationBar(this.modeTable, this);
        navigationBar.actionPending = nextButtonTouched;

        upperTable.add(navigationBar).top().left().expand().width(279).height(61);
        upperTable.add(coinCounter).top().right().expand();
        root.row();
        
        DivisionSelector divisionSelector = new DivisionSelector(game, competitions, this.modeTable);
        root.add(divisionSelector).padBottom(5);
        root.row();
        
        Table competitionTable = new Table();
        root.add(competitionTable);

        // The content table is set first, so updateDivision works with the table added to root
        // below the selector.
        divisionSelector.setContentTable(competitionTable);
        divisionSelector.updateDivision(competitions, this.modeTable);
    }

    private void loadLeague(Preferences2 preferences) {
        // This integer suffixes every key read here, so each league type keeps its own saved
        // season.
        int leagueType = preferences.getInteger("liga");
        String league = game.prefs.getString("leagueSelected" + leagueType);
        // Week counts per league name; any other name gets 25 and 37, so its larger count is 37.
        switch(league) {
            case "ligaUruguayo":
                this.divisionOneWeeks = 30;
                this.divisionTwoWeeks = 22;
                break;
            case "ligaChilena":
            case "ligaColombiana":
                this.divisionOneWeeks = 34;
                this.divisionTwoWeeks = 30;
                break;
            case "ligaParaguayo":
                this.divisionOneWeeks = 22;
                this.divisionTwoWeeks = 30;
                break;
            case "ligaPeruana":
                this.divisionOneWeeks = 34;
                this.divisionTwoWeeks = 26;
                break;
            default:
                this.divisionOneWeeks = 25;
                this.divisionTwoWeeks = 37;
                break;
        }
        
        this.nextButtonTouched = preferences.getBoolean(
            "isNextBtnTouched" + leagueType,
            false
        );
        this.modeTable = preferences.getInteger("modeTable" + leagueType);
        this.matchCompleted = preferences.getBoolean(
            "isMatchCompleted" + leagueType, 
            false
        );
        this.week = preferences.getInteger("week" + leagueType);
        this.matchWeek = preferences.getInteger("matchWeek" + leagueType);
        this.playCopa = preferences.getBoolean("playCopa" + leagueType, false);
        this.playSuperCopa = preferences.getBoolean("playSuperCopa" + leagueType, false);
        this.playLibertadores = preferences.getBoolean("playLibertadores" + leagueType, false);
        this.playSudamericana = preferences.getBoolean("playSudamericana" + leagueType, false);
        this.playRecopa = preferences.getBoolean("playRecopa" + leagueType, false);
        this.playWorldCup = preferences.getBoolean("playWorldCup" + leagueType, false);

        competitions = new ArrayList<>();
        // Schedule and season-end modes build all eight pages in a fixed order; onAction and
        // play() rely on indexes 0 and 1 being the two LeagueStage divisions.
        if (modeTable == 0 || modeTable == 3) {
            competitions.add(new LeagueStage("superLiga", "Division1"));
            competitions.add(new LeagueStage("superLiga", "Division2"));
            competitions.add(new CupTournament("copaDoBrasil", "COPA DO BRASIL"));
            competitions.add(new SuperCopaTournament("superCopa", "SUPERCOPA BRASIL"));
            competitions.add(new LibertadoresTournament("libertadores", "COPA LIBERTADORES"));
            competitions.add(new SudamericanaTournament("sudamericana", "COPA SUDAMERICANA"));
            competitions.add(new RecopaStage("recopa", "LA RECOPA"));
            competitions.add(new WorldCup("worldCup", "COPA DO MUNDO"));
        } else if (modeTable == 1 || modeTable == 2) {
            if (this.playCopa) {
                competitions.add(new CupTournament("copaDoBrasil", "COPA DO BRASIL"));
            } else if (this.playSuperCopa) {
                competitions.add(new SuperCopaTournament("superCopa", "SUPERCOPA BRASIL"));
            } else if (this.playLibertadores) {
                competitions.add(new LibertadoresTournament("libertadores", "COPA LIBERTADORES"));
                if (this.playSudamericana) {
                    competitions.add(new SudamericanaTournament("sudamericana", "COPA SUDAMERICANA"));
                }
            } else if (this.playSudamericana) {
                competitions.add(new SudamericanaTournament("sudamericana", "COPA SUDAMERICANA"));
            } else if (this.playRecopa) {
                competitions.add(new RecopaStage("recopa", "LA RECOPA"));
            } else if (this.playWorldCup) {
                competitions.add(new WorldCup("worldCup", "COPA DO MUNDO"));
            } else {
                if (this.week < this.divisionOneWeeks) {
                    competitions.add(new LeagueStage("superLiga", "Division1"));
                }
                if (this.week < this.divisionTwoWeeks) {
                    competitions.add(new LeagueStage("superLiga", "Division2"));
                }
            }
        }

        // Every page loads its saved state from the same preferences and league type before the
        // constructor uses it.
        for (StandingsPage stp : competitions) {
            stp.renderPage(preferences, leagueType);
        }
    }

    @Override
    public void onAction() {
        // State 5 is set by play() when the season-end dialog opens; this branch closes the
        // season.
        if (state == 5) {
            game.prefs.putInteger("numberOfCoins", game.prefs.getInteger("numberOfCoins") + coinsWon);
            // Back to schedule mode; the two casts that follow need indexes 0 and 1 to be
            // LeagueStage, which holds in mode 3, where play() sets state 5.
            modeTable = 0;
            ((LeagueStage)competitions.get(0)).setQualifiers(((LeagueStage)competitions.get(1)).getMovingTeams());
            ((LeagueStage)competitions.get(1)).setQualifiers(((LeagueStage)competitions.get(0)).getMovingTeams());
            // Every page moves to its next round before the reset counters are saved.
            for (StandingsPage stp : competitions) {
                stp.nextRound();
            }
            week = 0;
            matchWeek = 0;
            // Only the World Cup flag is cleared here; the other cup flags are saved as they
            // stand.
            playWorldCup = false;
            saveLeague(game.prefs);
            game.setScreen(new FadeTransition(this, new LeagueScreen(game)));
        } else if (state == 1) {
            if (game.ads.isRewardedLoaded()) game.ads.showRewardedAd();
            else if (game.ads.isRewardedInterstitialLoaded()) game.ads.showRewardedInterstitialAd();
            else adFailed = true;
        }
    }

    @Override
    void update(float delta) {
        processPending();
        if (coinCounter != null) {
            // Refreshed every frame from preferences, so coins added by onAction show without a
            // rebuild.
            coinCounter.setCoins(game.prefs.getInteger("numberOfCoins"));
        }

        if (game.ads.isAdFinished()) {
            // The finished flag is reset before acting, so one ad leads to at most one screen
            // change.
            game.ads.setAdFinished(false);
            if (pendingNextMatch) {
                pendingNextMatch = false;
                game.setScreen(new FadeTransition(this, new LeagueScreen(game)));
            } else if (pendingMatchStart) {
                pendingMatchStart = false;
                game.setScreen(new FadeTransition(this, new MatchScreen(game)));
            }
        }
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
        nextButtonTouched = false;
    }

    public void reloadSeason() {
        if (modeTable == 1) {
            // Leaving fixture mode goes back to schedule mode and undoes the matchWeek increment
            // made on entering it (none in the post-league weeks 31-34 of 30-week leagues), so the
            // same round is offered again.
            if (Math.max(divisionOneWeeks, divisionTwoWeeks) != 30 || week < 30 || week > 34) matchWeek--;
            modeTable = 0;
        }
        // Saving before rebuilding is required because the new instance reads everything back from
        // preferences.
        saveLeague(game.prefs);
        game.setScreen(new FadeTransition(game.getScreen(), new LeagueScreen(game)));
    }

    public void saveLeague(Preferences2 preferences) {
        int leagueType = preferences.getInteger("liga");

        // Pages write their own state first, then the screen's counters and flags follow under the
        // same league-type suffix.
        for (StandingsPage stp : competitions) {
            stp.updatePage(preferences, leagueType);
        }

        preferences.putInteger("modeTable" + leagueType, modeTable);
        preferences.putInteger("week" + leagueType, week);
        preferences.putInteger("matchWeek" + leagueType, matchWeek);
        preferences.putBoolean("playCopa" + leagueType, playCopa);
        preferences.putBoolean("playLibertadores" + leagueType, playLibertadores);
        preferences.putBoolean("playSudamericana" + leagueType, playSudamericana);
        preferences.putBoolean("playWorldCup" + leagueType, playWorldCup);
        preferences.putBoolean("playRecopa" + leagueType, playRecopa);
        preferences.putBoolean("playSuperCopa" + leagueType, playSuperCopa);
        preferences.putBoolean("isNextBtnTouched" + leagueType, nextButtonTouched);
    }


    // Advances the league state machine: 0 = schedule, 1 = fixtures, 2 = results, 3 = season end
    public void play() {
        // startMatch leads to the match screen after an ad; skipActions bypasses the
        // save-and-rebuild at the end, for the season-end dialog.
        boolean startMatch = false;
        boolean skipActions = false;

        switch(modeTable) {
            case 0:
                modeTable = 1;
                // At or past the larger week count the league is over: leagues whose larger count
                // is 30 keep weeks up to 34 for cups (31 Copa, 32 to 34 Libertadores with
                // Sudamericana), while the rest play World Cup rounds counted by matchWeek.
                if (week >= Math.max(divisionOneWeeks, divisionTwoWeeks)) {
                    if (Math.max(divisionOneWeeks, divisionTwoWeeks) == 30 && week <= 34) {
                        if (week == 31) playCopa = true;
                        if (week == 32 || week == 33 || week == 34) {
                            playCopa = false;
                            playLibertadores = true;
                            playSudamericana = true;
                        }
                    } else {
                        // matchWeek is not reset between World Cup rounds, because case 2 clears
                        // playWorldCup only at matchWeek 4; e.g. with 25 and 37 weeks, week 37
                        // plays rounds 1 to 4, then the fifth step reaches 5 and switches to
                        // season end.
                        if (++matchWeek >= 5) {
                            modeTable = 3;
                        } else {
                            playWorldCup = true;
                        }
                    }
                } else {
                    // Cups fire only at matchWeek 1, so week 6 first plays Libertadores and
                    // Sudamericana together, and after case 2 clears them the second step plays
                    // the league round.
                    matchWeek++;
                    if (week < Math.max(divisionOneWeeks, divisionTwoWeeks)) {
                        // Week 0 runs SuperCopa at step 1 and Recopa at step 2; case 2 clears each
                        // without advancing the week, so the league round comes at step 3.
                        if (week == 0) {
                            if (matchWeek == 1) playSuperCopa = true;
                            else if (matchWeek == 2) playRecopa = true;
                        }

                        int leagueType = game.prefs.getInteger("liga");
                        String league = game.prefs.getString("leagueSelected" + leagueType);
                        // Week 31 counts outside ligaPeruana only, and this branch reaches it only
                        // when the larger week count exceeds 31.
                        if ((week == 3 || week == 9 || week == 15 || week == 21 || week == 29 
                                || (week == 31 && !league.equals("ligaPeruana"))) && matchWeek == 1) {
                            playCopa = true;
                        }
                        if ((week == 1 || week == 2 || week == 4 || week == 5 || week == 6 || week == 7 || week == 8 
                                || week == 10 || week == 11 || week == 12 || week == 13 || week == 14 || week == 18 
                                || week == 20 || week == 24 || week == 26 || week == 30 || week == 32 || week == 33) && matchWeek == 1) {
                            playLibertadores = true;
                        }
                        if ((week == 6 || week == 7 || week == 8 || week == 10 || week == 11 || week == 12 
                                || week == 13 || week == 14 || week == 18 || week == 20 || week == 24 || week == 26 
                                || week == 30 || week == 32 || week == 33) && matchWeek == 1) {
                            playSudamericana = true;
                        }
                    }
                }
                break;
            case 1:
                // If any page reports isFinished, the step saves and waits for an interstitial,
                // then opens the match screen instead of rebuilding this one.
                modeTable = 2;
                for (StandingsPage stp : competitions) {
                    if (stp.isFinished()) {
                        startMatch = true;
                    }
                }
                break;
            case 2:
                modeTable = 0;
                for (StandingsPage stp : competitions) {
                    stp.onShow();
                }
                // At week 16, when the first page is a LeagueStage, the static Libertadores and
                // Sudamericana entry points are run with the game.
                if (week == 16) {
                    if (competitions.get(0) instanceof LeagueStage) {
                        LibertadoresTournament.launch(game);
                        SudamericanaTournament.runSudamericana(game);
                    }
                }

                // Clears one cup flag per step in this order, except that Libertadores also clears
                // Sudamericana; World Cup stays set until matchWeek 4. Only a step with no flag
                // set ends the week and resets matchWeek.
                if (playSuperCopa) {
                    playSuperCopa = false;
                } else if (playRecopa) {
                    playRecopa = false;
                } else if (playCopa) {
                    playCopa = false;
                } else if (playLibertadores) {
                    playLibertadores = false;
                    if (playSudamericana) playSudamericana = false;
                } else if (playSudamericana) {
                    playSudamericana = false;
                } else if (playWorldCup) {
                    if (matchWeek == 4) playWorldCup = false;
                } else {
                    matchWeek = 0;
                    week++;
                }

                // In leagues whose larger count is 30, each step at or past week 30 adds a week,
                // so post-league weeks advance even while cup flags are cleared; e.g. from week 32
                // with Libertadores set, the step moves to 33.
                if (Math.max(divisionOneWeeks, divisionTwoWeeks) == 30 && week >= Math.max(divisionOneWeeks, divisionTwoWeeks)) {
                    week++;
                }
                break;
            case 3:
                // Zeroed before every page's setup and read after it, so the dialog reports
                // whatever value it holds after the pages are set up.
                coinsWon = 0;
                for (StandingsPage stp : competitions) {
                    stp.setup();
                }

                String message = (coinsWon != 0) 
                        ? "Felicidades. Ganaste " + coinsWon + "\nmoedas. Ve a la próxima\ntemporada." 
                        : "Desafortunadamente. Tú\nno ganó ninguna moneda.\nVe a la próxima temporada.";

                ConfirmDialog dialog = new ConfirmDialog(
                    "FIN DE TEMPORADA",
                    message,
                    false,
                    ((StageScreen)game.getScreen())
                );

                // Selects the season-close branch of onAction; skipActions keeps this step from
                // saving and rebuilding the screen.
                state = 5;
                this.showBackground();
                dialog.show(stage);
                skipActions = true;
                break;
        }

        if (!skipActions) {
            if (startMatch) {
                // Saved before the ad, so the match screen and later instances read the advanced
                // state.
                saveLeague(game.prefs);
                game.ads.showInterstitialAd(0);
                pendingMatchStart = true;
            } else {
                saveLeague(game.prefs);
                // An interstitial runs between steps only when the step lands in results mode on
                // an even week with Libertadores, Copa, Sudamericana or World Cup active; ads are
                // then off until the next LeagueScreen constructor turns them on, and update()
                // does the rebuild.
                if (game.ads.canShowAd() && week % 2 == 0 
                        && (playLibertadores || playCopa || playSudamericana || playWorldCup) 
                        && modeTable == 2) {
                    pendingNextMatch = true;
                    game.ads.setAdsAllowed(false);
                    game.ads.showInterstitialAd(0);
                } else {
                    game.setScreen(new FadeTransition(this, new LeagueScreen(game)));
                }
            }
        }
    }
}
