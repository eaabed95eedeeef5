package ui;

import com.belmerio.airsuperliga.sprites.Team;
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
import com.badlogic.gdx.utils.Align;

import java.text.SimpleDateFormat;
import java.util.Date;

import core.GameApp;
import app.screens.FadeTransition;
import app.screens.LeagueScreen;
import app.screens.LeagueSetupScreen;
import app.screens.MenuScreen;
import app.screens.StageScreen;
import buttons.MenuButton2;

/**
 * LoadSaveDialog is the type used to load/save a team in/from internal memory.
 */
public class LoadSaveDialog extends MenuScreen {
    /** index of the selected slot */
    public int selected = 0;

    /** set once a league is being loaded, so repeated taps are ignored */
    private boolean navigating = false;

    /** screen that handles the confirmed action when it is not a delete */
    private final StageScreen actionScreen;

    /**
     * Application listener cast to GameApp; every atlas region, font, pref and sound in this
     * dialog comes from it.
     */
    private final GameApp app;

    /** dialog */
    private final Dialog dialog;

    /** fixed number of slots */
    private final EmptySaveTable[] slots;

    /**
     * Constructor
     * @param  menu the screen that opened this dialog
     * @param  stageScreen the screen that handles the confirmed action
     */
    public LoadSaveDialog(final MenuScreen menu, final StageScreen stageScreen) {
        // The superclass is built from the opener's game, so this dialog shares it rather than
        // creating its own.
        super(menu.game);
        actionScreen    = stageScreen;
        app = (GameApp) Gdx.app.getApplicationListener();

        // Dimming overlay that showBackground adds over the dialog while a confirmation is open,
        // so the slot list reads as inactive.
        background = new Image(app.atlas.findRegion("Black-Rectangle"));
        Window.WindowStyle windowStyle = new Window.WindowStyle();
        windowStyle.background = new TextureRegionDrawable(app.atlas.findRegion("loadSaveWindow"));
        windowStyle.titleFont  = app.titleFont;
        dialog = new Dialog("", windowStyle);

        Table table = new Table();
        table.left().top();
        table.setFillParent(true);
        dialog.add(table);

        ImageButton.ImageButtonStyle deleteBtnStyle = new ImageButton.ImageButtonStyle();
        deleteBtnStyle.down = new TextureRegionDrawable(app.atlas.findRegion("deleteBtn"));
        deleteBtnStyle.up = new TextureRegionDrawable(app.atlas.findRegion("deleteBtn"));
        ImageButton deleteBtn = new ImageButton(deleteBtnStyle); // delete button
        // Negative bottom padding pulls the scroll pane up under the delete button, so the button
        // sits over the list's top edge instead of taking a row of its own.
        table.add(deleteBtn).padBottom(-47f).padTop(3f).padLeft(-160);  // add the delete button
        table.row();

        Table _table = new Table();

        ScrollPane.ScrollPaneStyle style = new ScrollPane.ScrollPaneStyle();
        style.vScrollKnob = new NinePatchDrawable(new NinePatch(app.atlas.findRegion("scrollBarre")));

        ScrollPane scrollPane = new ScrollPane(_table, style);
        scrollPane.setScrollbarsVisible(true);
        scrollPane.setScrollBarPositions(false, false);
        // Only vertical scrolling is enabled; the fifteen slots stack in one column.
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setSize(350, 348);
        table.add(scrollPane).width(350).height(348).colspan(2).center().padTop(82).padRight(8);
        table.row();

        String savePrompt;
        // The opening screen picks the mode: from LeagueSetupScreen the confirm button saves, from
        // anywhere else it loads.
        if (menu instanceof LeagueSetupScreen) savePrompt = "GUARDAR";  // want to save a created team
        else savePrompt = "CARGAR";  // or want to load a previous saved one

        MenuButton2 yesBtn = new MenuButton2(savePrompt, app.buttonFont, Color.WHITE, "load");
        MenuButton2 noBtn  = new MenuButton2("CANCELAR", app.buttonFont, Color.WHITE, "load");
        table.add(noBtn).padRight(50f).padTop(5);
        table.add(yesBtn).padTop(5);

        // Slot i is tied to the preference keys suffixed with i ("teamSelected", "prefDate",
        // "teamsLigaD1", "teamsLigaD2", "modeTable", "team_2"), so the count here must match the
        // 15 used in clearSlots.
        slots = new EmptySaveTable[15];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new EmptySaveTable(app);
            _table.add(slots[i]);
            _table.row().padTop(5);

            final int finalI = i; // for the listener below

            // select the touched slot and unhighlight the others
            slots[i].addListener(new EventListener() {
                @Override
                public boolean handle(Event event) {
                    // Matching on the event's string form picks out touch-down input events only;
                    // every other event passes through untouched.
                    if (event.toString().equals("touchDown")) {
                        slots[finalI].setBackground(new TextureRegionDrawable(app.atlas.findRegion("itemSavedTable2")));
                        selected = finalI;
                        for (int j = 0; j < slots.length; j++)
                            if (j != finalI)
                                slots[j].setBackground(new TextureRegionDrawable(app.atlas.findRegion("itemSavedTable")));
                    }
                    // Returning false leaves the event unhandled, so other listeners on the slot
                    // still receive it.
                    return false;
                }
            });

            Team team = app.prefs.getTeam("teamSelected" + i);
            if (team != null) {
                // A filled slot drops the placeholder content and is rebuilt as flag, name and
                // date; an empty slot keeps the default EmptySaveTable look.
                slots[i].reset(); slots[i].left(); // reset all the table and set it on the left
                Image image = new Image(app.atlas.findRegion(team.code + "Flag"));  // team flag image
                // The flag width follows the region's aspect ratio at a fixed 40 height; a 60x40
                // region, for example, gives ratio 1.5 and a 60 width.
                float ratio = image.getWidth() / image.getHeight();
                slots[i].add(image).height(40).width(40*ratio).padLeft(1).padRight(5);
                slots[i].add().width(5).height(45);
                // league number and saved team name
                Label label = new Label("LIGA " + (i+1) + " - " + team.name,
                        new Label.LabelStyle(app.textFont, Color.WHITE));
                label.setAlignment(Align.left);
                slots[i].add(label).width(130).height(45);
                slots[i].add(new Label("   ", new Label.LabelStyle(app.mediumFont, Color.WHITE)))
                        .width(70).height(45);

                Date date = app.prefs.getDate("prefDate" + i); // we have also the date
                // A team saved without a date still shows its flag and name; only the date and
                // time column is left out.
                if (date != null) {
                    SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm:ss");

                    Table dateTable = new Table();
                    dateTable.add(new Label(formatDate.format(date), new Label.LabelStyle(app.textFont, Color.WHITE)));
                    dateTable.row();
                    dateTable.add(new Label(formatTime.format(date), new Label.LabelStyle(app.textFont, Color.WHITE)));
                    slots[i].add(dateTable).height(45).padRight(-10);
                    slots[i].add(new Label("   ", new Label.LabelStyle(app.textFont, Color.WHITE)))
                            .width(20).height(45);
                }
            }
        }

