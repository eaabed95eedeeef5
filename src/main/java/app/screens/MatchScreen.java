/*
 * Runs one match between two player bodies and a ball in a zero-gravity Box2D world, where
 * positions are kept in metres and drawn at 32 pixels per metre. The constructor reads the match
 * settings from preferences and builds the pitch, nets, ball and players. show installs the touch
 * handling, and each frame update calls updateMatch before drawing. updateMatch drives either the
 * timed match (clock, goals, cards, end rules) or, once isPenaltyMode is set, the shootout in
 * updatePenaltyRound; both paths share the team goal counters and the isPaused, isMatchOver and
 * isHalfTime flags. At a stoppage, a frame counter staggers the whistle, an optional interstitial
 * ad and the result or half-time message, and two-legged cup scores are carried between matches
 * through preference keys suffixed with the league index.
 */
package app.screens;

import com.belmerio.airsuperliga.sprites.Ball;
import com.belmerio.airsuperliga.sprites.BoundsRect;
import com.belmerio.airsuperliga.sprites.LowerHalfPlayerSprite;
import com.belmerio.airsuperliga.sprites.NetSprite;
import com.belmerio.airsuperliga.sprites.OpponentAi;
import com.belmerio.airsuperliga.sprites.Pitch;
import com.belmerio.airsuperliga.sprites.PlayerSprite;
import com.belmerio.airsuperliga.sprites.ResultsBoard;
import com.belmerio.airsuperliga.sprites.Team;
import com.belmerio.airsuperliga.sprites.UpperHalfPlayerSprite;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import core.GameApp;
import core.Preferences2;
import physics.CollisionListener;
import ui.ConfirmDialog;
import ui.PauseDialog;
import ui.RewardDialog;

public class MatchScreen extends StageScreen {

    /**
     * Selects updatePenaltyRound and the zone-based touch handling instead of the timed match;
     * only initPenaltyMode sets it.
     */
    private boolean isPenaltyMode;
    /**
     * World-space point of the current shootout press, kept only when it fell inside the active
     * zone; while it is null, touchUp ignores the release.
     */
    private Vector2 touchPoint;
    /**
     * Pixel rectangles that updatePenaltyRound moves at each kick. The active one lies across the
     * goal under attack, where a touch picks the shot side or the keeper's x. The other surrounds
     * the shooter and clamps its aim in dragPlayerToZone.
     */
    private BoundsRect homeZone;
    private BoundsRect awayZone;
    /**
     * Set when a shootout press lands in the active zone; a second press while it is set is
     * dropped, and touchUp clears it.
     */
    private boolean isTouchActive = false;
    private TextureRegion zoneRegion ;
    private TextureRegion handRegion ;
    /**
     * Pixel position of the hint hand, moved 1 pixel per frame by updatePenaltyRound.
     */
    private Vector2 handPosition ;
    private Vector2 targetPoint;
    /**
     * One of these two is set at a time; they flip when the hand reaches either side of the zone.
     */
    private boolean isMovingLeft = true;
    private boolean isMovingRight = false;
    /**
     * Shot velocity in pixel units, from the aim point to the player. It is created in
     * initPenaltyMode, so it stays null during the timed match.
     */
    private Vector2 kickVector ;
    /**
     * Set after the first away kick and not cleared anywhere in this class, so the hint shows only
     * until then.
     */
    private boolean isHandHidden ;
    private TextureRegion yellowCardRegion ;
    private TextureRegion redCardRegion ;
    /**
     * Random 1, 2 or 3 for left, centre or right, used for the away keeper's dive or the away
     * shot.
     */
    private int kickDirection ;
    private CollisionListener collisionListener;
    /**
     * Whole seconds of play. tickTime adds one per accumulated second, and the half-time restart
     * in show adds one more.
     */
    private int elapsedTicks=0;
    /**
     * Fraction of a second carried between frames; subtracting 1 keeps the remainder, e.g. 0.98 +
     * 0.04 gives a tick and leaves 0.02.
     */
    private float frameTimer;
    private int matchTime;
    private boolean cheerActive=false;
    /**
     * Milliseconds timestamp of the first frame of a goal; handleGoal restarts play 3000 ms after
     * it.
     */
    private long lastCheerTime;
    private String stadiumName;
    private String ballName;
    private String timeName;
    private String matchTimeName;
    private String levelName;
    /**
     * Either "player2" for a second human on the upper half or "com" for the computer;
     * createPlayers assigns awayPlayer only for these two values, so component must be one of
     * them.
     */
    private String component;
    private boolean isLeagueMode;
    private boolean isCopa;
    private boolean isSuperCopa;
    private boolean isLibertadores;
    private boolean isAwayLibertadores;
    private int roundLibertadores;
    private boolean isWorldCupMatch;
    private boolean isRecopaMatch;
    private boolean isSudamericana;
    private boolean isAwaySudamericana;
    private int roundSudamericana;
    /**
     * Previous-leg score read on the away leg of a two-legged tie; it stays 0 in every other
     * match.
     */
    private int lastScoreTeam1;
    private int lastScoreTeam2;
    private String endMatchMode;
    /**
     * Keeps the matchWins preference from being incremented twice, since the frame-60 path and the
     * interstitial path both count wins.
     */
    private boolean matchWinRecorded = false;
    /**
     * Set when the ball enters the north net (home scores) or the south net (away scores).
     * handleGoal and updatePenaltyRound credit the goal from these flags and then clear them.
     */
    private boolean homeGoalCelebration=false;
    private boolean awayGoalCelebration=false;
    public Music currentMusicStream;
    /**
     * Shootout turn owner: true while the home side shoots at the north net and the away side
     * keeps goal.
     */
    private boolean isHomeTurn = true;
    /**
     * In the shootout, set at release and whenever the shooter moves, and cleared when the shooter
     * stops, which closes the kick.
     */
    private boolean isBallMoving = false;
    /**
     * Makes updatePenaltyRound place bodies and zones once at the start of each kick.
     */
    private boolean isNewTurn = true;
    private Label messageLabel;
    public ImageButton pauseButton;
    private boolean isPenaltyKick;          // true when a drawn match has to be decided on penalties
    /**
     * Set and cleared within one updatePenaltyRound call to add one sudden-death kick per side.
     */
    private boolean isShootoutOver = false;
    /**
     * Picks the zone that accepts shootout touches. touchUp flips both flags after each kick, and
     * they start opposite, so exactly one stays active.
     */
    private boolean isAwayZoneActive=true;
    private boolean isHomeZoneActive=false;
    /**
     * Lets only the first red card rewrite the score.
     */
    private boolean isCardAdjusted;
    /**
     * Shootout goals per side, used with the kicks left for the catch-up test in
     * updatePenaltyRound.
     */
    private int homeKicksScored;
    private int awayKicksScored;
    /**
     * Current size of the shrinking tap marker; update lowers it by 1 per drawn frame and restarts
     * it at 26.
     */
    private int zoneWidth;
    private int zoneHeight;
    /**
     * Draws the two nets outside the sprite batch; released in dispose.
     */
    private final ShaderProgram shader ;
    /**
     * Physics world for every body and joint on the pitch; stepped in updateMatch and disposed in
     * dispose.
     */
    private final World world;
    private final PauseDialog pauseDialog;
    /**
     * Team codes that have a chant at audio/<code>.mp3; the constructor plays it only for the side
     * whose team is marked as home.
     */
    private String[] teamNames = new String[]{"Boca_Juniors", "River_Plate"};
    private String netName="net1";



    private Pitch pitch;
    private TextureRegion pitchRegion;
    private TextureRegion lightRegion;
    private NetSprite southGoal;
    private NetSprite northGoal;
    private Ball ball;
    private ResultsBoard scoreTracker;



    private PlayerSprite homePlayer;
    private PlayerSprite awayPlayer;

    /**
     * Set when the interstitial is shown at stoppage frame 300. The frame the ad reports finished
     * shows the result dialog or the half-time message and then clears it.
     */
    private boolean isPendingAds;
    /**
     * Set at stoppage frame 60 when an interstitial is ready. The loading message is drawn every
     * frame while it is set, and frame 300 shows the ad.
     */
    private boolean isResultPending;
    /**
     * Set by onAction's leave path when it shows an interstitial; updateMatch changes screen once
     * the ad finishes.
     */
    private boolean hasAdPending;

