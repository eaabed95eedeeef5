/*
 * Presents a scrollable shop window listing 22 purchasable items. Each item is a ShopItemTable
 * built from one slot of four parallel arrays holding a code, a display name, a price and an
 * unlock preference key. The class extends MenuScreen so it can act as the screen behind a
 * confirmation. showBackground and hideBackground add and remove a dark rectangle on the dialog
 * itself, and onAction buys the item held in selectedItem. The back button hides the shop and
 * tells the StageScreen that opened it to hide its own background.
 */
package ui;

import app.screens.MenuScreen;
import app.screens.StageScreen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import buttons.BackButton;

public class ShopDialog extends MenuScreen
{
    /**
     * Read by onAction; nothing in this class assigns it, so it must be set before onAction is
     * called.
     */
    public ShopItemTable selectedItem;
    private final Dialog dialog;

    @Override
    public void showBackground()
    {
        dialog.addActor(background);
    }

    @Override
    public void hideBackground()
    {
        dialog.removeActor(background);
    }

    public ShopDialog(final StageScreen screen)
    {
        // The shop shares the opening screen's game object, so atlas, fonts, preferences and
        // assets come from there.
        super(screen.game);

        // Created up front so showBackground and hideBackground always add and remove the same
        // Image.
        background = new Image(game.atlas.findRegion("Black-Rectangle"));

        Window.WindowStyle ws = new Window.WindowStyle();
        ws.background = new TextureRegionDrawable(game.atlas.findRegion("largeWindow"));
        ws.titleFont = game.titleFont;
        dialog = new Dialog("COMPRAS", ws);
        // A negative bottom pad pulls the back-button row up under the title.
        dialog.getTitleTable().padTop(20).padBottom(-50).padLeft(20);
        dialog.row();
        BackButton back = new BackButton();
        dialog.add(back).right().padRight(3).padTop(-25).top();
        dialog.row();

        Table table = new Table();
        ScrollPane.ScrollPaneStyle sps = new ScrollPane.ScrollPaneStyle();
        sps.vScrollKnob = new NinePatchDrawable(new NinePatch(game.atlas.findRegion("scrollBarre")));

        ScrollPane scrollPane = new ScrollPane(table, sps);
        scrollPane.setScrollbarsVisible(true);
        // With both flags false, the horizontal bar goes on top and the vertical knob on the left.
        scrollPane.setScrollBarPositions(false, false);
        // Horizontal scrolling is off and vertical is on, so the item list only scrolls up and
        // down.
        scrollPane.setScrollingDisabled(true, false);
        dialog.add(scrollPane).expand().top().height(221).width(253).padTop(3);

        String[] codes = new String[]{"ball2", "ball3", "ball4", "ball5", "net2", "net3", "net4", "net5",
            "net6", "net7", "net8", "field4", "field5", "field6", "field7", "field8", "logo",
            "ligaColombianaShop", "ligaUruguayoShop", "ligaChilenaShop", "ligaPeruanaShop", "ligaParaguayoShop"
        };

        String[] names = new String[]{"Bola 2", "Bola 3", "Bola 4", "Bola 5", "Rede 2", "Rede 3", "Rede 4",
            "Rede 5", "Rede 6", "Rede 7", "Rede 8", "Campo 4", "Campo 5", "Campo 6", "Campo 7", "Campo 8",
            "Logotipos", "Liga Col.", "Liga Uru.", "Liga Chi.", "Liga Peru.", "Liga Par.",
        };

        // Prices run in step with codes: index 0 ("ball2") costs 80, index 11 ("field4") costs 400
        // and index 16 ("logo") costs 600.
        int[] prices = new int[]{80, 80, 80, 80, 100, 100, 100, 100, 100, 100, 100, 400, 400, 400, 400, 400,
            600, 1000, 1000, 1000, 1000, 1000
        };

        String[] keys = new String[]{"isBall2Unlocked", "isBall3Unlocked", "isBall4Unlocked", "isBall5Unlocked",
            "isNet2Unlocked", "isNet3Unlocked", "isNet4Unlocked", "isNet5Unlocked", "isNet6Unlocked", "isNet7Unlocked",
            "isNet8Unlocked", "isField4Unlocked", "isField5Unlocked", "isField6Unlocked", "isField7Unlocked", "isField8Unlocked",
            "isLogosUnlocked", "isLigaColombianaUnlocked", "isLigaUruguayoUnlocked", "isLigaChilenaUnlocked", "isLigaPeruanaUnlocked",
            "isLigaParaguayoUnlocked"
        };

        // The loop runs to codes.length and reads the other three arrays at the same index, so all
        // four must keep the same length and order.
        for (int i = 0; i < codes.length; i++)
        {
            // Passing this gives each item a reference to the shop dialog.
            table.add(new ShopItemTable(codes[i], names[i], prices[i], "COMPRAR", keys[i], this)).expand().padBottom(5);
            table.row();
        }

        back.addTouchListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                if (game.prefs.getBoolean("sound.enabled", true))
                {
                    game.assets.get("audio/backButton.wav", Sound.class).play();
                }
                // screen is the opening StageScreen, not this dialog, so the back button hides
                // that screen's background as well as closing the shop.
                screen.hideBackground();
                hide();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    @Override
    public void onAction()
    {
        selectedItem.purchase();
    }

    public void hide()
    {
        dialog.hide();
    }

    public void show(Stage stage)
    {
        dialog.show(stage);
    }
}
