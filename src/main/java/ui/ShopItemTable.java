/*
 * Builds shop rows in two forms: a purchasable item with title, price and buy button, and a link
 * row whose button opens a store address for another game. On a purchasable row, the buy listener
 * records the row as the ShopDialog's selected item, dims the dialog and opens a ConfirmDialog.
 * purchase() then deducts coins, marks the item owned in the preferences and hides the button.
 * Ownership is read from the purchasedKey preference when the row is built, so a bought item shows
 * no buy button after reopening.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import app.screens.MenuScreen;
import app.screens.StageScreen;
import core.GameApp;
import buttons.MenuButton2;

public class ShopItemTable extends Table {

    /**
     * These fields are set only by the purchase constructor; the link constructor leaves them null
     * or zero.
     */
    private MenuButton2 buyButton;
    private int price;
    private String purchasedKey;
    private GameApp game;
    private MenuScreen parentScreen;

    /**
     * Table containing a game component to sell.
     */
    public ShopItemTable(final String imageName, String title, int _price, final String button, final String _purchasedKey, MenuScreen screen) {

        game = (GameApp) Gdx.app.getApplicationListener();

        price = _price;
        purchasedKey = _purchasedKey;
        parentScreen = screen;

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("itemTable")));

        add(new IconTable(imageName + "Icon")).top();

        Table infoTable = new Table();

        Label labelTitle = new Label(title,
                new Label.LabelStyle(game.labelFont, Color.WHITE));
        labelTitle.setAlignment(Align.center);
        infoTable.add(labelTitle).width(82).center().padLeft(-25).padRight(25);

        infoTable.row();

        buyButton = new MenuButton2(button, game.buttonFont, Color.WHITE,"item");

        // For an owned item the buy button is hidden, while the price stays visible.
        if(game.prefs.getBoolean(purchasedKey, false)) {
            buyButton.setVisible(false);
        }

        buyButton.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                // The parent screen must be a ShopDialog, and the cast throws otherwise. It records
                // this row so the confirm dialog can call purchase().
                attachTo((ShopDialog) parentScreen);
                parentScreen.showBackground();
                ConfirmDialog dialog;
                // A player holding exactly the price can buy: 100 coins against a price of 100
                // gets the confirmation.
                if(game.prefs.getInteger("numberOfCoins") >= price) {
                    dialog = new ConfirmDialog("COMPRAR", "¿Estás seguro de que quieres\ncomprar este artículo?", false,
                        parentScreen);
                } else {
                    // The refusal passes true as the third argument, the same as the success
                    // message in purchase().
                    dialog = new ConfirmDialog("COMPRAR", "No tienes suficientes monedas\npara comprar este artículo.", true,
                        parentScreen);
                }
                // Shown on the current screen's stage, which must be a StageScreen for the cast to
                // succeed.
                dialog.show(((StageScreen) game.getScreen()).stage);
                return super.touchDown(event, x, y, pointer, b);
            }
        });

        // The buy button spans two columns in the second row, and priceTable follows in that same
        // row.
        infoTable.add(buyButton).colspan(2).height(40).padLeft(70).padTop(15);

        add(infoTable).width(150);

        Table priceTable = new Table();
        priceTable.right().top();

        priceTable.add(new Label(String.valueOf(_price),
            new Label.LabelStyle(game.priceFont, new Color(249f/255f, 231f/255f, 112f/255f, 1)))).padRight(3).padTop(-3);

        priceTable.add(new Image(game.atlas.findRegion("coin"))).width(32).height(32).padTop(-5);

        // Negative top padding lifts the price up beside the title, and negative left padding
        // pulls it over the button's cell.
        infoTable.add(priceTable).width(70).height(50).padTop(-60).padLeft(-40);

    }

    /**
     * Relies on the buy listener having checked the balance and subtracts directly, so 250 coins
     * and a price of 100 leaves 150. It applies only to rows from the first constructor, since the
     * link constructor leaves game, price and the key unset.
     */
    public void purchase() {
        int numberOfCoins = game.prefs.getInteger("numberOfCoins");
        game.prefs.putInteger("numberOfCoins", numberOfCoins - price);
        game.prefs.putBoolean(purchasedKey, true);
        buyButton.setVisible(false);
        ConfirmDialog dialog = new ConfirmDialog("COMPRAR", "Felicitaciones, ha comprado\neste artículo.", true,
            parentScreen);
        dialog.show(((StageScreen) game.getScreen()).stage);
        // Dimming is applied again after the success dialog opens.
        parentScreen.showBackground();
    }

    /**
     * Table containing an icon and a button that opens its link.
     */
    public ShopItemTable(final String gameName, String title, final String button) {

        // This local game shadows the field, so the field stays null for link rows.
        final GameApp game = (GameApp) Gdx.app.getApplicationListener();

        setBackground(new TextureRegionDrawable(game.atlas.findRegion("itemTable")));

        add(new IconTable(gameName + "Icon")).top();

        Table infoTable = new Table();

        Label labelTitle = new Label(title,
            new Label.LabelStyle(game.labelFont, Color.WHITE));
        labelTitle.setAlignment(Align.left);
        infoTable.add(labelTitle).width(82).center();

        infoTable.row();

        MenuButton2 installButton = new MenuButton2(button, game.buttonFont, Color.WHITE,"item");

        installButton.addTouchListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int b) {
                if (game.prefs.getBoolean("sound.enabled",true))
                    game.assets.get("audio/nextButton.wav", Sound.class).play();
                // The address comes from game.ads.getStoreUrl for gameName, and the platform opens
                // it through Gdx.net.openURI.
                Gdx.net.openURI(game.ads.getStoreUrl(gameName));
                return super.touchDown(event, x, y, pointer, b);
            }
        });


        infoTable.add(installButton).colspan(2).height(40).padLeft(70).padTop(15);

        add(infoTable).width(150);

    }

    /**
     * Overwrites any earlier selection, so only the row pressed last is kept.
     */
    private void attachTo(ShopDialog itemHost) {
        itemHost.selectedItem = this;
    }

    /**
     * Inner, non-static class, so each instance belongs to a ShopItemTable; it draws the icon
     * region on the "item" background.
     */
    public class IconTable extends Table {

        public IconTable(String icon) {

            GameApp game = (GameApp) Gdx.app.getApplicationListener();

            setBackground(new TextureRegionDrawable(game.atlas.findRegion("item")));

            add(new Image(game.atlas.findRegion(icon)));
        }
    }
}
