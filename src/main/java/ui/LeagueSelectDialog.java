package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import core.GameApp;
import app.screens.FadeTransition;
import app.screens.LeagueSetupScreen;
import app.screens.MenuScreen;
import app.screens.TeamSetupScreen;
import buttons.BackButton;
import buttons.MenuButton2;

/**
 * LeagueSelectDialog is the type used to prompt the user to choose which league he wants to play.
 */
public class LeagueSelectDialog extends MenuScreen {
    /**
     * Dialog
     */
    private Dialog dialog;

    /**
     * selected league
     */
    private LockableIconTable selectedLeague;

    /**
     * Label showing the selected league's name
     */
    private Label leagueLabel;

    /**
     * Constructor
     *
     * @param  screen the screen that opened this dialog
     */
    public LeagueSelectDialog(MenuScreen screen) {
        super(screen.game);

        build(screen);
    }

    private void build(final MenuScreen menu) {
      // This dialog reuses the opener's stage, so ConfirmDialogs opened from onAction appear on
      // that same stage.
      this.stage = menu.stage;

      background = new Image(game.atlas.findRegion("Black-Rectangle"));

      Window.WindowStyle windowStyle = new Window.WindowStyle();
      windowStyle.background = new TextureRegionDrawable(game.atlas.findRegion("largeWindow"));
      windowStyle.titleFont = game.titleFont;

      // 'NEW LEAGUE' dialog with a title
      String modeTitle = ((menu instanceof MatchModeDialog) ? "PARTIDO" : "NUEVA LIGA");
      // The penalties flag takes priority over both the match and the league title.
      String title = (game.prefs.getBoolean("playPenalties", false)) ? "PENALES" : modeTitle;
      this.dialog = new Dialog(title, windowStyle);
      this.dialog.getTitleTable().padTop(20).padBottom(-50).padLeft(20);
      this.dialog.row();

      // this is its back button
      final BackButton back = new BackButton();
      this.dialog.add(back).right().padTop(-80).top().padRight(3);
      this.dialog.row();

      // create a table to assign an image and the table to play
      Table selectTable = new Table();
      selectTable.setBackground(new TextureRegionDrawable(game.atlas.findRegion("selectLeagueTable")));
      this.dialog.add(selectTable).width(253);
      // empty spacer row above the league list
      selectTable.add().height(39);
      selectTable.row();

      Table leagueList = new Table();
      ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
      style.vScrollKnob = new NinePatchDrawable(new NinePatch(game.atlas.findRegion("scrollBarre")));

      ScrollPane scrollPane = new ScrollPane(leagueList, style);
      scrollPane.setScrollbarsVisible(true);
      scrollPane.setScrollBarPositions(false, false);
      // Only horizontal scrolling is enabled; the league icons sit in one row.
      scrollPane.setScrollingDisabled(false, true);
      selectTable.add(scrollPane).height(64).padTop(10).padBottom(10);

      // array for the league name that we want to play with
      String[] leagueKeys = new String[] { "ligaArgentina", "ligaColombiana", "ligaUruguayo", "ligaChilena", "ligaPeruana", "ligaParaguayo" };
      // array for the league names to display
      String[] leagueNames = new String[] { "Liga Argentina", "Liga Colombiana", "Liga Uruguayo", "Liga Chilena", "Liga Peruana", "Liga Paraguayo" };
      // array to check if the league is locked or not
      boolean[] locked = new boolean[] {
          false,
          !game.prefs.getBoolean("isLigaColombianaUnlocked", false),
          !game.prefs.getBoolean("isLigaUruguayoUnlocked", false),
          !game.prefs.getBoolean("isLigaChilenaUnlocked", false),
          !game.prefs.getBoolean("isLigaPeruanaUnlocked", false),
          !game.prefs.getBoolean("isLigaParaguayoUnlocked", false)
      };

      // Entries of tables, leagueKeys, leagueNames and locked match by index, so all four need
      // the same length.
      final LockableIconTable[] tables = new LockableIconTable[6];
      for (int i = 0; i < leagueKeys.length; i++) {
          tables[i] = new LockableIconTable(game, leagueKeys[i], leagueNames[i], locked[i]);
          tables[i].add(new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("noSelectLeague"))));

