/*
 * Draws a match board in one of two views chosen by visible. The results view shows each team's
 * name and five result slots, plus a sixth slot when highlighted; the score view shows both names,
 * both goal counts and the time text. Results arrive through addHomeResult and addAwayResult: 0 is
 * drawn as a cross and any other value as a circle. setTime formats the time shown in the score
 * view. When logos are unlocked in the preferences, four faint copies of one team's flag are drawn
 * in the corners in both views.
 */
package com.belmerio.airsuperliga.sprites;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import core.GameApp;

public class ResultsBoard {

    /**
     * True selects the results view in render, false the score view.
     */
    public boolean visible;
    /**
     * Adds a sixth result slot to both teams in the results view.
     */
    public boolean highlighted;

    /**
     * Preformatted by setTime; it stays empty until setTime is first called.
     */
    private String time = "";

    private float textX;
    private float textY;

    /**
     * Results in arrival order; the first five fill the regular slots and a sixth fills the extra
     * slot.
     */
    public ArrayList<Integer> awayResults;
    public ArrayList<Integer> homeResults;

    private PlayerSprite awayPlayer;
    private PlayerSprite homePlayer;

    private final GlyphLayout layout = new GlyphLayout();

    private final TextureRegion whiteCircle;
    private final TextureRegion whiteCross;
    private final TextureRegion emptyCircle;

    /**
     * Null unless a flag region was found, in which case it holds four sprites.
     */
    private Sprite[] flags;

    private final GameApp game = (GameApp) Gdx.app.getApplicationListener();

    public ResultsBoard(PlayerSprite homePlayer, PlayerSprite awayPlayer) {

        // Sets linear filtering on the shared font texture, which affects every later use of
        // game.font.
        game.font.getRegion().getTexture( ).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        this.homePlayer = homePlayer;
        this.awayPlayer = awayPlayer;

        this.whiteCircle = game.atlas.findRegion("whiteCircle");
        this.whiteCross = game.atlas.findRegion("whiteCross");
        this.emptyCircle = game.atlas.findRegion("emptyCircle");

        this.homeResults = new ArrayList<>();
        this.awayResults = new ArrayList<>();

        // let's add flags
        TextureAtlas.AtlasRegion flag = null;
        // Flags need the isLogosUnlocked preference. The home team's flag wins, and the away flag
        // is used only if home has none. If the code + Flag region is missing from the atlas,
        // findRegion yields null and flags stays null.
        if (game.prefs.getBoolean("isLogosUnlocked",false)){
            if (this.homePlayer.team.hasFlag) flag = game.atlas.findRegion(this.homePlayer.team.code + "Flag");
            else if (this.awayPlayer.team.hasFlag) flag = game.atlas.findRegion(this.awayPlayer.team.code + "Flag");
        }

        if (flag != null) {
            this.flags = new Sprite[4];
            for (int i = 0; i < flags.length; i++) flags[i] = new Sprite(flag);
            // Corners of a 440 x 782 area, 30 in from the sides and 3 from the bottom or top; e.g.
            // a 50-wide flag on the right sits at x = 440 - 50 - 30 = 360.
            flags[0].setPosition(30, 3);          // left bottom
            flags[1].setPosition(440 - flags[0].getWidth() - 30, 3);   // right bottom
            flags[2].setPosition(30, 782 - flags[2].getHeight()-3); // left top
            // The top flags turn 180 degrees about their own centre, so they face the other way
            // without moving.
            flags[2].setOriginCenter();
            flags[2].rotate(180);
            flags[3].setPosition(440 - flags[0].getWidth() - 30, 782 - flags[2].getHeight()-3);   // right top

            flags[3].setOriginCenter();
            flags[3].rotate(180);
        }
    }