    /**
     * Frames since play stopped for half time or full time, capped at 400 and reset to 0 on every
     * running frame.
     */
    int pauseFrames;
    private RewardDialog endMatchDialog;

    /**
     * Frames the ball has spent in a net during the current goal; the cheer fires at 5 and the
     * vibration at 8, and the restart resets it to 0.
     */
    int cheerFrames;
    private boolean canPlayCheer = true;     // lets the goal cheer play only once per kick
    /**
     * Stops the clock for the three seconds between a goal and the restart.
     */
    private boolean isGoalPaused;
    private int homeKicksLeft = 5; // remaining shootout kicks of the home side
    private int awayKicksLeft = 5; // remaining shootout kicks of the away side
    /**
     * Consecutive seconds the ball has stayed in each half; tickTime resets the other side's
     * counter whenever it counts one.
     */
    private long awaySideTime;
    private long homeSideTime;
    private boolean awayRedCard;
    private boolean homeRedCard;
    private boolean homeYellowCard;
    private boolean awayYellowCard;

    private boolean isFirstTurn = true;  // first away turn of the shootout activates the home zone









    /**
     * Build order matters here. loadMatchSettings fills the names the pitch, ball, players and
     * clock use. createPitchAndGoals must come before createPlayers, which hands pitch to the
     * players. initMatchTime needs both players for the score board.
     */
    public MatchScreen(GameApp game) {
        super(game);

        // Crowd ambience starts only when sound is enabled; onAction stops it when leaving the
        // match.
        boolean soundOn = game.prefs.getBoolean("sound.enabled", true);
        if (soundOn) {
            game.assets.get("audio/stadium-crowd.mp3", Music.class).play();
        }

        loadMatchSettings(game.prefs);
       game.ads.setBannerVisible(false);
        // Load and compile shader
        shader = new ShaderProgram(
                Gdx.files.internal("vertex.glsl"),
                Gdx.files.internal("fragment.glsl")
        );

        // Apply original color
        shader.setAttributef("a_color", 1.0f, 1.0f, 1.0f, 1.0f);  // Original color
       // A zero gravity vector gives the world no gravity, and the false argument turns off Box2D
       // body sleeping.
       world = new World(new Vector2(0, 0), false);

        createPitchAndGoals(game.atlas);

        createPlayers(game.atlas);

        initMatchTime();

        pauseButton = new ImageButton(
                new TextureRegionDrawable(game.atlas.findRegion("pause"))
        );
        pauseButton.setVisible(false);
        stage.addActor(pauseButton);
        // Places the button flush against x = 440 and centred on y = 391, the midline used for the
        // ball's centre spot.
        pauseButton.setPosition(
                440f - pauseButton.getWidth() ,
                (782f - pauseButton.getHeight()) / 2f
        );

        // The pause listener starts the game music under the pause menu; resumeGame and
        // startPenaltyShootout stop it again.
        pauseButton.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                //SOUND
                boolean soundOn = game.prefs.getBoolean("sound.enabled", true);
                if (soundOn) {
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                }
                if (game.prefs.getBoolean("music.enabled", true)) {
                    Music gameMusic = game.assets.get("audio/game-music.mp3", Music.class);
                    gameMusic.play();
                }

                showPauseMenu();
                return true;
            }
        });


        // A preference can open the screen straight into the shootout. Otherwise the start message
        // waits for the first touch, with isPaused set until then.
        if(game.prefs.getBoolean("playPenalties",false)){initPenaltyMode();}
        else {


            showStartMessage();}
        pauseDialog = new PauseDialog(this);

       // For each listed code, the side whose team has that code and is marked as home gets its
       // own chant, looped if sound is enabled. If no code matches, currentMusicStream stays null,
       // which dispose and onAction check.
       for (int i = 0; i < teamNames.length; i++) {
           if (teamNames[i].equals(homePlayer.team.code)&&homePlayer.team.isHome) {
               currentMusicStream = game.assets.get("audio/" +  homePlayer.team.code  + ".mp3", Music.class);
               if(game.prefs.getBoolean("sound.enabled",true)){

                   if (currentMusicStream != null) {
                       currentMusicStream.play();
                       currentMusicStream.setLooping(true);}
               }
           }
           else if (teamNames[i].equals(awayPlayer.team.code)&&awayPlayer.team.isHome) {
               currentMusicStream = game.assets.get("audio/" +  awayPlayer.team.code  + ".mp3", Music.class);
               if(game.prefs.getBoolean("sound.enabled",true)){

                   if (currentMusicStream != null) {
                       currentMusicStream.play();
                       currentMusicStream.setLooping(true);}
               }

           }
        }



    }




    private void tickTime() {
        // Runs only while play is live, so pauses, goal celebrations, half time and full time all
        // stop the clock.
        if ( !isPaused && !isMatchOver&&!isGoalPaused && !isHalfTime) {
            float deltaTime = Gdx.graphics.getDeltaTime();
            frameTimer += deltaTime;

            if (frameTimer >= 1f) {
                ++elapsedTicks;
                frameTimer -= 1f;

                // seconds the ball has stayed in one half, used for the cards
                if ((ball.getPosition().y * 32f) < 391f) {
                    ++homeSideTime;
                    awaySideTime = 0;
                } else {
                    ++awaySideTime;
                    homeSideTime = 0;
                }
            }

            // The board receives the time on every running frame, not only when a tick is added.
            scoreTracker.setTime(elapsedTicks);

        }
    }





    // Aims a player at a point, clamped to the border of its zone
    private void dragPlayerToZone(PlayerSprite player, Vector2 targetPoint, BoundsRect zone) {
        // A target inside the zone is used unchanged.
        if (zone.contains(targetPoint)) {
           this.targetPoint = targetPoint;
        } else {
            // Outside the zone, the aim becomes the border point that intersectBorder returns for
            // the target and the player's position scaled to pixels.
            this.targetPoint = zone.intersectBorder(targetPoint, player.getPosition().scl(32f));
        }
            // kickVector points from the aim point to the player, e.g. player at (220, 457) and
            // aim at (220, 419) give (0, 38), upward. When no border point comes back, kickVector
            // keeps its previous value.
            if (this.targetPoint !=null) {
                kickVector.set(new Vector2(player.getPosition().x * 32f - this.targetPoint.x, player.getPosition().y * 32f - this.targetPoint.y));

            }
    }
    /**
     * Any matchTimeName other than the three listed leaves matchTime at 0.
     */
    private void initMatchTime() {
        // The board is built from both players, so createPlayers must already have run.
        scoreTracker = new ResultsBoard(homePlayer,awayPlayer);


        if(matchTimeName.equals("150sec")){
            matchTime=150;
        }else if(matchTimeName.equals("120sec")){
            matchTime=120;
        }else if(matchTimeName.equals("90sec")){
            matchTime=90;
        }


    }
    private void createPlayers(TextureAtlas atlas) {
        // The ball gets its pixel start and is then placed at 220 / 32 = 6.875 m and 391 / 32 =
        // 12.21875 m, the centre spot.
        ball = new Ball(world, ballName, 220f, 391f, timeName);
        ball.setTransform(6.875f, 12.21875f, 0);


        homePlayer = new LowerHalfPlayerSprite(world, 220f, 195f, pitch, timeName);

         // The upper-half opponent is either a second touch-driven sprite or the computer, which
         // gets its difficulty from levelName before initialize receives the pitch.
         switch (component) {
             case "player2":
                 awayPlayer = new UpperHalfPlayerSprite(world, 220f, 651.6666f, pitch, timeName);
                 break;
             case "com":
                 awayPlayer = new OpponentAi(world, 220f, 651.6666f, timeName);
                 OpponentAi opponentAi=(OpponentAi)awayPlayer;
                 opponentAi.difficulty=levelName;
                 opponentAi.initialize(pitch);
                 break;

         }



       // Box2D keeps one contact listener per world, so this one receives every collision in the
       // match.
       collisionListener = new CollisionListener();
        world.setContactListener(collisionListener);

        yellowCardRegion=atlas.findRegion("yellowCard");
        redCardRegion=atlas.findRegion("redCard");

    }
    /**
     * The south net at pixel y 10 is the one the away side scores in, and the north net at 726 is
     * the home side's target; both use the same net skin.
     */
    private void createPitchAndGoals(TextureAtlas atlas) {
        southGoal = new NetSprite(world, 120f, 10, true,netName);
        northGoal = new NetSprite(world, 120f, 726f, false,netName);
        pitch = new Pitch(world,timeName);
        pitchRegion=atlas.findRegion(stadiumName);
        // The overlay name is "light" followed by timeName, so each time of day needs its own
        // region in the atlas.
        lightRegion= atlas.findRegion("light"+timeName);


    }

    /**
     * Reuses messageLabel from showStartMessage, so the start message must have been built first.
     * The next touch in show's handler hides it again.
     */
    private void showHalfTimeMessage() {
        root.reset();
        showBackground();
        messageLabel.setText("Toque la pantalla para\nArranca la Segunda mitad.");
        root.add(messageLabel).center();
        root.setVisible(true);

    }

    /**
     * Setting isPaused keeps the clock and the physics still until the first touch.
     */
    private void showStartMessage() {
        Label.LabelStyle ls = new Label.LabelStyle(game.font,new Color(0xCBC3DCFF));
        messageLabel = new Label("Toque la pantalla para\ncomenzar el partido." , ls);
        messageLabel.setAlignment(Align.center);
        showBackground();
        root.add(messageLabel).center();
        isPaused=true;
        root.setVisible(true);
    }







    /** Decides a two-legged tie; a team with an empty name means the tie is still level. */
    private Team pickWinner(Team team1, Team team2) {
        // Mirror case: when team1's away-leg goals equal team2's home-leg goals and the other way
        // round, the side with more home-leg goals loses. E.g. team1 home 2 against team2 home 1
        // returns team2.
        if (team1.awayLegGoals == team2.homeLegGoals && team1.homeLegGoals == team2.awayLegGoals) {
            if (team1.homeLegGoals > team2.homeLegGoals) {
                return team2;
            } else if (team1.homeLegGoals < team2.homeLegGoals) {
                return team1;
            } else {
                return new Team("", "", 0,0);
            }
        }
        // The two differences are opposites, so this compares aggregate totals; e.g. 3 against 2
        // returns team1.
        int team1GoalDiff = team1.awayLegGoals + team1.homeLegGoals - team2.homeLegGoals - team2.awayLegGoals;
        int team2GoalDiff = team2.awayLegGoals + team2.homeLegGoals - team1.homeLegGoals - team1.awayLegGoals;
        if (team1GoalDiff > team2GoalDiff) {
            return team1;
        } else if (team1GoalDiff < team2GoalDiff) {
            return team2;
        }

        // equal aggregate: first-leg goals count double
        else {
            // Legs that are identical for both teams are a true draw, marked by the empty-code
            // team.
            if (team1.awayLegGoals == team2.awayLegGoals && team1.homeLegGoals == team2.homeLegGoals) {
                return new Team("", "", 0,0);
            }
            // The doubling is done on the Team objects themselves, so the away-leg fields stay
            // doubled after the call. E.g. team1 home 3 away 0 against team2 home 1 away 2 gives 3
            // against 4 + 1 = 5, so team2 wins.
            team1.awayLegGoals *= 2;
            team2.awayLegGoals *=2;
            if (team1.awayLegGoals + team1.homeLegGoals > team2.awayLegGoals + team2.homeLegGoals) {
                return team1;
            } else {
                return team2;
            }
        }
    }


    /** Moves the player along the X axis towards the target. */
    private void movePlayerAlongX(PlayerSprite player, Vector2 target) {
        float targetX = target.x;
        float currentX = player.getPosition().x ;


        // The stop test compares the player's x in metres with target.x as given. The speed is ten
        // times the gap between target.x and the home player's x in pixels, e.g. target 300 with
        // the home player at 220 px gives 800.
        if (Math.abs(currentX - targetX) > 0.01f) {
            float playerVelocityX = (targetX - homePlayer.getPosition().x * 32f) * 10;
            player.setVelocityXY(playerVelocityX, 0);
        } else {
            player.setVelocityXY(0, 0);
        }
    }


    /** Shoots the player along the stored drag vector. */
    private void kickPlayer(PlayerSprite player) {
        // scl works in place: setVelocity gets kickVector at 80 %, and the second scl by 1.25
        // brings it back to its former length (0.8 × 1.25 = 1).
        player.setGravityScale(1f);
        player.setVelocity(kickVector.scl(0.8f));
        kickVector.scl(1.25f);
        targetPoint=null;


    }


  private void loadMatchSettings(Preferences2 pref) {
      component = pref.getString("component");
      // Friendly matches use the plain keys. Other modes add the league index to every key, e.g.
      // liga 2 reads "nameStadium2", and the cup flags default to false when absent.
      if(pref.getString("playMode").equals("Friendly")){
          stadiumName = pref.getString("nameStadium");
          ballName = pref.getString("nameBall");
          matchTimeName = pref.getString("nameMatchTime");
          timeName = pref.getString("nameTime");
          levelName = pref.getString("nameLevel");
          netName = pref.getString("nameNet");

          endMatchMode= pref.getString("endMatchMode");
          isLeagueMode=false;

      }else {
          int liga = pref.getInteger("liga");
          stadiumName = pref.getString("nameStadium" + liga);
          ballName = pref.getString("nameBall" + liga);
          matchTimeName = pref.getString("nameMatchTime" + liga);
          timeName = pref.getString("nameTime" + liga);
          levelName = pref.getString("nameLevel" + liga);
          netName = pref.getString("nameNet" + liga);
          endMatchMode= pref.getString("endMatchMode" + liga);
          isLeagueMode = true;
          isCopa = pref.getBoolean("playCopa" + liga, false);
          isSuperCopa = pref.getBoolean("playSuperCopa" + liga, false);
          isLibertadores = pref.getBoolean("playLibertadores" + liga, false);
          isAwayLibertadores = pref.getBoolean("isAwayLibertadores" + liga, false);
          roundLibertadores = pref.getInteger("roundLibertadores" + liga);
          isWorldCupMatch = pref.getBoolean("playWorldCup" + liga, false);
          isRecopaMatch = pref.getBoolean("playRecopa" + liga, false);
          isSudamericana = pref.getBoolean("playSudamericana" + liga, false);
          isAwaySudamericana = pref.getBoolean("isAwaySudamericana" + liga, false);
          roundSudamericana = pref.getInteger("roundSudamericana" + liga);


          // Previous-leg scores are loaded only on an away leg; saveMatchState writes them after
          // the home leg of the same competition.
          if (isLibertadores && isAwayLibertadores) {
              lastScoreTeam1 = pref.getInteger("lastScoreTeam1Libertadores" + liga);
              lastScoreTeam2 = pref.getInteger("lastScoreTeam2Libertadores" + liga);

          } else if (isSudamericana && isAwaySudamericana) {
              lastScoreTeam1 = pref.getInteger("lastScoreTeam1Sudamericana" + liga);
              lastScoreTeam2 = pref.getInteger("lastScoreTeam2Sudamericana" + liga);

          }
          // Writes the league entry before play starts; saveMatchState later rewrites modeTable
          // and isMatchCompleted with the result.
          pref.putInteger("modeTable" + liga, 2);
          pref.putBoolean("isMatchCompleted" + liga, false);
          pref.putInteger("scoreTeam1" + liga, 0);
          pref.putInteger("scoreTeam2" + liga, lastScoreTeam1 + 3);

      }


  }


    /** Leaves the match for the league or the main menu. */
    private void goToResultScreen() {
        if (isLeagueMode) {
            game.setScreen(new FadeTransition(this,
                    new LeagueScreen(game)));
        } else {
            game.setScreen(new FadeTransition(this,
                    new MainMenuScreen(game)));
        }
    }




    /** Switches the match into the penalty shootout. */
    private void initPenaltyMode(){
        // Sets up touches, zones and physics for the shootout. startPenaltyShootout calls this again.
        kickVector=new Vector2();

        handRegion=game.atlas.findRegion("hand");
        zoneRegion = game.atlas.findRegion("zoneClicked");
        // The tap marker starts at the full region size and shrinks in update.
        zoneWidth = zoneRegion.getRegionWidth();
        zoneHeight = zoneRegion.getRegionHeight();

        isPenaltyMode=true;
        scoreTracker.setVisible(true);
        // Strong damping and no bounce bring a kicked shooter to rest, which is how
        // updatePenaltyRound detects the end of a kick.
        homePlayer.setLinearDamping(5);
        awayPlayer.setLinearDamping(5);
        homePlayer.setRestitution(0);
        awayPlayer.setRestitution(0);
        // Any drag joint left from the timed match is removed from the world before the shootout.
        if(world!=null) {
            if (awayPlayer.dragJoint != null) {
                world.destroyJoint(awayPlayer.dragJoint);
            }
        }
        if(world!=null) {
            if (homePlayer.dragJoint != null) {
                world.destroyJoint(homePlayer.dragJoint);

            }
        }
        // These starting zones match the home turn that updatePenaltyRound sets up first. The hand
        // starts at the away zone's corner because that zone is active on the home turn.
        homeZone = new BoundsRect(182, 419, 76, 76);
        awayZone = new BoundsRect(125, 694, 182.40001f, 76);

        handPosition = new Vector2(awayZone.x,awayZone.y);
    }
    /**
     * update calls this on every frame while isResultPending is set, so the root is rebuilt each
     * time.
     */
    private void showLoadingMessage() {
        root.reset();
        showBackground();
        Label loadingLabel = new Label
                ("Por favor espere...",
                        new Label.LabelStyle(game.font, new Color(0xCBC3DCFF))
                );
        root.add(loadingLabel);
        root.setVisible(true);
    }

    private void handleGoal() {
        // Goal test in metres: below the south net's origin plus 1.375, or above the north net's
        // origin.
        if (ball.getPosition().y < southGoal.getOriginYMeters() + 1.375f
                || ball.getPosition().y > northGoal.getOriginYMeters() ) {
            isGoalPaused = true;

            // cheerFrames counts frames inside the net, so the vibration fires on the ninth such
            // frame and the cheer below on the sixth, each once per goal.
            if (game.prefs.getBoolean("vibration.enabled", true)) {
                if(cheerFrames==8 ){Gdx.input.vibrate(100);}
            }
            // The 1.75 margin is wider than 1.375, so every ball caught by the south test above
            // counts for the away side.
            if (ball.getPosition().y < southGoal.getOriginYMeters() + 1.75f ) {


                awayGoalCelebration=true;

            }
           if (ball.getPosition().y > northGoal.getOriginYMeters()) {

               homeGoalCelebration=true;
            }

            // In Tour matches outside isSpecialCompetition, the cheer is loud (1) for home goals
            // when the home side is human-controlled and for away goals when it is not, and 0.3
            // for the other side. In every other match it is always loud.
            if (!isSpecialCompetition()&&game.prefs.getString("playMode").equals("Tour")) {

                if (homePlayer.isHumanControlled) {
                    if (homeGoalCelebration) {
                        game.assets.get("audio/cheer.mp3", Music.class).setVolume(1f);

                     }
                    if (awayGoalCelebration) {
                        game.assets.get("audio/cheer.mp3", Music.class).setVolume(0.3f);

                    }
                } else {
                    if (homeGoalCelebration) {

                        game.assets.get("audio/cheer.mp3", Music.class).setVolume(0.3f);}
                    if (awayGoalCelebration) {
                        game.assets.get("audio/cheer.mp3", Music.class).setVolume(1f);}
                }
            } else {
                game.assets.get("audio/cheer.mp3", Music.class).setVolume(1f);
            }

            if (game.prefs.getBoolean("sound.enabled", true)) {
                if(cheerFrames==5 ){game.assets.get("audio/cheer.mp3", Music.class).play();}
            }

            cheerFrames++;

            // Only the first goal frame stamps the time, so the restart comes 3000 ms after the
            // ball first enters the net.
            if (!cheerActive) {
                lastCheerTime = System.currentTimeMillis();
                cheerActive = true;

            }
            // Clearing both side counters keeps the time spent in a net from building toward a
            // card.
            homeSideTime = 0;
            awaySideTime = 0;
        }

        long currentTime = System.currentTimeMillis();

        // three seconds after a goal the score is counted and the kick-off is restored
        if ((cheerActive && currentTime > lastCheerTime + 3000)) {
           // The side that conceded restarts with the ball in its own half: 7.109375 m (227.5 px)
           // after an away goal and 17.291666 m (about 553 px) after a home goal.
           if(awayGoalCelebration){
               ++awayPlayer.team.goals;
               awayGoalCelebration=false;
               ball.setTransform(6.875f, 7.109375f, 0);

           }
           if(homeGoalCelebration){
               ++homePlayer.team.goals;
               homeGoalCelebration=false;
               ball.setTransform(6.875f, 17.291666f, 0);
           }

            // Players return to 4.8875 m (156.4 px) and 20.364582 m (about 652 px, the away
            // start), with the ball at rest.
            homePlayer.setTransform(6.875f, 4.8875f, 0);
            awayPlayer.setTransform(6.875f, 20.364582f, 0);
            ball.setLinearVelocity(0, 0);
            ball.setAngularVelocity(0);
            cheerFrames=0;

            if (game.prefs.getBoolean("sound.enabled", true)) {
                game.assets.get("audio/referee-whistle.wav", Sound.class).play();

            }
            cheerActive = false;
            isGoalPaused = false;

        }
    }

    /**
     * Shootout goal check. canPlayCheer gives one cheer and vibration per kick and is set again at
     * each new turn, and the celebration flags set here are read when the kick ends.
     */
    private void playGoalCheer() {


        if ((ball.getPosition().y < southGoal.getOriginYMeters() + 1.75f
                || ball.getPosition().y > northGoal.getOriginYMeters()) && canPlayCheer) {
            if (game.prefs.getBoolean("sound.enabled", true))
                game.assets.get("audio/cheer.mp3", Music.class).play();

            if (game.prefs.getBoolean("vibration.enabled", true)) {
                Gdx.input.vibrate(100);
            }

            if (ball.getPosition().y < southGoal.getOriginYMeters() + 1.75f) {
                awayGoalCelebration = true;
            }
            if (ball.getPosition().y > northGoal.getOriginYMeters()) {
                homeGoalCelebration = true;
            }

            canPlayCheer = false;
        }
    }


    private void updatePenaltyRound() {

        // Each turn runs in three steps: place the bodies and zones once, mark the kick as moving
        // once the shooter's speed passes 0.01 on either axis, and score it when the shooter has
        // stopped.
        if(isHomeTurn) {
            if (isNewTurn) {

                // Home turn, in pixels: away keeper at 732, ball at 562, home shooter at 457, with
                // the home zone around the shooter and the wide away zone across the north goal.
                awayPlayer.setTransform(6.875f, 22.875f, 0);

                ball.setTransform(6.875f, 17.5625f, 0);
                ball.setLinearVelocity(0, 0);
                ball.setAngularVelocity(0);

                homePlayer.setTransform(6.875f, 14.28125f, 0);

                homePlayer.setVelocityXY(0, 0);
                awayPlayer.setVelocityXY(0, 0);
                homeZone.set(182, 419, 76, 76);
                awayZone.set(109.799995f, 694, 212.8f, 76);


                isNewTurn = false;
                isTouchActive=false;
                 canPlayCheer=true;
            }

            // the kick ends once the shooter has stopped
            if (isBallMoving && ((homePlayer.getVelocity().x >= -0.01f && homePlayer.getVelocity().x <= 0.01f)
                    &&
                    (homePlayer.getVelocity().y >= -0.01f && homePlayer.getVelocity().y <= 0.01f))) {


                // The kick is scored from homeGoalCelebration, which playGoalCheer sets if the
                // ball entered the north net before the shooter stopped.
                isHomeTurn = !isHomeTurn;
                isBallMoving=false;
                isNewTurn=true;
                 if(!homeGoalCelebration)
                 {scoreTracker.addHomeResult(0);
                 }else {
                    scoreTracker.addHomeResult(1);
                    ++homePlayer.team.goals;
                    ++homeKicksScored;
                    homeGoalCelebration=false;
                    awayGoalCelebration=false;


                 }
                 --homeKicksLeft;

            }
            // The end test above runs first, so a kick is closed at the earliest on the frame
            // after it is seen moving here.
            if (homePlayer.getVelocity().x < -0.01f || homePlayer.getVelocity().x > 0.01f
                    ||
                    homePlayer.getVelocity().y < -0.01f || homePlayer.getVelocity().y > 0.01f) {

                isBallMoving=true;
            }

        }else {

            if (isNewTurn) {

                // Away turn, in pixels: away shooter at 325, ball at 220, home keeper at 50, with
                // the home zone across the south goal and the away zone around the shooter.
                awayPlayer.setTransform(6.875f, 10.15625f, 0);

                ball.setTransform(6.875f, 6.875f, 0);
                ball.setLinearVelocity(0, 0);
                ball.setAngularVelocity(0);

                homePlayer.setTransform(6.875f, 1.5625f, 0);

                homePlayer.setVelocityXY(0, 0);
                awayPlayer.setVelocityXY(0, 0);
                homeZone.set(125, 12, 182.40001f, 76);
                awayZone.set(182, 287, 76, 76);

                isNewTurn = false;
                isTouchActive=false;
                canPlayCheer=true;

                // On the first away turn only, the hand jumps into the home zone at its centre x
                // and 38 pixels above its bottom.
                if(isFirstTurn){
                    isHomeZoneActive=true;
                    isFirstTurn=false;
                    handPosition.set(homeZone.x + homeZone.width / 2, homeZone.y + 38);


                }

            }

            if (isBallMoving && ((awayPlayer.getVelocity().x >= -0.01f && awayPlayer.getVelocity().x <= 0.01f)
                    &&
                    (awayPlayer.getVelocity().y >= -0.01f && awayPlayer.getVelocity().y <= 0.01f))) {

                isHomeTurn = !isHomeTurn;
                isBallMoving=false;
                isNewTurn=true;


                if(!awayGoalCelebration)
                {scoreTracker.addAwayResult(0);
                }else {
                    scoreTracker.addAwayResult(1);
                    ++ awayPlayer.team.goals;
                    ++awayKicksScored;
                    awayGoalCelebration=false;
                    homeGoalCelebration=false;
                 }
                --awayKicksLeft;
            }
            if (awayPlayer.getVelocity().x < -0.01f || awayPlayer.getVelocity().x > 0.01f
                    ||
                    awayPlayer.getVelocity().y < -0.01f || awayPlayer.getVelocity().y > 0.01f) {

                isBallMoving=true;
            }


        }


            // the shootout ends when one side can no longer catch up
            if (homeKicksScored + homeKicksLeft < awayKicksScored || awayKicksScored + awayKicksLeft < homeKicksScored) {
                // E.g. away has 4 scored and home has 1 scored with 2 left: 1 + 2 = 3 < 4, so the
                // shootout ends.
                isPenaltyKick = false;
                isMatchOver=true;


            } else if (homeKicksLeft == 0 && awayKicksLeft == 0) {
                // sudden death: one more kick each, the board keeps five results
                isShootoutOver = true;
                // The highlight on the board marks sudden death; trimming index 5 removes each
                // side's sixth entry.
                scoreTracker.highlighted = true;
               if(scoreTracker.awayResults.size()==6&&scoreTracker.homeResults.size()==6){
                   scoreTracker.homeResults.remove(5);
                   scoreTracker.awayResults.remove(5);
               }

               }
         // This runs in the same call that set the flag, so each sudden-death round gives both
         // sides exactly one more kick and the flag never carries over to another frame.
         if(isShootoutOver){
             ++homeKicksLeft;
             ++awayKicksLeft;
             isShootoutOver=false;
         }

        // Runs every frame of the shootout, so a ball reaching a net is caught while the shooter
        // is still moving.
        playGoalCheer();



        Rectangle zone = this.awayZone;
        if (isHomeZoneActive) {
            zone = this.homeZone;
        }

        // the hand hint slides back and forth inside the active zone
        if (zone != null && handRegion != null) {
            // The hand runs along the away zone's bottom edge, or 48 pixels above the home zone's
            // bottom; e.g. the home zone at y 12 puts it at 60.
            float yOffset = zone.y + 38 + 10;
           float yPosition = isAwayZoneActive ?  zone.y : yOffset ;


            if (isMovingRight) {
                handPosition.set(handPosition.x + 1, yPosition);
            }

            if (isMovingLeft) {
                handPosition.set(handPosition.x - 1, yPosition);
            }
            // It bounces between the zone's left edge and the point where the hand region would
            // pass the right edge.
            if (handPosition.x < zone.x) {
                isMovingRight = true;
                isMovingLeft = false;
            } else if (handPosition.x > zone.x + zone.width - handRegion.getRegionWidth()) {
                isMovingRight = false;
                isMovingLeft = true;
            }
        }


    }


    /**
     * Pausing stops the clock, goal handling and physics steps in updateMatch, which refreshes the
     * dialog's coins each frame while paused.
     */
    public void showPauseMenu() {
        isPaused = true;
        pauseButton.setVisible(false);
        pauseDialog.show(stage);
    }
    /**
     * Clearing isMatchOver lets updateMatch run again, now routed to updatePenaltyRound because
     * initPenaltyMode sets isPenaltyMode.
     */
    public void startPenaltyShootout() {
        this.pauseButton.setVisible(true);
        if(game.prefs.getBoolean("music.enabled",true)){
            Music gameMusic = game.assets.get("audio/game-music.mp3", Music.class);
            gameMusic.stop();
        }
        // The shoot-out starts through initPenaltyMode, and isMatchOver is cleared.
        this.initPenaltyMode();

        this.isPaused = false;
        this.isMatchOver = false;
    }
   /**
    * Undoes showPauseMenu and stops the game music that the pause button started.
    */
   public void resumeGame() {
         isPaused = false;
       this.pauseButton.setVisible(true);
       if(game.prefs.getBoolean("music.enabled",true)){
           Music gameMusic = game.assets.get("audio/game-music.mp3", Music.class);
           gameMusic.stop();
       }

    }


    /**
     * Keys carry the league index. isCompleted is the inverse of isPenaltyKick, so a draw headed
     * for penalties is saved as not completed.
     */
    public void saveMatchState(Preferences2 pref) {
           int liga = pref.getInteger("liga");
           pref.putTeam("teamSelected" + liga, homePlayer.team);
           pref.putTeam("team_2" + liga, awayPlayer.team);
           pref.putInteger("modeTable" + liga, 2);
               boolean isCompleted = !isPenaltyKick;
               // On the home leg of a two-legged tie the score is stored for loadMatchSettings to
               // read back on the away leg.
               if (isLibertadores && !isAwayLibertadores) {
                   pref.putInteger("lastScoreTeam1Libertadores" + liga, homePlayer.team.goals);
                   pref.putInteger("lastScoreTeam2Libertadores" + liga, awayPlayer.team.goals);
               }

               if (isSudamericana && !isAwaySudamericana) {
                   pref.putInteger("lastScoreTeam1Sudamericana" + liga, homePlayer.team.goals);
                   pref.putInteger("lastScoreTeam2Sudamericana" + liga, awayPlayer.team.goals);
               }

               pref.putBoolean("isMatchCompleted" + liga, isCompleted);

    }

    @Override
    public void onAction() {
        // State 2 leaves the match: the crowd and the chant stop and the game music returns. When
        // an interstitial is ready, the screen change waits in updateMatch until the ad finishes.
        if(state==2){



            game.assets.get("audio/stadium-crowd.mp3",Music.class).stop();
            if(game.prefs.getBoolean("music.enabled",true)){
                game.assets.get("audio/game-music.mp3",Music.class).play();
            }
            if(currentMusicStream!=null){
                currentMusicStream.stop();


            }

            if (game.ads.isInterstitialLoaded()) {
                hasAdPending = true;

                game.ads.showInterstitialAd(2000);
            }else {

                goToResultScreen();
            }
        } else  if(state==6) {
            if (game.ads.isRewardedLoaded()) {
                game.ads.showRewardedAd();

            } else if (game.ads.isRewardedInterstitialLoaded()) {
                game.ads.showRewardedInterstitialAd();

            }else{
                endMatchDialog.showBackground();
                new ConfirmDialog("Anuncio de v\u00eddeo",
                        "Por favor, compruebe su\nconexi\u00f3n a Internet\n" +
                                "\u00a1e intenta de nuevo!",
                        true, endMatchDialog).show(stage);
            }
        }else if(state==1){
            // State 1 tries a rewarded ad before a rewarded interstitial; state 0 below tries them
            // in the other order.
            if (game.ads.isRewardedLoaded()) {
                game.ads.showRewardedAd();

            } else if (game.ads.isRewardedInterstitialLoaded()) {
                game.ads.showRewardedInterstitialAd();

            }else{
                // With no ad loaded, the connection notice opens over the end dialog if the match
                // is over, or else over the pause dialog if paused; the return keeps both from
                // opening.
                if (isMatchOver&&endMatchDialog!=null) {
                    endMatchDialog.showBackground();
                    new ConfirmDialog("Anuncio de v\u00eddeo",
                            "Por favor, compruebe su\nconexi\u00f3n a Internet\n" +
                                    "\u00a1e intenta de nuevo!",
                            true, endMatchDialog).show(stage);
                    return;
                }
                if (isPaused && pauseDialog!=null) {
                    pauseDialog.showBackground();
                    new ConfirmDialog("Anuncio de v\u00eddeo",
                            "Por favor, compruebe su\nconexi\u00f3n a Internet\n" +
                                    "\u00a1e intenta de nuevo!",
                            true, pauseDialog).show(stage);

                }
            }
        } else if(state==0){
            if ( game.ads.isRewardedInterstitialLoaded()) {
                game.ads.showRewardedInterstitialAd();

            }else  if (game.ads.isRewardedLoaded()) {
                game.ads.showRewardedAd();

            }else{

                if (isMatchOver&&endMatchDialog!=null) {
                    endMatchDialog.showBackground();
                    new ConfirmDialog("Anuncio de v\u00eddeo",
                            "Por favor, compruebe su\nconexi\u00f3n a Internet\n" +
                                    "\u00a1e intenta de nuevo!",
                            true, endMatchDialog).show(stage);
                    return;
                }
                if (isPaused && pauseDialog!=null) {
                    pauseDialog.showBackground();
                    new ConfirmDialog("Anuncio de v\u00eddeo",
                            "Por favor, compruebe su\nconexi\u00f3n a Internet\n" +
                                    "\u00a1e intenta de nuevo!",
                            true, pauseDialog).show(stage);

                }
            }
        }

    }

    public void updateMatch(float delta) {
        // leave for the result screen once the interstitial has closed
        if (hasAdPending && game.ads.isAdFinished()) {
            hasAdPending = false;
            goToResultScreen();
        }



        // Each of these dialogs is refreshed every frame while it may be on screen.
        if (isPaused) {
            pauseDialog.updateCoins(game);
        }
        if (isMatchOver&&endMatchDialog!=null) {
            endMatchDialog.refresh(game);
        }

        if (isPenaltyMode) {
        updatePenaltyRound();
        }else{

         // Half time triggers on the exact tick matchTime/2, e.g. 75 of 150. The touch that
         // restarts play adds one tick, so it is not triggered twice.
         if (elapsedTicks == matchTime / 2)
         {
           // matchTime / 2 is integer division, e.g. 90 seconds gives half time at tick 45.
           isHalfTime = true;
         }

         else if (elapsedTicks > matchTime) {
             // With golden goal, the clock is held at matchTime and play continues. The checks
             // below repeat every tick until the scores differ.
             if (endMatchMode.equals("goldGoal")) {
                 // Holding the clock at matchTime means the end checks run again only when the
                 // next tick pushes it past matchTime.
                 elapsedTicks = matchTime;
             }
             // homePlayer.playMode selects the end rule; for a value other than Tour or Friendly
             // this switch never ends the match.
             switch (homePlayer.playMode) {
                 case "Tour":


                     // In these cup matches a draw ends play only in PK mode, with penalties to
                     // follow; in other modes play goes on.
                     if(isSpecialCompetition()){
                         if(homePlayer.team.goals ==awayPlayer.team.goals)
                         {
                             if(endMatchMode.equals("PK")){
                                 isPenaltyKick=true;
                                 isMatchOver = true;
                                 }


                         }else{
                             isMatchOver = true;
                             isPenaltyKick=false;
                            }

                     }else if(isAwayCompetition()&&(homePlayer.team.isHome)){
                         // Second leg played at home: this match fills the home-leg fields and the
                         // stored scores fill the away-leg fields. E.g. 1-0 now with stored 2 and
                         // 1 gives team1 home 1 away 2 and team2 away 0 home 1, totals 3 against
                         // 1, so team1 goes through.
                         homePlayer.team.secondLegAgainst =homePlayer.team.homeLegGoals= homePlayer.team.goals;
                         awayPlayer.team.firstLegAgainst = awayPlayer.team.awayLegGoals= awayPlayer.team.goals;

                         homePlayer.team.firstLegAgainst = homePlayer.team.awayLegGoals= lastScoreTeam1;
                         awayPlayer.team.secondLegAgainst = awayPlayer.team.homeLegGoals= lastScoreTeam2;

                         Team winner = pickWinner(homePlayer.team, awayPlayer.team);
                         if (winner.code.equals("")) {
                             if(endMatchMode.equals("PK")){isPenaltyKick=true;
                             isMatchOver = true;
                             }
                         } else {
                             isPenaltyKick = false;
                             isMatchOver = true;
                         }
                     }else if(isAwayCompetition()){
                         // Here the roles are swapped: this match fills the away-leg fields and
                         // the stored scores fill the home-leg fields.
                         homePlayer.team.firstLegAgainst = homePlayer.team.awayLegGoals= homePlayer.team.goals;
                         awayPlayer.team.secondLegAgainst = awayPlayer.team.homeLegGoals= awayPlayer.team.goals;

                         homePlayer.team.secondLegAgainst = homePlayer.team.homeLegGoals= lastScoreTeam1;
                         awayPlayer.team.firstLegAgainst = awayPlayer.team.awayLegGoals= lastScoreTeam2;

                         Team winner = pickWinner(homePlayer.team, awayPlayer.team);
                         if (winner.code.equals("")) {
                             if(endMatchMode.equals("PK")){isPenaltyKick=true;
                                 isMatchOver = true;}
                         } else {
                             isPenaltyKick = false;
                             isMatchOver = true;
                         }
                     }else {
                         // Ordinary league matches always end at full time, draws included.
                         isPenaltyKick=false;isMatchOver = true;
                     }

                     break;

                 case "Friendly":

                      // Friendly draws end play in normal and PK modes; in any other mode, such as
                      // goldGoal, play continues until the scores differ.
                      if(homePlayer.team.goals ==awayPlayer.team.goals)
                      {
                          if(endMatchMode.equals("normal")){isMatchOver = true;
                          }
                        else if(endMatchMode.equals("PK")){
                              isMatchOver = true;
                              isPenaltyKick=true;
                         }

                      }  else{
                          isMatchOver = true;
                          isPenaltyKick=false;
                      }
                    break;


             }




         }

            // staying too long in one half earns a yellow card, the second one a red card
            if (homeSideTime > 13&&!game.prefs.getBoolean("isRemoveCardsUnlocked",false)) {


           // More than 13 means the 14th straight second in one half. The unlock preference spares
           // only the home side, and the counter restarts after each card.
           if(game.prefs.getBoolean("sound.enabled",true)) {game.assets.get("audio/referee-whistle.wav", Sound.class).play();}
                homeSideTime = 0;
                if (homeYellowCard) {
                    homeRedCard = true;
                    homeYellowCard = false;

                    isMatchOver = true;
                } else {homeYellowCard = true; }
            }
            // The away side gets the same two-step card, with no unlock check.
            if (awaySideTime > 13) {

            if(game.prefs.getBoolean("sound.enabled",true)){    game.assets.get("audio/referee-whistle.wav", Sound.class).play();}
                awaySideTime = 0;
                if (awayYellowCard) {
                    awayYellowCard = false;
                    awayRedCard = true;

                    isMatchOver = true;
                } else {awayYellowCard = true;}
            }

            // A red card puts the opponent three goals ahead, e.g. 2-1 with a home red becomes
            // 2-5.
            if (homeRedCard&&!isCardAdjusted) {
                awayPlayer.team.goals = (homePlayer.team.goals + 3);
                isCardAdjusted=true;
            }
            if (awayRedCard&&!isCardAdjusted) {
                homePlayer.team.goals = (awayPlayer.team.goals + 3);
                isCardAdjusted=true;
            }





            // The clock runs after the checks above, so a limit crossed on this frame is handled
            // on the next one.
            tickTime();

            if (!isPaused && !isMatchOver&&!isHalfTime)
            {
                handleGoal();


                // The computer opponent pauses its updates while a home goal is being celebrated.
                if (awayPlayer instanceof OpponentAi && !homeGoalCelebration) {
                    ((OpponentAi) awayPlayer).update(ball);
                }


            }
         }



        // Stoppage sequence in frames: whistle at 1 and 30, result step at 60, interstitial at 300
        // when one was ready, counter held at 400.
        if(isMatchOver||isHalfTime) {
            if(pauseFrames==1||pauseFrames==30){
                pauseButton.setVisible(false);
                if (game.prefs.getBoolean("sound.enabled", true)) {
                    game.assets.get("audio/referee-whistle.wav", Sound.class).play();

                }
            }
            if(pauseFrames<400){pauseFrames++;}
            if(pauseFrames==60) {




                // A ready interstitial defers the dialog to the ad path below, and meanwhile the
                // loading message is drawn.
                if (game.ads.isInterstitialLoaded()) {

                   isResultPending = true;


                }else
                {

                    if (isMatchOver) {

                        // A win is counted only when the opponent is not a second human, no
                        // shootout kick is in motion, and the home side leads.
                        if (!matchWinRecorded && !this.component.equals("player2")
                                && !isBallMoving) {
                            if (homePlayer.team.goals > awayPlayer.team.goals) {
                                matchWinRecorded = true;
                                int matchWins = game.prefs.getInteger("matchWins");
                                ++matchWins;
                                game.prefs.putInteger("matchWins", matchWins);
                            }

                        }



                        endMatchDialog = new RewardDialog(
                                this,
                                homePlayer.team,awayPlayer.team,
                                component,
                                isPenaltyKick,
                                isLeagueMode
                        );
                        endMatchDialog.show(stage);
                        pauseDialog.hide();
                    } else if (isHalfTime) {
                        showHalfTimeMessage();
                    }

                }

            }
            // Interstitial path: once the ad shown at frame 300 finishes, it runs the same win
            // check and dialog as frame 60, or the half-time message.
            if (game.ads.isAdFinished() && isPendingAds) {

                if (isMatchOver) {
                    // the win is counted here as on the path without an interstitial
                    if (!matchWinRecorded && !this.component.equals("player2") && !isBallMoving
                            && homePlayer.team.goals > awayPlayer.team.goals) {
                        matchWinRecorded = true;
                        game.prefs.putInteger("matchWins", game.prefs.getInteger("matchWins") + 1);
                    }
                    endMatchDialog = new RewardDialog(
                            this,
                            homePlayer.team,awayPlayer.team,
                            component,
                            isPenaltyKick,
                            isLeagueMode
                    );
                    hideBackground();
                    endMatchDialog.show(stage);
                    pauseDialog.hide();
                } else if (isHalfTime) {
                    showHalfTimeMessage();
                }

                isPendingAds = false;
            }

        }
        // Frame 300 is reached only because the counter keeps rising to 400 while stopped.
        if(pauseFrames==300&& isResultPending){
            isResultPending=false;
            game.ads.showInterstitialAd(2000);
            isPendingAds=true;
        }




        // Physics keeps running for the first 59 stoppage frames, so the ball can roll on briefly
        // before the world freezes; 6 and 2 are Box2D's velocity and position iterations.
        if (!isPaused && pauseFrames<60){
            world.step(delta, 6, 2);
            world.clearForces();
        }
        // Any running frame resets the stoppage counter, so the next stoppage starts again from
        // frame 0.
        if (!isPaused&&   !isMatchOver&&!isHalfTime) {
            pauseFrames=0;
        }
        }




    @Override
    public void dispose() {
        super.dispose();
        // Disposing the world frees every body and joint in it, so no sprite body may be used
        // after this.
        world.dispose();
        shader.dispose();
        southGoal.dispose();
        northGoal.dispose();

        // The chant is the asset manager's, which the next match with this team plays again.
        if (currentMusicStream != null) {
            currentMusicStream.stop();
        }
    }






   @Override
    void update(float delta) {
        // Logic first, then drawing in layers: pitch and board, the night light under the players,
        // then players and ball, and the day light over them.
        updateMatch(delta);
        game.batch.begin();
        if (pitchRegion != null) {
            game.batch.draw(pitchRegion, 0, 0);
        }
        scoreTracker.render(game.batch);



        if(timeName.equals("night")) {game.batch.draw(lightRegion, 0,0);}

        homePlayer.draw(game.batch);
        ball.draw(game.batch);
        awayPlayer.draw(game.batch);
        if(timeName.equals("day")&&lightRegion!=null) {game.batch.draw(lightRegion, 0,0);}

        // Card icons are drawn 20 pixels up and to the right of the player's position in pixels.
        if (homeYellowCard) {
            game.batch.draw(yellowCardRegion, homePlayer.getPosition().x * 32f + 20, homePlayer.getPosition().y * 32f + 20);
        }if (homeRedCard) {
            game.batch.draw(redCardRegion, homePlayer.getPosition().x * 32f + 20, homePlayer.getPosition().y * 32f + 20);
        } if (awayYellowCard) {
            game.batch.draw(yellowCardRegion, awayPlayer.getPosition().x * 32f + 20, awayPlayer.getPosition().y * 32f + 20);
        } if (awayRedCard) {
            game.batch.draw(redCardRegion, awayPlayer.getPosition().x * 32f + 20, awayPlayer.getPosition().y * 32f + 20);
        }

       // The batch is ended so the nets can be drawn with the custom shader, whose projection is
       // the camera matrix scaled by 32; the crossbars are then drawn over them in a new batch
       // pass.
       game.batch.end();
       shader.begin();
       shader.setUniformMatrix("u_projTrans", game.camera.combined.scl(32f));
       shader.setUniformi("u_texture", 0);
       southGoal.render(shader);
       northGoal.render(shader);
       shader.end();
       game.batch.begin();
       northGoal.drawBarre(game.batch);
       southGoal.drawBarre(game.batch);

        // hand hint with a shrinking tap marker inside the active zone
        if (handRegion != null&&!isHandHidden) {
            if ((awayZone.contains(handPosition) && isAwayZoneActive) || (isHomeZoneActive && homeZone.contains(handPosition))) {
                // The hint shows only in the outer thirds of the 782-pixel height (below 260.67 or
                // above 521.33), where the goal-mouth zones lie.
                if (handPosition.y > 521.3333f||handPosition.y < 260.66666f) {
                    // The (26 − size) / 2 offsets keep the shrinking marker centred on a 26-pixel
                    // square under the hand.
                    game.batch.draw(zoneRegion, handPosition.x + (26 - zoneWidth) / 2f, handPosition.y + handRegion.getRegionHeight() - zoneRegion.getRegionHeight() / 1.8f + (26 - zoneHeight) / 2f - 20, zoneWidth, zoneHeight);
                    game.batch.draw(handRegion, handPosition.x, handPosition.y-15);
                }





            }
            // The marker shrinks 1 pixel per frame and restarts at 26 once both sides are below 2.
            if (zoneWidth < 2 && zoneHeight < 2) {
                zoneWidth = 26;
                zoneHeight = 26;
            } else {
                zoneWidth = zoneWidth - 1;
                zoneHeight = zoneHeight - 1;
            }

        }





        // The pause button is drawn by hand, and only while play is running after the first touch.
        if (!isPaused&&   !isMatchOver&&   isStarted&&!isHalfTime ) {
            pauseButton.draw(game.batch, 1);
        }
        if(timeName.equals("day")) {game.batch.draw(lightRegion, 0,0);}
        game.batch.end();
        if(isResultPending){   showLoadingMessage();}
    }

    @Override
    public void show() {


        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage comes first, so the pause button and the dialogs get touches before the pitch
        // handler.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new InputProcessor() {

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {

                if (!isStarted) {
                    // first touch hides the start message
                    isStarted = true;
                    pauseButton.setVisible(true);
                    root.removeActor(messageLabel);
                    root.setVisible(false);

                    isPaused = false;
                }
                if(isHalfTime){
                    // touch after half time restarts play from the centre
                    isHalfTime = false;
                    pauseButton.setVisible(true);
                    root.removeActor(messageLabel);
                    root.setVisible(false);
                    homePlayer.setTransform(6.875f, 4.8875f, 0);
                    awayPlayer.setTransform(6.875f, 20.364582f, 0);
                    ball.setTransform(6.875f, 12.21875f, 0);
                    ball.setLinearVelocity(0, 0);
                    ball.setAngularVelocity(0);
                    // The kick-off after half time sends the ball up or down at 2 m/s with equal
                    // chance.
                    if(MathUtils.random(0,1)==0){
                        ball.setLinearVelocity(0,2);
                    }else{ball.setLinearVelocity(0,-2);}

                    isPaused = false;
                    pauseFrames=0;
                    elapsedTicks ++;
                }

                // In normal play both human sprites see every touch. homePlayer is always built as
                // a LowerHalfPlayerSprite, so the cast holds.
                if (!isPenaltyMode) {
                    ((LowerHalfPlayerSprite) homePlayer).touchDown(screenX, screenY, pointer, button);
                    if (awayPlayer instanceof UpperHalfPlayerSprite) {
                        ((UpperHalfPlayerSprite) awayPlayer).touchDown(screenX, screenY, pointer, button);
                    }
                } else {
                    if (!isTouchActive) {
                        // Screen coordinates are unprojected through the viewport into the same
                        // pixel space as the zones before the zone test.
                        touchPoint = game.viewport.unproject(new Vector2(screenX, screenY));
                        if ((homeZone.contains(touchPoint) && isHomeZoneActive) || (awayZone.contains(touchPoint) && isAwayZoneActive)) {
                            isTouchActive = true;
                        } else {
                            touchPoint = null;
                        }

                    } else {
                        touchPoint = null;
                    }
                }

                return true;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {

                if (!isPenaltyMode) {

                    ((LowerHalfPlayerSprite) homePlayer).touchUp(screenX, screenY, pointer, button);
                    if (awayPlayer instanceof UpperHalfPlayerSprite) {
                        ((UpperHalfPlayerSprite) awayPlayer).touchUp(screenX, screenY, pointer, button);
                    }
                } else {
                    // A press that missed the active zone, or came while another was active,
                    // leaves nothing to release.
                    if (touchPoint == null) return true;

                    if (((homeZone.contains(touchPoint) && isHomeZoneActive) || (awayZone.contains(touchPoint) && isAwayZoneActive))) {
                        if (isHomeTurn) {

                            // the shot goes left, straight or right depending on where the zone was touched
                            float midX = touchPoint.x;
                            float shiftX=80;
                            float wallX = midX-shiftX;

                            // A touch x between 209.52 and 231.58 shoots straight; further right
                            // aims 80 pixels right and further left 80 pixels left. E.g. x 240
                            // aims at 320 on y 65.17, far below the shooter, which
                            // dragPlayerToZone clamps to the home zone border.
                            if (touchPoint.x < 231.57895f && touchPoint.x > 209.52382f) {
                                wallX = midX;
                            }
                            else if (touchPoint.x > 209.52382f) {
                                wallX = midX+shiftX;
                            }

                            Vector2 wallTouchPoint = new Vector2(wallX , 65.166664f);

                            dragPlayerToZone(homePlayer, wallTouchPoint, homeZone);
                            kickPlayer(homePlayer);
                               // the keeper picks a random side
                               kickDirection = MathUtils.random(1, 3);
                                   if (kickDirection == 1) {
                                       // Keeper targets are 38 pixels inside either end of the
                                       // away zone, or 220, the centre.
                                       movePlayerAlongX(awayPlayer, new Vector2(awayZone.x + 38, 0));
                                   } else if (kickDirection == 2) {
                                       movePlayerAlongX(awayPlayer, new Vector2(220f, 0));
                                   } else {
                                       movePlayerAlongX(awayPlayer, new Vector2(awayZone.x + awayZone.width - 38, 0));
                                   }

                            } else {
                            // the away shooter picks a random side
                            kickDirection = MathUtils.random(1,3);
                            if (kickDirection == 1) {
                                // The aim lies on the away zone's top edge (y 363), 19 or 20
                                // pixels in from a side or at 220. With the shooter at 325 this
                                // makes kickVector point down toward the south goal.
                                dragPlayerToZone(awayPlayer, new Vector2(awayZone.x + MathUtils.random(19, 20), awayZone.y + awayZone.height), awayZone);
                            } else if (kickDirection == 2) {
                                dragPlayerToZone(awayPlayer, new Vector2(220f, awayZone.y + awayZone.height), awayZone);
                            } else {
                                dragPlayerToZone(awayPlayer, new Vector2(awayZone.x + awayZone.width - MathUtils.random(19, 20), awayZone.y + awayZone.height), awayZone);
                            }

                            kickPlayer(awayPlayer);
                               // The home keeper heads for the touched x.
                               movePlayerAlongX(homePlayer, touchPoint);
                            isHandHidden=true;
                            }
                            // Marks the kick as started and hands touches to the other zone for
                            // the next turn.
                            isBallMoving = true;
                            isAwayZoneActive = !isAwayZoneActive;
                            isHomeZoneActive = !isHomeZoneActive;
                        } else {
                            // A press point outside the active zone at release skips the kick and
                            // hands the turn to the away side.
                            isBallMoving = false;
                            isHomeTurn = false;
                        }


                    isTouchActive = false;
                }
                return true;

            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                if (!isPenaltyMode) {
                    ((LowerHalfPlayerSprite) homePlayer).touchDragged(screenX, screenY, pointer);
                    if (awayPlayer instanceof UpperHalfPlayerSprite) {
                        ((UpperHalfPlayerSprite) awayPlayer).touchDragged(screenX, screenY, pointer);
                    }
                }
                return true;
            }


            @Override
            public boolean keyDown(int keycode) {

                // The back key, which is caught, opens the pause menu.
                if (keycode == Input.Keys.BACK && Gdx.input.isCatchBackKey()) {



                    showPauseMenu();
                }
                // Returning false even for the back key leaves the event unmarked for the
                // multiplexer.
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        });
        Gdx.input.setInputProcessor(multiplexer);
        // Catching the back key is what lets keyDown's isCatchBackKey check pass.
        Gdx.input.setCatchBackKey(true);



        // The menu music stops when the match screen is shown.
        game.assets.get("audio/game-music.mp3", Music.class).stop();
    }
    /**
     * True on the away leg of either two-legged cup, where updateMatch compares aggregate scores.
     */
    private boolean isAwayCompetition() {
        return (isLibertadores && isAwayLibertadores) || (isSudamericana && isAwaySudamericana);
    }
    /**
     * Matches whose draws go straight to penalties without an aggregate: the Libertadores at round
     * 18, the Sudamericana at round 14, and the four single-match competitions.
     */
    private boolean isSpecialCompetition() {
        return (isLibertadores && roundLibertadores == 18) ||
                (isSudamericana && roundSudamericana == 14) ||
                 isWorldCupMatch || isSuperCopa || isCopa || isRecopaMatch;
    }




}