          final int finalI = i; // for the listener below

          tables[i].addListener(new EventListener() {
              @Override
              public boolean handle(Event event) {
                  if (event.toString().equals("touchDown")) {
                      tables[finalI].reset();
                      tables[finalI].add(new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("selectLeague"))));
                      selectedLeague = tables[finalI];
                      // leagueLabel is assigned after this loop, but it is only used inside a
                      // touch, and touches arrive after build finishes.
                      leagueLabel.setText(selectedLeague.label);

                      for (int j = 0; j < tables.length; j++)
                          if (j != finalI) {
                              tables[j].reset();
                              tables[j].add(new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("noSelectLeague"))));
                          }

                      // Returning true marks touch-down as handled, so the table also receives the
                      // matching touchUp.
                      return true;
                  }

                  return false;
              }
          });
          leagueList.add(tables[i]);
      }

      // The first league starts selected; its label is the one used to build leagueLabel.
      tables[0].reset();
      tables[0].add(new ImageButton(new TextureRegionDrawable(game.atlas.findRegion("selectLeague"))));
      selectedLeague = tables[0];
      leagueLabel = new Label(selectedLeague.label, new Label.LabelStyle(game.labelFont, Color.WHITE));
      selectTable.row();
      selectTable.add(leagueLabel).height(42).padBottom(-10);
      selectTable.row();

      // a play button
      MenuButton2 selectButton = new MenuButton2("SELECCIONA LA LIGA", game.mediumFont, Color.WHITE, "medium");
      // add it to the table on the last row
      selectTable.add(selectButton).padBottom(13).padTop(10);

      // button of 'BackButton' navigates to the menu
      back.addTouchListener(new InputListener() {
          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
              if (game.prefs.getBoolean("sound.enabled", true))
                  game.assets.get("audio/backButton.wav", Sound.class).play();

              menu.hideBackground();
              hide();
              return super.touchDown(event, x, y, pointer, button);
          }
      });

      // button of 'SeleccionaLaLiga' navigates to the chose team
      selectButton.addTouchListener(new InputListener() {
          @Override
          public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
              if (game.prefs.getBoolean("sound.enabled", true))
                  game.assets.get("audio/nextButton.wav", Sound.class).play();

              // store the selected league in prefs
              game.prefs.putString("leagueSelected", selectedLeague.iconName);

              // Navigation happens only when the selected league is unlocked. The league
              // key is saved before this check whatever its result.
              if (selectedLeague.unlocked) {
                  if (game.prefs.getString("playMode").equals("Friendly"))
                      game.setScreen(new FadeTransition(game.getScreen(), new TeamSetupScreen(game)));
                  else
                      game.setScreen(new FadeTransition(game.getScreen(), new LeagueSetupScreen(game)));
              } else {
                  // A locked league is offered for a video: SÍ runs onAction (state 7), and after
                  // the reward MainMenuScreen's processPending (case 7) starts the saved league.
                  state = 7;
                  showBackground();
                  new ConfirmDialog("Anuncio de Video", "Mire un anuncio de video para\njugar esta liga.", false, LeagueSelectDialog.this).show(stage);
              }
              return super.touchDown(event, x, y, pointer, button);
          }
      });
    }

    @Override
    public void onAction() {
      // Only state 7 does anything here. A loaded video ad is shown; otherwise one is loaded, or
      // without a network connection the user is told to check it.
      if (state == 7) {
        GameApp game = (GameApp) Gdx.app.getApplicationListener();
        if (game.ads.isRewardedLoaded()) {
          game.ads.showRewardedAd();
        }
        else {
          if (game.ads.isNetworkAvailable()) {
            game.ads.loadRewardedAd(); // try to load the ad
          } else {
            showBackground();
            new ConfirmDialog("Anuncio de vídeo", "Por favor, compruebe su\nconexión a Internet\n¡e intenta de nuevo!", true, this).show(stage);
          }
        }
      }
    }

    @Override
    public void showBackground() {
        dialog.addActor(background);
    }

    @Override
    public void hideBackground() {
        dialog.removeActor(background);
    }

    public void hide() { dialog.hide(); }

    public void show(Stage stage) { dialog.show(stage); }
}
