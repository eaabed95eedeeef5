package app.screens;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.ScreenUtils;

import core.GameApp;

public abstract class StageScreen extends MenuScreen implements Screen
{
	public boolean isPaused,isStarted,isMatchOver,isHalfTime;
	public Table root;
    public StageScreen(GameApp game)
    {
		super(game);
		stage = new Stage();
        stage.setViewport(game.viewport);

        //root should fill parent
		root = new Table();
		root.setFillParent(true);
		stage.addActor(root);

		//overlay image, added and removed by showBackground and hideBackground
		background = new Image
                (game.atlas.findRegion("Black-Rectangle"));

	}
	@Override
	public void render(float deltaTime)
	{
		// Clearing happens before update, so anything drawn during update is wiped.
		ScreenUtils.clear(0, 0, 0, 1);
        update(deltaTime);
        // During play (started, not paused, over or at half time) the stage is not drawn; the
        // screen draws its pause button itself.
        if(!isStarted || isHalfTime || isPaused || isMatchOver)
        {
			stage.act();
			stage.draw();
		}
	}
	@Override
	public void showBackground()
	{
		root.addActor(background);
	}
	@Override
	public void hideBackground()
	{
		root.removeActor(background);
	}
	
	@Override
	public void resize(int width, int height)
	{
		game.viewport.update(width, height);
	}

	abstract void update(float deltaTime);
	@Override
	public void dispose()
	{
		stage.dispose();
	}
	@Override
	public void pause(){/* Not used */}
	@Override
	public void resume(){/* Not used */}
	@Override
	public void hide(){/* Not used */}

}