    /**
     * Whichever view is drawn, the flags follow at alpha 0.3 through game.batch, as do the team
     * names in the results view, so that batch must be begun as well.
     */
    public void render(SpriteBatch batch) {

        if (this.visible) {

            // -- away team --
            game.font.draw(game.batch, awayPlayer.team.name, 10, 588);

            // Five slots stepping 29 down from y = 535 (535, 506, 477, 448, 419), each region
            // drawn rotated 90 degrees about its centre. The empty circle is always drawn, and a
            // result, if present, is drawn on top of it.
            for (int i = 0; i < 5; i++) {
                batch.draw(emptyCircle.getTexture(), 70, 535 - i * 29, emptyCircle.getRegionWidth() / 2, emptyCircle
                            .getRegionHeight() / 2, emptyCircle.getRegionWidth(), emptyCircle.getRegionHeight(), 1, 1, 90,
                        emptyCircle.getRegionX(), emptyCircle.getRegionY(), emptyCircle.getRegionWidth(), emptyCircle
                                .getRegionHeight(), false, false);

                // -- draw a crosses or circles --
                if (!awayResults.isEmpty() && i < awayResults.size()) {
                    // Only entries 0 to 4 reach this check; a result of 0 draws a cross, any other
                    // value a circle.
                    if (awayResults.get(i) == 0) {
                        batch.draw(whiteCross.getTexture(), 70, 535 - i * 29, whiteCross.getRegionWidth() / 2,
                                whiteCross.getRegionHeight() / 2, whiteCross.getRegionWidth(), whiteCross
                                        .getRegionHeight(), 1, 1, 90, whiteCross.getRegionX(), whiteCross.getRegionY(), whiteCross
                                        .getRegionWidth(), whiteCross.getRegionHeight(), false, false);
                    } else {
                        batch.draw(whiteCircle.getTexture(), 70, 535 - i * 29, whiteCircle.getRegionWidth() / 2,
                                whiteCircle.getRegionHeight() / 2, whiteCircle.getRegionWidth(), whiteCircle
                                        .getRegionHeight(), 1, 1, 90, whiteCircle.getRegionX(), whiteCircle.getRegionY(),
                                whiteCircle.getRegionWidth(), whiteCircle.getRegionHeight(), false, false);
                    }
                }
            }

            // The sixth slot sits at x = 100, level with the first slot. It is filled only when
            // exactly six results exist, using the last one, and with seven or more it stays
            // empty.
            if (highlighted) {
                // -- draw the extra sixth result slot --

                batch.draw(emptyCircle.getTexture(), 100, 535, emptyCircle.getRegionWidth() / 2, emptyCircle
                                .getRegionHeight() / 2, emptyCircle.getRegionWidth(), emptyCircle.getRegionHeight(), 1, 1, 90,
                        emptyCircle.getRegionX(), emptyCircle.getRegionY(), emptyCircle.getRegionWidth(), emptyCircle
                                .getRegionHeight(), false, false);

                // -- draw a crosses or circles --
                if (awayResults.size() == 6) {
                    if (awayResults.get(awayResults.size() - 1) == 0) {
                        batch.draw(whiteCross.getTexture(), 100, 535, whiteCross.getRegionWidth() / 2,
                                whiteCross.getRegionHeight() / 2, whiteCross.getRegionWidth(), whiteCross
                                        .getRegionHeight(), 1, 1, 90, whiteCross.getRegionX(), whiteCross.getRegionY(), whiteCross
                                        .getRegionWidth(), whiteCross.getRegionHeight(), false, false);
                    } else {
                        batch.draw(whiteCircle.getTexture(), 100, 535, whiteCircle.getRegionWidth() / 2,
                                whiteCircle.getRegionHeight() / 2, whiteCircle.getRegionWidth(), whiteCircle
                                        .getRegionHeight(), 1, 1, 90, whiteCircle.getRegionX(), whiteCircle.getRegionY(),
                                whiteCircle.getRegionWidth(), whiteCircle.getRegionHeight(), false, false);
                    }
                }
            }


            // -- home team --
            game.font.draw(game.batch, homePlayer.team.name, 10, 204);

            // Same layout as the away column, 194 lower: slots from 341 down to 225.
            for (int i = 0; i < 5; i++) {
                batch.draw(emptyCircle.getTexture(), 70, 341 - i * 29, emptyCircle.getRegionWidth() / 2, emptyCircle
                                .getRegionHeight() / 2, emptyCircle.getRegionWidth(), emptyCircle.getRegionHeight(), 1, 1, 90,
                        emptyCircle.getRegionX(), emptyCircle.getRegionY(), emptyCircle.getRegionWidth(), emptyCircle
                                .getRegionHeight(), false, false);

                // -- draw a crosses or circles --
                if (!homeResults.isEmpty() && i < homeResults.size()) {
                    if (homeResults.get(i) == 0) {
                        batch.draw(whiteCross.getTexture(), 70, 341 - i * 29, whiteCross.getRegionWidth() / 2,
                                whiteCross.getRegionHeight() / 2, whiteCross.getRegionWidth(), whiteCross
                                        .getRegionHeight(), 1, 1, 90, whiteCross.getRegionX(), whiteCross.getRegionY(), whiteCross
                                        .getRegionWidth(), whiteCross.getRegionHeight(), false, false);
                    } else {
                        batch.draw(whiteCircle.getTexture(), 70, 341 - i * 29, whiteCircle.getRegionWidth() / 2,
                                whiteCircle.getRegionHeight() / 2, whiteCircle.getRegionWidth(), whiteCircle
                                        .getRegionHeight(), 1, 1, 90, whiteCircle.getRegionX(), whiteCircle.getRegionY(),
                                whiteCircle.getRegionWidth(), whiteCircle.getRegionHeight(), false, false);
                    }
                }
            }

            // Same sixth-slot rule for the home team at y = 341.
            if (highlighted) {
                // -- draw the extra sixth result slot --
                batch.draw(emptyCircle.getTexture(), 100, 341, emptyCircle.getRegionWidth() / 2, emptyCircle
                                .getRegionHeight() / 2, emptyCircle.getRegionWidth(), emptyCircle.getRegionHeight(), 1, 1, 90,
                        emptyCircle.getRegionX(), emptyCircle.getRegionY(), emptyCircle.getRegionWidth(), emptyCircle
                                .getRegionHeight(), false, false);

                // -- draw a crosses or circles --
                if (homeResults.size() == 6) {
                    if (homeResults.get(homeResults.size() - 1) == 0)
                        batch.draw(whiteCross.getTexture(), 100, 341, whiteCross.getRegionWidth() / 2, whiteCross
                                        .getRegionHeight() / 2, whiteCross.getRegionWidth(), whiteCross.getRegionHeight(), 1, 1, 90,
                                whiteCross.getRegionX(), whiteCross.getRegionY(), whiteCross.getRegionWidth(), whiteCross
                                        .getRegionHeight(), false, false); else batch.draw(whiteCircle.getTexture(), 100, 341, whiteCircle
                            .getRegionWidth() / 2, whiteCircle.getRegionHeight() / 2, whiteCircle.getRegionWidth(), whiteCircle
                            .getRegionHeight(), 1, 1, 90, whiteCircle.getRegionX(), whiteCircle.getRegionY(), whiteCircle
                            .getRegionWidth(), whiteCircle.getRegionHeight(), false, false);
                }
            }

        } else {
            // layout measures each string so it can be centred: x = 220 - width / 2 centres it on
            // 220, half the 440 width used for the flags, and adding half the height centres the
            // glyphs on the given y.
            layout.setText(game.font, awayPlayer.team.name);
            textX = 220 - layout.width / 2;
            textY = 504.51612903f + layout.height / 2;
            game.font.draw(batch, layout, textX, textY);

            layout.setText(game.font, homePlayer.team.name);
            textX = 220 - layout.width / 2;
            textY = 279.28571f + layout.height / 2;
            game.font.draw(batch, layout, textX, textY);

            // Goals are centred in a 22-wide box starting at 209.52382; e.g. a 10-wide number
            // starts at 209.52382 + 6.
            layout.setText(game.font, String.valueOf(awayPlayer.team.goals));
            textX = 209.52382f + (22 - layout.width) / 2;
            textY = 422.7027f + layout.height / 2;
            game.font.draw(batch, layout, textX, textY);

            layout.setText(game.font, String.valueOf(homePlayer.team.goals));
            textX = 209.52382f + (22 - layout.width) / 2;
            textY = 363.72092f + layout.height / 2;
            game.font.draw(batch, layout, textX, textY);

            // The time text is not centred and is drawn at the height of the away goals.
            game.font.draw(batch, time, 20, 422.7027f);

        }

        if (flags!=null)
            for (int i = 0; i < flags.length; i++) flags[i].draw(game.batch,0.3f);
    }

    /**
     * Switch between the results view and the score view
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Pads to two digits: 7 gives Tiempo : 07 and 12 gives Tiempo : 12; values of 100 or more
     * print in full.
     */
    public void setTime(int time) {
        this.time = "Tiempo : ";
        if (time < 10) this.time += "0";
        this.time += Integer.toString(time);
    }


    /**
     * Appends in order, so entry i is shown in slot i by render.
     */
    public void addHomeResult(int result) {
        this.homeResults.add(result);
    }

    public void addAwayResult(int result) {
        this.awayResults.add(result);
    }
}