        // At this point selected is still 0, so the first slot starts highlighted.
        slots[selected].setBackground(new TextureRegionDrawable(app.atlas.findRegion("itemSavedTable2"))); // default: the first item is selected

        // yes button
        yesBtn.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The team is read again at tap time instead of being cached, so a save or delete
                // made since the dialog was built is taken into account.
                Team team = app.prefs.getTeam("teamSelected" + selected);  // get the selected team
                if (menu instanceof LeagueSetupScreen) {
                    // want to save a created team
                    LeagueSetupScreen setup = (LeagueSetupScreen) menu;
                    // An empty slot is written straight away with no confirmation; only
                    // overwriting a used slot asks first.
                    if (team == null) {
                        // just save the current team
                        setup.saveLeague(app.prefs);
                        app.setScreen(new FadeTransition(setup, new LeagueScreen(app)));
                    }
                    else {
                        // ask if the user truly want to replace the current league's team with a new one
                        showBackground();
                        confirmSave(setup);
                    }
                } else {
                    // want load team as the selected league and navigate into it
                    if (team != null && !navigating) {
                        navigating = true;
                        if (app.prefs.getBoolean("sound.enabled", true))
                            app.assets.get("audio/nextButton.wav", Sound.class).play();

                        // The chosen slot index is stored under "liga" for the league screen to
                        // read.
                        app.prefs.putInteger("liga", selected);
                        app.setScreen(new FadeTransition(app.getScreen(), new LeagueScreen(app)));
                    }
                }
                // Returning false leaves the touch unhandled, so the button gets no touchUp
                // afterwards.
                return false;
            }
        });

        deleteBtn.addListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                if (event.toString().equals("touchDown")) {
                    Team team = app.prefs.getTeam("teamSelected" + selected);  // get the selected team
                    // Delete is offered only for a slot that holds a team; tapping it on an empty
                    // slot does nothing.
                    if (team != null) {
                        showBackground(); // ask if the user truly want to delete the selected league
                        confirmDelete(menu);
                    }
                }
                return false;
            }
        });

        // cancel the window
        noBtn.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (app.prefs.getBoolean("sound.enabled", true))
                    app.assets.get("audio/backButton.wav", Sound.class).play();

                // The opener's overlay is removed before the dialog hides, so the screen
                // underneath is no longer dimmed.
                menu.hideBackground();
                hide();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Clear all info by default!
        if (!app.prefs.getBoolean("deleteMasterLeagueDataa", false))
        {
          // This runs once per install, the first time the dialog is built. It wipes all fifteen
          // slots and their saved data, then sets the flag so it never runs again.
          clearSlots();
          app.prefs.putBoolean("deleteMasterLeagueDataa", true);
        }
    }

    // --------------------------------------------------------------------------------------------
    // PRIVATE IMPLEMENTATION
    // --------------------------------------------------------------------------------------------
    private void clearSlots() {
        // GameApp is fetched again here because clearSlots runs from the constructor and uses the
        // listener directly rather than the app field.
        GameApp gameApp = (GameApp) Gdx.app.getApplicationListener();
        for (int i = 0; i < 15; i++) {
            slots[i].reset();
            Label label = new Label("---- SIN DATOS ----",
                    new Label.LabelStyle(gameApp.smallFont, new Color(216f / 255f, 215f / 255f, 215f / 255f, 1f)));
            label.setAlignment(Align.center);
            slots[i].add(label).width(200).height(45);

            // Every key written for a slot is cleared, including its date; the single-slot delete
            // in onAction leaves the date alone.
            gameApp.prefs.putDate("prefDate" + i, null);
            gameApp.prefs.putTeam("teamSelected" + i, null);
            gameApp.prefs.putTeams("teamsLigaD1" + i, null);
            gameApp.prefs.putTeams("teamsLigaD2" + i, null);
            gameApp.prefs.putInteger("modeTable" + i, 0);
            gameApp.prefs.putTeam("team_2" + i, null);
        }
    }

    /**
     * Shows the confirmation dialog for deleting the selected league.
     */
    private void confirmDelete(MenuScreen screen)
    {
      // State 4 is set on the opener, this dialog and actionScreen alike, because onAction checks
      // actionScreen.state to tell a delete from any other confirmed action.
      screen.state = 4;
      state = 4;
      actionScreen.state  = 4;

      new ConfirmDialog("ELIMINAR", "¿Estás seguro de que\ndeseas eliminar esta liga?", false, this).show(screen.stage);
    }

    /**
     * Shows the confirmation dialog for replacing the selected league.
     */
    private void confirmSave(MenuScreen screen)
    {
        // Only the opener's state is set here, so actionScreen.state keeps whatever it had; if a
        // delete earlier left it at 4, onAction will take the delete branch.
        screen.state = 3;
        new ConfirmDialog("GUARDAR", "¿Estás seguro de que deseas\nreemplazar esta liga por una nueva?", false, this).show(screen.stage);
    }

    // --------------------------------------------------------------------------------------------
    // OVERRIDE
    // --------------------------------------------------------------------------------------------
    @Override
    public void onAction() {
      // Delete action
      if (actionScreen.state == 4) {
        // The slot is cleared on screen right away, with the same placeholder that clearSlots
        // uses.
        slots[selected].reset();
        Label label = new Label("---- SIN DATOS ----",
                new Label.LabelStyle(app.smallFont, new Color(216f / 255f, 215f / 255f, 215f / 255f, 1f)));
        label.setAlignment(Align.center);
        slots[selected].add(label).width(200).height(45);
        app.prefs.putTeam("teamSelected" + selected, null);
        app.prefs.putTeams("teamsLigaD1" + selected, null);
        app.prefs.putTeams("teamsLigaD2" + selected, null);
        app.prefs.putInteger("modeTable" + selected, 0);
        app.prefs.putTeam("team_2" + selected, null);
      }
      else {
        // Any action that is not a delete, such as confirming an overwrite, goes to actionScreen.
        actionScreen.onAction();
      }
    }

    @Override
    public void showBackground() { dialog.addActor(background); }

    @Override
    public void hideBackground() { dialog.removeActor(background); }

    public void hide() { dialog.hide(); }

    public void show(Stage stage) { dialog.show(stage); }
}
