/*
 * Draws a loading progress bar: three textures loaded in the constructor are layered at one
 * position in a 440 by 782 layout, the middle one stretched by the loading progress, and freed in
 * dispose.
 */
package app.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.ScreenUtils;

import core.GameApp;

public class LoadingScreen implements Screen {
    private final GameApp game;
    private final Texture cadreTexture;
    private final Texture blackTexture;
    private final Texture orangeTexture;

    public LoadingScreen(GameApp gameApp) {
        this.game = gameApp;
        // Linear filtering smooths each texture when the viewport scales it.
        cadreTexture = new Texture(Gdx.files.internal("progressionCadre.png"));
        cadreTexture.setFilter(
            Texture.TextureFilter.Linear,
            Texture.TextureFilter.Linear
        );
        blackTexture = new Texture(Gdx.files.internal("progressionBlack.png"));
        blackTexture.setFilter(
            Texture.TextureFilter.Linear,
            Texture.TextureFilter.Linear
        );
        orangeTexture = new Texture(Gdx.files.internal("progressionOrange.png"));
        orangeTexture.setFilter(
            Texture.TextureFilter.Linear,
            Texture.TextureFilter.Linear
        );        
    }

    @Override
    public void dispose() {
        blackTexture.dispose();
        cadreTexture.dispose();
        orangeTexture.dispose();
    }

    @Override
    public void hide() {}

    @Override
    public void pause() {}
    @Override
    public void resume() {}

    @Override
    public void resize(int width, int height) {
        // Keeps the game viewport matched to the window size.
        game.viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        // Clears to a dark grey before drawing.
        ScreenUtils.clear(0.1215686F, 0.1215686F, 0.1411764F, 1.0F);

        game.batch.begin();
        // Every layer uses the origin that centres the frame texture, with integer division; e.g.
        // a 400-pixel-wide frame sits at x = 20. Order matters: black backing, then the orange
        // fill, then the frame on top.
        game.batch.draw(
            blackTexture,
            (440 - cadreTexture.getWidth()) / 2,
            (782 - cadreTexture.getHeight()) / 2
        );
        // The orange bar is stretched horizontally by the asset loading progress
        game.batch.draw(
            orangeTexture,
            (440 - cadreTexture.getWidth()) / 2,
            (782 - cadreTexture.getHeight()) / 2,
            orangeTexture.getWidth() * game.assets.getProgress(),
            orangeTexture.getHeight()
        );
        game.batch.draw(
            cadreTexture,
            (440 - cadreTexture.getWidth()) / 2,
            (782 - cadreTexture.getHeight()) / 2
        );
        game.batch.end();
    }

    @Override
    public void show() {}
}
